/*
 * Callbacks for the login screen: loading state, request start and failure, and the results of the
 * login, user-info and avatar requests.
 */
package com.lansaren.parking.mvp.login;

import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.UserInfoBean;

import okhttp3.ResponseBody;

public interface LoginView {
    void showLoading();

    void hideLoading();

    void onRequestStart(int type, String message);

    void onRequestFailed(String message);

    void onLoginResult(LoginBean bean);

    void onUserInfoResult(UserInfoBean bean);

    void onAvatarDownloaded(ResponseBody body);
}
