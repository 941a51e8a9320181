/*
 * Shows the splash layout for 2000 ms and then replaces itself with GuideActivity. Meanwhile, when
 * the saved flag login_suc is true, login chains autoLogin and getUserInfo on an IO thread and
 * stores the result on the main thread. The timer and the login do not wait for each other, so the
 * guide opens after 2000 ms whether or not login has answered.
 */
package com.lansaren.parking.ui;

import android.content.Intent;
import android.os.Handler;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.utils.SpUtils;
import com.xuemei.http.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The launcher: logs in again with the saved session, then opens the guide.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // SpUtils.get returns an Object, and the false default supplies the Boolean when nothing
        // is stored.
        if ((Boolean) SpUtils.get(this, "login_suc", false)) {
            login();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                // Finishing removes the splash from the back stack, so Back from the guide does
                // not return here.
                finish();
            }
        }, 2000);
    }

    /** On success the user is kept in UserManager and event 256 goes out on the bus. */
    private void login() {
        final ApiService api = RetrofitClient.mkRetrofit(this, ApiConfig.BASE_URL).create(ApiService.class);
        api.autoLogin()
                .flatMap(new Func1<LoginBean, Observable<UserInfoBean>>() {
                    @Override
                    public Observable<UserInfoBean> call(LoginBean bean) {
                        // A non-zero login status yields an empty stream, so the subscriber below
                        // is never called and nothing is stored.
                        return bean.getStatus() == 0 ? api.getUserInfo() : Observable.<UserInfoBean>empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean bean) {
                        // Only status 0 stores the first record and posts 256, which MainActivity
                        // listens for to redraw its header.
                        if (bean.getStatus() == 0) {
                            UserManager.getInstance().setUserInfo(bean.getRecords().get(0));
                            getRxBus().post(new EventMessage(256));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error from either request is only printed, and no state is changed.
                        throwable.printStackTrace();
                    }
                });
    }
}
