/*
 * Callbacks for the pay-password reset: the code and reset results, loading state, HTTP errors
 * with status, and other request failures.
 */
package com.lansaren.parking.mvp.forgetpsw;

import com.lansaren.parking.bean.CommonBean;

public interface ForgetPswView {
    void onResetSuccess(CommonBean bean);

    void onAuthCodeResult(CommonBean bean);

    void showLoading();

    void hideLoading();

    void onError(int code, String message);

    void onRequestFailed(String message);
}
