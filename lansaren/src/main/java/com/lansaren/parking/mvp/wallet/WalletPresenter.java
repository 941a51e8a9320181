/*
 * Fetches the user's coupons for a WalletView, showing loading before the request and hiding it on
 * completion or on error. HTTP errors pass their status to onError, and other failures pass their
 * message to showMessage.
 */
package com.lansaren.parking.mvp.wallet;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.ResultResponse;

import java.util.List;

import retrofit2.HttpException;
import rx.Subscriber;

/** The user's coupons, of every status, for the wallet's usable-coupon count. */
public class WalletPresenter extends BasePresenter<WalletView> {
    public WalletPresenter(WalletView view) {
        super(view);
    }

    public void loadCoupons() {
        mvpView.showLoading();
        addSubscription(apiService.getCoupons(), new Subscriber<ResultResponse<List<CashCouponBean>>>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideLoading();
                if (e instanceof HttpException) {
                    mvpView.onError(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.showMessage(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultResponse<List<CashCouponBean>> response) {
                // The response goes on unchanged; no coupon is filtered or counted here.
                mvpView.showCoupons(response);
            }
        });
    }
}
