/*
 * Fetches the bill for a plate and submits a payment body, each through call. call shows progress,
 * then subscribes with an Answer that hides progress on completion or on error. HTTP errors reach
 * onFailure with their status code, and all other failures reach onError with their message.
 */
package com.lansaren.parking.mvp.pay;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.CommonBean;

import okhttp3.RequestBody;
import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;

/** PayBillActivity2's bill and payment; the reached screen uses mvp.bill.PayBillPresenter. */
public class PayBillPresenter extends BasePresenter<PayBillView> {
    public PayBillPresenter(PayBillView view) {
        super(view);
    }

    public void getBill(String plate) {
        call(apiService.getBill(plate), new Answer<BillBean>() {
            @Override
            public void onNext(BillBean bean) {
                mvpView.onBillSuccess(bean);
            }
        });
    }

    public void payBill(RequestBody body) {
        // The request body is sent as the caller built it; its contents are not checked here.
        call(apiService.payBill(body), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onPayResult(bean);
            }
        });
    }

    /**
     * Progress is shown before subscribing, so it precedes the hide in Answer.
     */
    private <T> void call(Observable<T> call, Answer<T> answer) {
        mvpView.showProgress();
        addSubscription(call, answer);
    }

    private abstract class Answer<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
            mvpView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mvpView.hideProgress();
            if (e instanceof HttpException) {
                mvpView.onFailure(((HttpException) e).code(), e.getMessage());
            } else {
                mvpView.onError(e.getMessage());
            }
        }
    }
}
