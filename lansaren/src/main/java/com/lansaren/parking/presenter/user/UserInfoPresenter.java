/*
 * Sends the profile requests through addSubscription, each paired with an Answer whose onNext
 * forwards the result bean to the UserInfoView. Every failure is reported the same way: loading is
 * hidden and one fixed network-failure message is shown, without the error's type or code.
 */
package com.lansaren.parking.presenter.user;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfoBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * The user's profile: loads it, renames the user, uploads a new avatar picture.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {
    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    public void getUserInfo() {
        addSubscription(apiService.getUserInfo(), new Answer<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                mvpView.onUserInfoLoaded(bean);
            }
        });
    }

    public void updateNickname(String name) {
        addSubscription(apiService.updateNickname(name), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onNicknameUpdated(bean);
            }
        });
    }

    /**
     * Wraps the file as a multipart form part named "filename" and typed image/jpeg, whatever the
     * file's real format. Only this request shows loading, and its onNext hides it before
     * reporting.
     */
    public void uploadAvatar(File file) {
        mvpView.showLoading();
        MultipartBody.Part part = MultipartBody.Part.createFormData("filename", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        addSubscription(apiService.uploadAvatar(part), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.hideLoading();
                mvpView.onAvatarUploaded(bean);
            }
        });
    }

    private abstract class Answer<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // hideLoading is called for every failed request, including those that never showed
            // loading.
            mvpView.hideLoading();
            mvpView.showMessage("网络连接失败，请稍后重试");
        }
    }
}
