/*
 * Loads the current user's basic info for an IUserInfoView. The request takes no arguments, and
 * the steps are: show progress, call userInfo, deliver the model or a failure message, and hide
 * progress in onFinish.
 */
package com.dalnorex.parking.mvp.userinfo;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {

    private ApiService apiStores;

    public UserInfoPresenter(IUserInfoView mvpView) {
        attachView(mvpView);
    }
    public void getUserInfo() {
        mvpView.showProgress();
        // Built again on every getUserInfo call and stored in apiStores.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.userInfo(), new ApiCallback<UserInfoModle>() {

            @Override
            public void onSuccess(UserInfoModle model) {
                mvpView.getDataSucess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // getInt throws JSONException when status is missing or not numeric, so the
                    // catch shows the raw msg instead.
                    mvpView.getDataFail(ErrorMessages.getMessage(jsonObject.getInt("status")));
                } catch (JSONException e) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
                mvpView.hideProgress();
            }
        });
    }
}
