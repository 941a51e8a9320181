package com.dalnorex.parking.net;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for ApiService calls. A failed HTTP answer hands its body to onFailure, so callers can
 * read the server's JSON "status"; any other error hands its message.
 */
public abstract class ApiCallback<M> extends Subscriber<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onError(Throwable e) {
        String msg = String.valueOf(e.getMessage());
        if (e instanceof HttpException) {
            try {
                msg = ((HttpException) e).response().errorBody().string();
            } catch (Exception ignored) {
            }
        }
        onFailure(msg);
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
