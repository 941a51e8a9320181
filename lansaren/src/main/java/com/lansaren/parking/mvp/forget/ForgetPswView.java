/*
 * Callbacks for the login-password reset screen: loading state, request start and failure, and the
 * results of the code and reset requests.
 */
package com.lansaren.parking.mvp.forget;

import com.lansaren.parking.bean.CommonBean;

public interface ForgetPswView {
    void showLoading();

    void hideLoading();

    void onRequestStart(int type, String message);

    void onRequestFailed(String message);

    void onAuthCodeResult(CommonBean bean);

    void onResetResult(CommonBean bean);
}
