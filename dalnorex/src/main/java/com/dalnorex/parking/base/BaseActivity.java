/*
 * Hosts a single fragment chosen by class name. enterFrament packs the class name and optional
 * arguments into an Intent; onCreate reads them back, falling back to saved state, creates the
 * fragment by reflection and places it in fragmeLayout_common. The activity registers with
 * ActivityManagerUtil for its lifetime. It collects RxJava subscriptions that run on the io
 * scheduler and deliver on the main thread, and drops them in onDestroy. Helpers cover toasts, a
 * progress dialog and refreshing the cached user in UserSession.
 */
package com.dalnorex.parking.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.mvp.userinfo.UserInfoModle;
import com.dalnorex.parking.utils.ActivityHelper;
import com.dalnorex.parking.utils.UserSession;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import com.wuxiaolong.androidutils.library.ActivityManagerUtil;

public class BaseActivity extends AppAutoActivity {
    /**
     * Key for the fragment's fully qualified class name, used both as an Intent extra and as a
     * saved-state entry.
     */
    public static final String FRAGMENT_CLASS = "fragment_cls";
    public static final String FRAGMENT_ARGS = "fragment_args";
    private String mFragmentCls;
    private Bundle mFragmentArgs;
    private Fragment mFragment;
    private FragmentManager mFragmentManager;

    public ActivityManagerUtil activityManagerUtil;
    public Context mContext;
    public ProgressDialog progressDialog;
    private ApiService apiStores;

    /**
     * Created lazily by either addSubscription overload and unsubscribed as a whole by
     * onUnsubscribe.
     */
    private rx.subscriptions.CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        new ActivityHelper(this).init();
        activityManagerUtil=ActivityManagerUtil.getInstance();
        activityManagerUtil.pushOneActivity(this);
        mContext= MAplication.getAppContext();
        mFragmentManager=getSupportFragmentManager();
        // The Intent extra wins; saved state is read only when the Intent lacks the class name,
        // and the arguments follow the same rule.
        mFragmentCls=getFraCls(savedInstanceState);
        if (mFragmentCls!=null){
            mFragment=createFragment(mFragmentCls);
        }
        // If the name is missing or reflection failed, mFragment stays null and the container is
        // left empty.
        if (mFragment!=null){
            mFragmentArgs =getFraArgs(savedInstanceState);
            if (mFragmentArgs != null ) {
                mFragment.setArguments(mFragmentArgs);
            }
            // This runs on every onCreate, including after recreation, so a fresh instance
            // replaces any fragment the manager restored in the container.
            FragmentTransaction transaction=mFragmentManager.beginTransaction();
            transaction.replace(R.id.fragmeLayout_common,mFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written even when null; on restore the Intent extra still takes precedence over this
        // entry.
        outState.putString(FRAGMENT_CLASS, mFragmentCls);
        if (mFragmentArgs != null) {
            outState.putBundle(FRAGMENT_ARGS, mFragmentArgs);
        }
        super.onSaveInstanceState(outState);
    }

    private String getFraCls(Bundle savedInstanceState){
        String strCls=getIntent().getStringExtra(FRAGMENT_CLASS);
        LogUtil.w("strCls:"+strCls);
        if (strCls==null && savedInstanceState!=null){
            strCls=savedInstanceState.getString(FRAGMENT_CLASS);
            LogUtil.w("strCls222:"+strCls);
        }
        return strCls;
    }
    private Bundle getFraArgs(Bundle savedInstanceState){
        Bundle bundle=getIntent().getBundleExtra(FRAGMENT_ARGS);
        if (bundle==null && savedInstanceState!= null ) {
            bundle=savedInstanceState.getBundle(FRAGMENT_ARGS);
        }
        return bundle;
    }

    private Fragment createFragment(String cls) {
        Fragment fragment=null;
        try {
            // Class.forName needs the fully qualified name, and newInstance needs an accessible
            // no-argument constructor. Each of the three caught failures is printed and leaves the
            // result null.
            fragment=(Fragment)Class.forName(cls).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Both overloads show a short toast through the application context held in mContext.
     */
    public void toastShow(int msgResId){
        Toast.makeText(mContext,msgResId,Toast.LENGTH_SHORT).show();
    }
    public void toastShow(String strMsg){
        Toast.makeText(mContext,strMsg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy(){
        // Unsubscribing first stops pending results from being delivered to this activity while it
        // is torn down.
        onUnsubscribe();
        super.onDestroy();
        activityManagerUtil.popOneActivity(this);
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new rx.subscriptions.CompositeSubscription();
        }
        // Work is subscribed on the io scheduler and observed on the Android main thread, so
        // subscriber callbacks run on the UI thread.
        mCompositeSubscription.add(observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void addSubscription(Subscription subscription){
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new rx.subscriptions.CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    public void onUnsubscribe(){
        LogUtil.i("onUnsubscribe");
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            // In RxJava 1 an unsubscribed CompositeSubscription stays unsubscribed, so any
            // subscription added after this call is unsubscribed at once.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * cls must be a Fragment's fully qualified class name, as returned by Class.getName(); bundle
     * may be null, in which case no arguments are passed.
     */
    public static void enterFrament(Context context, String cls, Bundle bundle) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra(FRAGMENT_CLASS, cls);
        if (bundle != null ) {
            intent.putExtra(FRAGMENT_ARGS, bundle);
        }
        context.startActivity(intent);
    }

    public void updateUser(){
        // Builds a fresh Retrofit service on each call. The failure and finish callbacks do
        // nothing, so a failed refresh leaves UserSession unchanged.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.getUserInfo(), new ApiCallback<UserInfoModle>() {
            @Override
            public void onSuccess(UserInfoModle model) {
                applyUserInfo(model);
            }

            public void applyUserInfo(UserInfoModle model){
                // Assumes the response holds at least one record; with an empty list, get(0)
                // throws.
                UserInfo userInfoResult=model.getRecords().get(0);
                LogUtil.i("刷新用户信息 成功号码："+userInfoResult.getPhoneNumber());
                // The balance is written onto the current session user before that object is
                // replaced by the new one.
                UserSession.getInstance().getUserInfo().setAccountBalance(userInfoResult.getAccountBalance());
                UserSession.getInstance().setUserInfo(userInfoResult);
            }
            @Override
            public void onFailure(String msg) {}
            @Override
            public void onFinish() {}
        });
    }

    public ProgressDialog showProgressDialog(CharSequence message) {
        // Each call creates a new dialog and overwrites the field, so dismissProgressDialog only
        // reaches the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
