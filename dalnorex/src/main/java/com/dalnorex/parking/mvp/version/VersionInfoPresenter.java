/*
 * Same request pattern as the other presenters: progress shown, ApiService built, versionInfo
 * subscribed. Then the model goes to getDataSucess or a message goes to getDataFail. The view
 * attached in the constructor is the one every callback reports to.
 */
package com.dalnorex.parking.mvp.version;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests version info for the given apk name and hands the model to the view.
 */
public class VersionInfoPresenter extends BasePresenter<IVersionInfoView> {

    private ApiService apiStores;

    public VersionInfoPresenter(IVersionInfoView mvpView) {
        attachView(mvpView);
    }

    /**
     * apkName goes to versionInfo unchanged. Progress is hidden only by onFinish.
     */
    public void getVersionInfo(String apkName) {
        mvpView.showProgress();
        // Each call creates its own ApiService and replaces the previous one in apiStores.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.versionInfo(apkName), new ApiCallback<VersionInfoModle>() {
            @Override
            public void onSuccess(VersionInfoModle model) {
                mvpView.getDataSucess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A status code inside JSON failure text is turned into a readable message by
                    // ErrorMessages. Any other text, or JSON lacking an integer status, is shown
                    // unchanged via the catch.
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
