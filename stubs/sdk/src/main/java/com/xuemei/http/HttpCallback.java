// Stands in for xuemei http's HttpCallback: an rx Subscriber that hands on the result, a failure (code, message) or the end.
package com.xuemei.http;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

public abstract class HttpCallback<T> extends Subscriber<T> {
    public abstract void onSuccess(T t);

    /** code: the HTTP status, or -1 when the server was not reached. */
    public abstract void onFailure(int code, String msg);

    public abstract void onComplete();

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            onFailure(code, "服务器错误(" + code + ")");
        } else if (e instanceof IOException) {
            onFailure(-1, "网络连接失败，请检查网络");
        } else {
            onFailure(-1, String.valueOf(e.getMessage()));
        }
    }
}
