/*
 * Requests an SMS code for a phone, then sets the pay password with that code. Both calls go
 * through Answer, which ignores completion and reports any failure as code -1 with its message.
 * The set step sends no phone, and no loading state is touched.
 */
package com.lansaren.parking.mvp.presenter;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import rx.Subscriber;

/**
 * Sets the pay password (Base64) with the SMS code sent to the user's phone.
 */
public class SetPayPswPresenter extends BasePresenter<PasswordView> {
    public SetPayPswPresenter(PasswordView view) {
        super(view);
    }

    public void sendCode(String phone) {
        addSubscription(apiService.getVerifyCode(phone), new Answer() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSendCodeResult(bean);
            }
        });
    }

    /**
     * The pay password goes out exactly as given, so any encoding must happen before this call.
     */
    public void setPayPsw(String payPassword, String code) {
        addSubscription(apiService.setPayPassword(payPassword, code), new Answer() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSubmitResult(bean);
            }
        });
    }

    private abstract class Answer extends Subscriber<CommonBean> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mvpView.onError(-1, e.getMessage());
        }
    }
}
