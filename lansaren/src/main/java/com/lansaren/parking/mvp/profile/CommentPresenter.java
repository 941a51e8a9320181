/*
 * Posts one feedback text and forwards the server's CommonBean to onSubmitResult of a ProfileView.
 * No loading state is shown here. Any failure, HTTP or otherwise, reaches onError as code -1 with
 * the throwable's message.
 */
package com.lansaren.parking.mvp.profile;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import rx.Subscriber;

/**
 * Sends the user's feedback text to the server.
 */
public class CommentPresenter extends BasePresenter<ProfileView> {
    public CommentPresenter(ProfileView view) {
        super(view);
    }

    public void submitComment(String comment) {
        addSubscription(apiService.submitComment(comment), new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mvpView.onError(-1, e.getMessage());
            }

            @Override
            public void onNext(CommonBean bean) {
                mvpView.onSubmitResult(bean);
            }
        });
    }
}
