/*
 * Sends the old and new login password unchanged and forwards the server's CommonBean to
 * onSubmitResult of a ProfileView. Loading is not shown here. Every failure reaches onError as
 * code -1 with the throwable's message, whatever its type.
 */
package com.lansaren.parking.mvp.profile;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import rx.Subscriber;

/**
 * Changes the login password: the old one and the new one.
 */
public class PasswordPresenter extends BasePresenter<ProfileView> {
    public PasswordPresenter(ProfileView view) {
        super(view);
    }

    public void changePassword(String oldPassword, String newPassword) {
        addSubscription(apiService.changePassword(oldPassword, newPassword), new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mvpView.onError(-1, e.getMessage());
            }

            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSubmitResult(bean);
            }
        });
    }
}
