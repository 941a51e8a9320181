/*
 * Fetches one appeal by id and reports it to AppealView, showing loading first and hiding it when
 * the request ends either way. A status of 0 yields the appeal id and the decision time; any other
 * status yields the server's detail text.
 */
package com.lansaren.parking.mvp.appeal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansaren.parking.base.BasePresenter;

import rx.Subscriber;

/**
 * Reads one of the user's appeals; approve_time is null until it is decided.
 */
public class AppealPresenter extends BasePresenter<AppealView> {
    public AppealPresenter(AppealView view) {
        super(view);
    }

    public void loadAppeal(int appealId) {
        mvpView.showLoading();
        addSubscription(apiService.getAppeal(appealId), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideLoading();
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onNext(JsonObject answer) {
                if (answer.get("status").getAsInt() == 0) {
                    // A missing key and a JSON null both become null, because calling getAsString
                    // on a JSON null would throw instead.
                    JsonElement time = answer.get("approve_time");
                    mvpView.showResult(answer.get("appeal_id").getAsInt(), time == null || time.isJsonNull() ? null : time.getAsString());
                } else {
                    mvpView.showError(answer.get("detail").getAsString());
                }
            }
        });
    }
}
