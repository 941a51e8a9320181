/*
 * Sends the old and new pay password unchanged and forwards the server's CommonBean to
 * onSubmitResult of a PasswordView. No loading state is shown, and completion needs no action
 * because the result arrives through onNext.
 */
package com.lansaren.parking.mvp.presenter;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import rx.Subscriber;

/**
 * Changes the pay password: the old and the new one, both Base64.
 */
public class ChangePayPswPresenter extends BasePresenter<PasswordView> {
    public ChangePayPswPresenter(PasswordView view) {
        super(view);
    }

    public void changePayPsw(String oldPassword, String newPassword) {
        addSubscription(apiService.changePayPassword(oldPassword, newPassword), new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Every failure, HTTP or not, is reported with code -1 and the throwable's
                // message.
                mvpView.onError(-1, e.getMessage());
            }

            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSubmitResult(bean);
            }
        });
    }
}
