/*
 * Keeps the view between attachView and detachView, and gathers every request made through
 * addSubscription in one CompositeSubscription created on first use. detachView nulls the view and
 * unsubscribes the gathered requests, so their answers are no longer delivered.
 */
package com.dalnorex.parking.mvp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the presenter's requests; a request runs on the io scheduler and answers on
 * the main thread.
 */
public class BasePresenter<V> {
    protected V mvpView;
    private CompositeSubscription mCompositeSubscription;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // Work runs on the io scheduler and the subscriber is called on the main thread, so its
        // callbacks may touch views.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }
}
