/*
 * Requests an SMS code for a phone, and resets the login password with the phone, the new password
 * and the code. The server's CommonBean answer goes to its own ForgetPswView callback. Both calls
 * share Answer, which ignores completion. No loading state is shown or hidden here.
 */
package com.lansaren.parking.mvp.forget;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import rx.Subscriber;

/**
 * Sets a new login password with the SMS code sent to the phone.
 */
public class ForgetPswPresenter extends BasePresenter<ForgetPswView> {
    public ForgetPswPresenter(ForgetPswView view) {
        super(view);
    }

    public void getAuthCode(String phone) {
        addSubscription(apiService.getVerifyCode(phone), new Answer() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onAuthCodeResult(bean);
            }
        });
    }

    public void resetPassword(String phone, String password, String code) {
        addSubscription(apiService.setPassword(phone, password, code), new Answer() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onResetResult(bean);
            }
        });
    }

    /**
     * Subclasses supply only onNext. On any error the throwable's type and text are dropped, and
     * one fixed network-failure message goes to onRequestFailed.
     */
    private abstract class Answer extends Subscriber<CommonBean> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mvpView.onRequestFailed("网络连接失败，请稍后重试");
        }
    }
}
