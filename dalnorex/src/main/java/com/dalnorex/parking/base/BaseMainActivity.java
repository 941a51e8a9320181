/*
 * Registers each activity with ActivityManagerUtil's stack in onCreate and pops it in onDestroy,
 * after first running ActivityHelper. addSubscription gathers observables into one
 * CompositeSubscription, each working on the io scheduler and delivering on the main thread.
 * onDestroy cancels them all through onUnsubscribe.
 */
package com.dalnorex.parking.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.utils.ActivityHelper;

import rx.Observable;
import rx.Subscriber;
import com.wuxiaolong.androidutils.library.ActivityManagerUtil;

/**
 * Base for activities with no fragment container; it offers only observable subscriptions and
 * toasts.
 */
public class BaseMainActivity extends AppAutoActivity {
    public Context context;
    public ActivityManagerUtil activityManager;

    private rx.subscriptions.CompositeSubscription compositeSubscription;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ActivityHelper(this).init();
        // Toasts from showToast use this application context rather than the activity.
        context= MAplication.getAppContext();
        activityManager=ActivityManagerUtil.getInstance();
        activityManager.pushOneActivity(this);
    }

    public void showToast(String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Pending subscriptions are cancelled before the activity is torn down.
        onUnsubscribe();
        super.onDestroy();
        activityManager.popOneActivity(this);
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        // Created lazily, so onUnsubscribe has to accept a null composite.
        if (compositeSubscription == null) {
            compositeSubscription = new rx.subscriptions.CompositeSubscription();
        }
        // Delivering on the main thread lets subscriber callbacks update views directly.
        compositeSubscription.add(observable.subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void onUnsubscribe(){
        LogUtil.i("onUnsubscribe");
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            // An unsubscribed RxJava CompositeSubscription stays closed, so any later add is
            // unsubscribed at once.
            compositeSubscription.unsubscribe();
        }
    }
}
