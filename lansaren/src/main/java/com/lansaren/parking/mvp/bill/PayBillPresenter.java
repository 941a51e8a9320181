/*
 * Both bill lookups share one loader that shows progress, passes the BillBean to PayBillView, and
 * on error tells an HTTP reply apart from other failures. A plate lookup whose bill has status 0
 * then requests the user's coupons, so coupons reach the view only after the bill. Payment posts
 * the caller's body and reports either the answer or the failure message, with no progress calls.
 */
package com.lansaren.parking.mvp.bill;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.ResultResponse;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;

/**
 * A plate's current bill (then the user's coupons for it) or an unpaid bill by its trade number,
 * and the payment of a bill from the balance.
 */
public class PayBillPresenter extends BasePresenter<PayBillView> {
    public PayBillPresenter(PayBillView view) {
        super(view);
    }

    public void getBill(String plate) {
        loadBill(apiService.getBill(plate), true);
    }

    public void getArrearageBill(String outTradeNo) {
        loadBill(apiService.getArrearageBill(outTradeNo), false);
    }

    private void loadBill(Observable<BillBean> call, final boolean withCoupons) {
        mvpView.showProgress();
        addSubscription(call, new Subscriber<BillBean>() {
            @Override
            public void onCompleted() {
                mvpView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                if (e instanceof HttpException) {
                    mvpView.showError(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.getDataFail(e.getMessage());
                }
            }

            @Override
            public void onNext(BillBean bean) {
                mvpView.getBillSuccess(bean);
                // withCoupons is true only from getBill. With status 0 the view gets
                // getBillSuccess and then a coupon request; with any other status, or from
                // getArrearageBill, it gets getBillSuccess alone.
                if (withCoupons && bean.getStatus() == 0) {
                    loadCoupons();
                }
            }
        });
    }

    private void loadCoupons() {
        // There are no progress or error calls here, so a failed coupon request leaves the view
        // with the bill and no getCouponSuccess.
        addSubscription(apiService.getCoupons(), new Subscriber<ResultResponse<List<CashCouponBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultResponse<List<CashCouponBean>> response) {
                mvpView.getCouponSuccess(response);
            }
        });
    }

    public void pay(RequestBody body) {
        addSubscription(apiService.payBill(body), new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mvpView.onPayFail(e.getMessage());
            }

            @Override
            public void onNext(CommonBean bean) {
                mvpView.onPayResult(bean);
            }
        });
    }
}
