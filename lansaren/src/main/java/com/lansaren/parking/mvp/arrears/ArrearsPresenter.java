/*
 * Sends the caller's query map for unpaid bills and hands the parsed page to ArrearsView. Loading
 * is shown from the call until the request ends.
 */
package com.lansaren.parking.mvp.arrears;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillArrearageBean;

import java.util.Map;

import retrofit2.HttpException;
import rx.Subscriber;

/** The unpaid bills of the plates given in the query, a page at a time. */
public class ArrearsPresenter extends BasePresenter<ArrearsView> {
    public ArrearsPresenter(ArrearsView view) {
        super(view);
    }

    public void requestArrears(Map<String, Object> params) {
        mvpView.showLoading();
        addSubscription(apiService.getArrears(params), new Subscriber<BillArrearageBean>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // RxJava ends a stream with either onCompleted or onError, never both, so each of
                // the two hides loading.
                mvpView.hideLoading();
                // Retrofit raises HttpException for a non-2xx reply, so only that case carries a
                // status code.
                if (e instanceof HttpException) {
                    mvpView.onServerError(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.onLoadFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(BillArrearageBean bean) {
                mvpView.onArrearsLoaded(bean);
            }
        });
    }
}
