package com.lansaren.parking.mvp.billrecord;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillRecordBean;

import java.util.Map;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Loads a page of the user's bill records (querytype, start_index, max_results, pagedirect).
 */
public class BillRecordPresenter extends BasePresenter<BillRecordView> {
    public BillRecordPresenter(BillRecordView view) {
        super(view);
    }

    public void loadRecords(Map<String, Object> map) {
        mvpView.onRequestStart();
        mvpView.showLoading();
        addSubscription(apiService.getBillRecords(map), new Subscriber<BillRecordBean>() {
            @Override
            public void onCompleted() {
                mvpView.onRequestEnd();
                mvpView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
                if (e instanceof HttpException) {
                    mvpView.onRequestFailed(((HttpException) e).code(), e.getMessage());
                    mvpView.onError(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.onError(e.getMessage());
                    mvpView.showMessage(e.getMessage());
                }
            }

            @Override
            public void onNext(BillRecordBean bean) {
                mvpView.showBillRecords(bean);
            }
        });
    }
}
