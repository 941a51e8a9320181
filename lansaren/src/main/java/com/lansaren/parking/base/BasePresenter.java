/*
 * Gives a presenter a view reference and an API client built in its constructor, and puts every
 * request started through addSubscription into one composite, so that detachView can cancel them
 * all at once and clear the view.
 */
package com.lansaren.parking.base;

import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.ui.MAplicationLike;
import com.xuemei.http.retrofit.RetrofitClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the view and the server's calls. Requests run on the io scheduler and
 * answer on the main thread; detachView cancels those still running.
 */
public class BasePresenter<V> {
    public V mvpView;
    protected ApiService apiService;
    private CompositeSubscription subscriptions;

    public BasePresenter(V view) {
        this.mvpView = view;
        // Each presenter builds its own Retrofit client here.
        apiService = RetrofitClient.mkRetrofit(MAplicationLike.getContext(), ApiConfig.BASE_URL).create(ApiService.class);
    }

    public void detachView() {
        mvpView = null;
        // Null when no request was ever added.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * The composite is created on the first add. Once detachView has unsubscribed it, RxJava
     * unsubscribes anything added later right away.
     */
    public <T> void addSubscription(Observable<T> observable, Subscriber<? super T> subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
