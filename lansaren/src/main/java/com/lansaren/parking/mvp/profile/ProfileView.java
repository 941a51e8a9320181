/*
 * Callbacks shared by the feedback and login-password presenters: results, loading state, errors
 * and messages.
 */
package com.lansaren.parking.mvp.profile;

import com.lansaren.parking.bean.CommonBean;

public interface ProfileView {
    void onSubmitResult(CommonBean bean);

    void onCommonResult(CommonBean bean);

    void showLoading();

    void hideLoading();

    void onError(int code, String message);

    void showMessage(String message);
}
