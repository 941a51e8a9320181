/*
 * Requests a bill record's detail with the caller's query map and pays a bill with the caller's
 * body, reporting each outcome to BillDetailView. The detail request is bracketed by showLoading
 * and hideLoading and splits failures into HTTP replies with a code and other errors. Payment has
 * no loading calls and passes on either the server's answer or the failure message.
 */
package com.lansaren.parking.mvp.bill.detail;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillDetailBean;
import com.lansaren.parking.bean.CommonBean;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Loads one bill record's detail (querytype "one", journalid) and pays an unpaid one.
 */
public class BillDetailPresenter extends BasePresenter<BillDetailView> {
    public BillDetailPresenter(BillDetailView view) {
        super(view);
    }

    public void requestDetail(Map<String, Object> map) {
        mvpView.showLoading();
        addSubscription(apiService.getBillDetail(map), new Subscriber<BillDetailBean>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Only one of onCompleted and onError runs for each request, so both hide loading.
                mvpView.hideLoading();
                if (e instanceof HttpException) {
                    mvpView.onServerError(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.onLoadFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(BillDetailBean bean) {
                mvpView.onDetailLoaded(bean);
            }
        });
    }

    public void pay(RequestBody body) {
        addSubscription(apiService.payBill(body), new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            // A reply whose status is not 0 still arrives in onNext; only a call that fails
            // outright lands here.
            @Override
            public void onError(Throwable e) {
                mvpView.onPayFailed(e.getMessage());
            }

            @Override
            public void onNext(CommonBean bean) {
                mvpView.onPayResult(bean);
            }
        });
    }
}
