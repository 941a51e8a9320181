/*
 * Base for the app's fragments. On attach it keeps the host activity and the application context.
 * It offers toasts, a progress dialog, opening a fragment in BaseActivity and a refresh of the
 * session user. Rx calls go through addSubscription, which runs them on the io scheduler, delivers
 * results on the main thread and collects them in one CompositeSubscription that onDestroy
 * cancels.
 */
package com.dalnorex.parking.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.mvp.userinfo.UserInfoModle;
import com.dalnorex.parking.utils.UserSession;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; null before the first attach.
     */
    public Activity mActivity;
    public Context mContext;
    public ProgressDialog progressDialog;
    /**
     * Rebuilt on every updateUser call.
     */
    private ApiService apiStores;

    /**
     * Created lazily by either addSubscription overload; stays null if nothing is added.
     */
    private rx.subscriptions.CompositeSubscription mCompositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws.
        mActivity=(Activity)context;
        // mContext is the application context, while the toasts below use mActivity.
        mContext=MAplication.getAppContext();
    }


    /**
     * Finishing the host activity removes this fragment along with it.
     */
    protected void quitCommonAct(){
        mActivity.finish();
    }

    /**
     * Opens the fragment in BaseActivity without arguments; fragmentName must be fully qualified.
     */
    protected void enterFrament( String fragmentName){
        Intent intent=new Intent(getContext(),BaseActivity.class);
        intent.putExtra(BaseActivity.FRAGMENT_CLASS,fragmentName);
        startActivity(intent);
    }

    public void toastShow(int msgResId){
        Toast.makeText(mActivity,msgResId,Toast.LENGTH_SHORT).show();
    }
    public void toastShow(String strMsg){
        Toast.makeText(mActivity,strMsg,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any call still running, so its callback is not delivered after the fragment is
        // gone.
        onUnsubscribe();
    }

    /**
     * Raw types, so the subscriber's type is not checked against the observable's items. The work
     * runs on an io thread and the subscriber is called on the main thread.
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new rx.subscriptions.CompositeSubscription();
        }
        mCompositeSubscription.add(observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * Adds an already started subscription as it is; its threads are whatever the caller chose.
     */
    public void addSubscription(Subscription subscription){
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new rx.subscriptions.CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Once unsubscribed, a CompositeSubscription stays that way, and RxJava cancels anything added
     * to it afterwards at once. An empty composite is left live, so later calls still run.
     */
    public void onUnsubscribe(){
        LogUtil.i("onUnsubscribe");
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Failure and finish are ignored, so the session keeps its old user when the call fails.
     */
    public void updateUser(){
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.getUserInfo(), new ApiCallback<UserInfoModle>() {
            @Override
            public void onSuccess(UserInfoModle model) {
                applyUserInfo(model);
            }

            public void applyUserInfo(UserInfoModle model){
                // Only the first record is used, so the response needs at least one. The previous
                // user's balance is not carried over here.
                UserInfo userInfoResult=model.getRecords().get(0);
                LogUtil.i("刷新用户信息 成功号码："+model.toString());
                UserSession.getInstance().setUserInfo(userInfoResult);
            }
            @Override
            public void onFailure(String msg) {}
            @Override
            public void onFinish() {}
        });
    }

    /**
     * Needs the fragment to be attached, because the dialog is built on getContext.
     */
    public ProgressDialog showProgressDialog(CharSequence message) {
        // Each call replaces progressDialog, so only the latest dialog is dismissed by
        // dismissProgressDialog.
        progressDialog = new ProgressDialog(getContext());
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
