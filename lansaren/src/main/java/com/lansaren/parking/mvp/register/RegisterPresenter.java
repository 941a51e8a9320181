/*
 * Runs each registration request on its own and hands the answer to a matching RegisterView
 * callback; no step calls another. Loading opens in verifyCode and closes in loadUserInfo's
 * onNext, spanning the password and login steps between them. All steps use Answer, which ignores
 * completion. Answer sends HTTP failures to onError with their status code and other failures to
 * showError with their message.
 */
package com.lansaren.parking.mvp.register;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfoBean;

import okhttp3.Credentials;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Registration in steps, each started by the screen on the previous answer: SMS code, account,
 * password, login, user info.
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {
    public RegisterPresenter(RegisterView view) {
        super(view);
    }

    public void sendVerifyCode(String phone) {
        // Sending the code shows no loading state.
        addSubscription(apiService.getVerifyCode(phone), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSendCodeResult(bean);
            }
        });
    }

    /** Checks the code and creates the account. */
    public void verifyCode(String phone, String code) {
        mvpView.showLoading();
        addSubscription(apiService.register(phone, code), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onRegisterResult(bean);
            }
        });
    }

    /** Gives the new account its password. */
    public void setPassword(String phone, String password, String code) {
        addSubscription(apiService.setPassword(phone, password, code), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSetPasswordResult(bean);
            }
        });
    }

    /** Logs in with the password just set. */
    public void login(String phone, String password) {
        // Credentials.basic builds an HTTP Basic authorization value, the Base64 of
        // phone:password.
        addSubscription(apiService.login(Credentials.basic(phone, password)), new Answer<LoginBean>() {
            @Override
            public void onNext(LoginBean bean) {
                mvpView.onLoginResult(bean);
            }
        });
    }

    public void loadUserInfo() {
        addSubscription(apiService.getUserInfo(), new Answer<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                // Loading is hidden here before the user info is delivered; Answer's error path
                // has no hide.
                mvpView.hideLoading();
                mvpView.onUserInfoResult(bean);
            }
        });
    }

    private abstract class Answer<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof HttpException) {
                mvpView.onError(((HttpException) e).code(), e.getMessage());
            } else {
                // Non-HTTP failures, such as I/O or parsing errors, pass just their message.
                mvpView.showError(e.getMessage());
            }
        }
    }
}
