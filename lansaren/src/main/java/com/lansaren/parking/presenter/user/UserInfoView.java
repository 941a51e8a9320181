/*
 * Callbacks that UserInfoPresenter drives: loading on and off, a message on failure, and one
 * result callback per profile request.
 */
package com.lansaren.parking.presenter.user;

import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfoBean;

public interface UserInfoView {
    void showLoading();

    void hideLoading();

    void onRequestError(int action, String message);

    void showMessage(String message);

    void onNicknameUpdated(CommonBean bean);

    void onAvatarUploaded(CommonBean bean);

    void onUserInfoLoaded(UserInfoBean bean);
}
