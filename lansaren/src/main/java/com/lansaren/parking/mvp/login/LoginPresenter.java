/*
 * Runs three separate requests for a LoginView: login with HTTP Basic credentials built from phone
 * and password, the user info, and the avatar body from a URL. None of them calls another. All
 * three share Answer, which ignores completion and reports any error as one fixed network-failure
 * message, discarding the throwable.
 */
package com.lansaren.parking.mvp.login;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfoBean;

import okhttp3.Credentials;
import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * Logs in with the phone and password, then loads the user and the avatar picture.
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void login(String phone, String password) {
        // Only login signals a start, with type 0 and a login tag. The other two requests signal
        // nothing before they run.
        mvpView.onRequestStart(0, "login");
        addSubscription(apiService.login(Credentials.basic(phone, password)), new Answer<LoginBean>() {
            @Override
            public void onNext(LoginBean bean) {
                mvpView.onLoginResult(bean);
            }
        });
    }

    public void getUserInfo() {
        addSubscription(apiService.getUserInfo(), new Answer<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                mvpView.onUserInfoResult(bean);
            }
        });
    }

    public void downloadAvatar(String url) {
        addSubscription(apiService.downloadAvatar(url), new Answer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                // The raw body is handed on unread, so the receiver must read it and close it.
                mvpView.onAvatarDownloaded(body);
            }
        });
    }

    private abstract class Answer<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mvpView.onRequestFailed("网络连接失败，请稍后重试");
        }
    }
}
