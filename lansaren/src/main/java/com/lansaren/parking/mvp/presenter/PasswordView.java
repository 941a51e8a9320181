/*
 * Callbacks shared by the change and set pay-password presenters: submit and code results,
 * loading, errors and toasts.
 */
package com.lansaren.parking.mvp.presenter;

import com.lansaren.parking.bean.CommonBean;

public interface PasswordView {
    void onSubmitResult(CommonBean bean);

    void onSendCodeResult(CommonBean bean);

    void onLoadStart();

    void onLoadEnd();

    void onError(int code, String message);

    void showToast(String message);
}
