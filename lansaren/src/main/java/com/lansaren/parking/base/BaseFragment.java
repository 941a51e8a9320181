/*
 * Base fragment that prepares its services when attached and releases them when destroyed.
 * onAttach keeps the host activity, the application context and a fresh ApiService built on
 * ApiConfig.BASE_URL. addSubscription runs requests on the io scheduler, delivers results on the
 * main thread and collects them so onDestroy can cancel all at once. Toolbar, loading dialog,
 * toast and RxBus helpers are also offered, and it can open BaseActivity on a named fragment.
 */
package com.lansaren.parking.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.zennora.LoadingDialog;
import com.zennora.toolbar.CommBackToolbar;
import com.zennora.toolbar.CommonToolbar;
import com.zennora.toolbar.ToolbarClickListener;
import com.lansaren.parking.R;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.rxbus.RxBus;
import com.lansaren.parking.ui.MAplicationLike;
import com.xuemei.utilslib.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    /**
     * Holds the application context, not the host; use activity for the host.
     */
    public Context context;//上下文
    public Activity activity;
    public ApiService apiService;//网络请求接口
    private LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;

    protected  @Nullable
    @BindView(R.id.tool_bar)
    CommonToolbar mToolbar ;
    protected  @Nullable
    @BindView(R.id.back_tool_bar)
    CommBackToolbar mBackToolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        this.activity=(Activity)context;
        this.context = MAplicationLike.getContext();
        // A new ApiService is built on every attach.
        apiService= com.xuemei.http.retrofit.RetrofitClient.mkRetrofit(MAplicationLike.getContext(), ApiConfig.BASE_URL).create(ApiService.class);
    }

    protected  void  startFragmentActivity(String name){
        // Same intent as BaseActivity.start with no arguments bundle.
        Intent intent=new Intent(getContext(),BaseActivity.class);
        intent.putExtra("fragment_cls",name);
        startActivity(intent);

    }


    public  void showToast(String msg){
        ToastUtils.show(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        // Created lazily on the first request, so a fragment that never subscribes never allocates
        // one.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void unsubscribe() {
        // After this the composite stays unsubscribed, and RxJava cancels at once any subscription
        // added to it later.
        if (subscriptions != null  && subscriptions.hasSubscriptions()  ) {
            subscriptions.unsubscribe();
        }
    }


    public void showLoading(Context context,String message){
        loadingDialog =new LoadingDialog(context,message);
        loadingDialog.show();
    }




    public void dismissLoading(){
        // Also checks isShowing, unlike the activity version, so a dialog already closed is not
        // dismissed again.
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 设置公用界面toolbar
     */
    protected void initToolbar(final Context context, String title, boolean isBack){
        if (mToolbar!=null) {
            // A null title shows as empty text; the back button finishes context only when it is
            // an Activity, otherwise it does nothing.
            mToolbar.setTextTitle(title==null?"":title);//设置标题
            mToolbar.setTitleVisible(true);//设置标题是否显示
            mToolbar.setBackVisible(isBack);//是否显示返回按钮
            //点击返回
            mToolbar.setImgBackOnClickListener(new ToolbarClickListener() {
                @Override
                protected void onToolbarClick(View toolbarview) {
                    if (context instanceof Activity) ((Activity)context).finish();
                }
            });
        }
    }
    protected void setBackToolbarTitle(String title){
        if (mBackToolbar!=null) {
            mBackToolbar.setTitleText(title);
            mBackToolbar.setImgBackOnClickListener(new ToolbarClickListener() {
                @Override
                protected void onToolbarClick(View toolbarview) {
                    getActivity().onBackPressed();
                }});
        }
    }






    protected RxBus getRxBus(){

        return (MAplicationLike.getsApplicationComponent().getRxBus());
    }

}
