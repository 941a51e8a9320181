/*
 * Fetches the image data for one user id and hands it to a GuideView. Progress is shown before the
 * request and hidden again on completion or on error.
 */
package com.lansaren.parking.mvp.guide;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.DowndImageBean;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Loads the names of the guide and cover images from the server.
 */
public class GuidePresenter extends BasePresenter<GuideView> {
    public GuidePresenter(GuideView view) {
        super(view);
    }

    public void loadImages(String uid) {
        mvpView.showProgress();
        addSubscription(apiService.getImages(uid), new Subscriber<DowndImageBean>() {
            @Override
            public void onCompleted() {
                mvpView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                // An HTTP error answer gives its status to onFailure. Any other throwable, for
                // example a lost connection or a JSON that cannot be parsed, goes to onError with
                // just its message.
                if (e instanceof HttpException) {
                    mvpView.onFailure(((HttpException) e).code(), e.getMessage());
                } else {
                    mvpView.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(DowndImageBean bean) {
                mvpView.onImageSuccess(bean);
            }
        });
    }
}
