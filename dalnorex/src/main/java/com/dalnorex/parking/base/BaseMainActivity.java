package com.dalnorex.parking.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.wuxiaolong.androidutils.library.d;
import com.dalnorex.parking.utils.ActivityHelper;

import rx.b_2;
import rx.h;

/**
 * Base for activities with no fragment container; it offers only observable subscriptions and
 * toasts.
 */
public class BaseMainActivity extends AppAutoActivity {
    public Context context;
    public com.wuxiaolong.androidutils.library.a activityManager;

    private rx.g.b compositeSubscription;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ActivityHelper(this).init();
        context= MAplication.getAppContext();
        activityManager=com.wuxiaolong.androidutils.library.a.a();
        activityManager.a(this);
    }

    public void showToast(String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Pending subscriptions are cancelled before the activity is torn down.
        onUnsubscribe();
        super.onDestroy();
        activityManager.b(this);
    }

    public void addSubscription(b_2 observable, h subscriber) {
        // Created lazily, so onUnsubscribe has to accept a null composite.
        if (compositeSubscription == null) {
            compositeSubscription = new rx.g.b();
        }
        compositeSubscription.a(observable.b(rx.f.a.a())
        .a(rx.a.b.a.a()).b(subscriber));
    }

    public void onUnsubscribe(){
        d.b("onUnsubscribe");
        if (compositeSubscription != null && compositeSubscription.a()) {
            compositeSubscription.unsubscribe();
        }
    }
}
