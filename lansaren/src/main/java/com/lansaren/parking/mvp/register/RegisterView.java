/*
 * Callbacks for the registration steps: loading state, HTTP errors and other failures, and one
 * result per request (code, account, password, login and user info).
 */
package com.lansaren.parking.mvp.register;

import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfoBean;

public interface RegisterView {
    void showLoading();

    void hideLoading();

    void onError(int code, String message);

    void showError(String message);

    void onSendCodeResult(CommonBean bean);

    void onRegisterResult(CommonBean bean);

    void onSetPasswordResult(CommonBean bean);

    void onLoginResult(LoginBean bean);

    void onUserInfoResult(UserInfoBean bean);
}
