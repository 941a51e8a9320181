/*
 * Fetches the user's coupon list once per loadCoupons call and reports to a CashCouponView.
 * Loading is shown before the request and hidden again on whichever terminal event arrives,
 * completion or error.
 */
package com.lansaren.parking.mvp.coupon;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.ResultResponse;

import java.util.List;

import retrofit2.HttpException;
import rx.Subscriber;

/** The user's coupons of every status (0 usable, 1 used, 2 expired); each tab keeps its own. */
public class CashCouponPresenter extends BasePresenter<CashCouponView> {
    public CashCouponPresenter(CashCouponView view) {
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
                // An HTTP error answer passes its status code. Every other throwable, such as a
                // network or parsing failure, is reported as code 0 with its own message.
                mvpView.onError(e instanceof HttpException ? ((HttpException) e).code() : 0, e.getMessage());
            }

            @Override
            public void onNext(ResultResponse<List<CashCouponBean>> response) {
                // The response goes on whole, and no coupon is filtered by status here.
                mvpView.onCouponsLoaded(response);
            }
        });
    }
}
