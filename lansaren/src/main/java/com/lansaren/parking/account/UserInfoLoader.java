/*
 * Fetches the user info on an IO thread and handles the reply on the main thread. Only a reply
 * with status 0 is applied: its first record replaces the user in UserManager. The event is posted
 * after that so listeners read the new data. Other statuses and failed requests leave UserManager
 * unchanged, and failures only print their stack trace.
 */
package com.lansaren.parking.account;

import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.ui.MAplicationLike;
import com.xuemei.http.retrofit.RetrofitClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reloads the logged-in user (balance, plates) from the server into UserManager; event 260 then
 * tells the screens.
 */
public class UserInfoLoader {
    public static void refresh() {
        RetrofitClient.mkRetrofit(MAplicationLike.getContext(), ApiConfig.BASE_URL).create(ApiService.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean bean) {
                        if (bean.getStatus() == 0) {
                            UserManager.getInstance().setUserInfo(bean.getRecords().get(0));
                            MAplicationLike.getsApplicationComponent().getRxBus().post(new EventMessage(260));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
