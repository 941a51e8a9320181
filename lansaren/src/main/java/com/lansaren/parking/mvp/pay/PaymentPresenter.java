/*
 * Creates a recharge order for one of three channels and hands the server's answer to a
 * PaymentView. Each request goes through order, which shows loading and subscribes with an
 * OrderSubscriber. The subscriber hides loading on completion or on error. Alipay and UnionPay
 * answers arrive as AlipayBankBean, and WeChat answers as a raw JsonObject.
 */
package com.lansaren.parking.mvp.pay;

import com.google.gson.JsonObject;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.AlipayBankBean;

import rx.Observable;
import rx.Subscriber;

/**
 * Recharge orders of the account, one per payment channel; the amount is in yuan. An order stays
 * unpaid until the channel's payment notice reaches the server.
 */
public class PaymentPresenter extends BasePresenter<PaymentView> {
    public PaymentPresenter(PaymentView view) {
        super(view);
    }

    public void requestAlipayOrder(Float amount) {
        // The channel name travels with the amount. The three requests differ only in endpoint,
        // this name and the result callback.
        order(apiService.alipayOrder(amount, "alipay"), new OrderSubscriber<AlipayBankBean>() {
            @Override
            public void onNext(AlipayBankBean bean) {
                mvpView.onAlipayOrder(bean);
            }
        });
    }

    public void requestUnionPayOrder(Float amount) {
        order(apiService.unionpayOrder(amount, "unionpay"), new OrderSubscriber<AlipayBankBean>() {
            @Override
            public void onNext(AlipayBankBean bean) {
                mvpView.onUnionPayOrder(bean);
            }
        });
    }

    public void requestWeChatOrder(Float amount) {
        order(apiService.wechatOrder(amount, "wechatpay"), new OrderSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject order) {
                mvpView.onWeChatOrder(order);
            }
        });
    }

    private <T> void order(Observable<T> call, OrderSubscriber<T> subscriber) {
        mvpView.showLoading();
        addSubscription(call, subscriber);
    }

    private abstract class OrderSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
            mvpView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            mvpView.hideLoading();
            // Every failure, HTTP or not, yields only the throwable's message, which may be null.
            mvpView.showError(e.getMessage());
        }
    }
}
