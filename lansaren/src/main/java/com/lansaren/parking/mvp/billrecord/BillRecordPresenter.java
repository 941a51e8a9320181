/*
 * Fetches a page of bill records with the caller's query map and reports start, end, result and
 * failure to BillRecordView. The paired method names are called together, so either screen's
 * implementation sees every event.
 */
package com.lansaren.parking.mvp.billrecord;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillRecordBean;

import java.util.Map;

import retrofit2.HttpException;
import rx.Subscriber;

/** A page of the user's bill records (recharges and parking payments), by the query given. */
public class BillRecordPresenter extends BasePresenter<BillRecordView> {
    public BillRecordPresenter(BillRecordView view) {
        super(view);
    }

    public void loadRecords(Map<String, Object> params) {
        mvpView.showLoading();
        mvpView.onRequestStart();
        addSubscription(apiService.getBillRecords(params), new Subscriber<BillRecordBean>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
                mvpView.onRequestEnd();
            }

            @Override
            public void onError(Throwable e) {
                // RxJava never calls onCompleted after onError, so it is called here to run the
                // end-of-request steps exactly once.
                onCompleted();
                if (e instanceof HttpException) {
                    mvpView.onError(((HttpException) e).code(), e.getMessage());
                    // Both HTTP error methods get the code, matching the names the two screens
                    // use.
                    mvpView.onRequestFailed(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.showMessage(e.getMessage());
                    mvpView.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(BillRecordBean bean) {
                mvpView.showBillRecords(bean);
            }
        });
    }
}
