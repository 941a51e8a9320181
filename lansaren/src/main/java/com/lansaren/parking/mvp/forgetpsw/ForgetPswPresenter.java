/*
 * Requests an SMS code, then sets a new pay password with that code, forwarding each CommonBean
 * answer to its own ForgetPswView callback. Both calls share Answer, which ignores completion.
 * Answer sends HTTP errors to onError with their status code and every other failure to
 * onRequestFailed with its message. No loading state is touched here.
 */
package com.lansaren.parking.mvp.forgetpsw;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Sets a new pay password (Base64) with the SMS code sent to the user's phone.
 */
public class ForgetPswPresenter extends BasePresenter<ForgetPswView> {
    public ForgetPswPresenter(ForgetPswView view) {
        super(view);
    }

    public void requestAuthCode(String phone) {
        addSubscription(apiService.getVerifyCode(phone), new Answer() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onAuthCodeResult(bean);
            }
        });
    }

    /**
     * Only the pay password and the code are sent, with no phone. The password goes out exactly as
     * passed, so any encoding must happen before this call.
     */
    public void resetPassword(String payPassword, String code) {
        addSubscription(apiService.setPayPassword(payPassword, code), new Answer() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onResetSuccess(bean);
            }
        });
    }

    private abstract class Answer extends Subscriber<CommonBean> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof HttpException) {
                mvpView.onError(((HttpException) e).code(), e.getMessage());
            } else {
                mvpView.onRequestFailed(e.getMessage());
            }
        }
    }
}
