/*
 * Fetches one page of parking records, passing the query map through unchanged. The request is
 * bracketed by onRequestStart and onRequestEnd. onRequestEnd runs on completion, or on error
 * before the error callback. HTTP errors give their status code; other failures give only their
 * message.
 */
package com.lansaren.parking.mvp.parkrecord;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.ParkRecordBean;

import java.util.Map;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Loads a page of one plate's parking records (plate_number, start_index, max_results, pagedirect).
 */
public class ParkRecordPresenter extends BasePresenter<ParkRecordView> {
    public ParkRecordPresenter(ParkRecordView view) {
        super(view);
    }

    public void loadRecords(Map<String, String> map) {
        mvpView.onRequestStart();
        addSubscription(apiService.getParkRecords(map), new Subscriber<ParkRecordBean>() {
            @Override
            public void onCompleted() {
                mvpView.onRequestEnd();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.onRequestEnd();
                if (e instanceof HttpException) {
                    mvpView.onRequestFailed(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(ParkRecordBean bean) {
                // The bean is shown as received, with no status check or paging done here.
                mvpView.showParkRecords(bean);
            }
        });
    }
}
