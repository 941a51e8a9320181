/*
 * Uploads an avatar as a multipart part and reports the CommonModle result to an ICommonView.
 * loadAvatatUp shows progress, builds an ApiService and subscribes uploadAvatar through
 * addSubscription. It sends success to getDataSuccess and failure to getDataFail, and hides
 * progress in onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUpPresenter extends BasePresenter<ICommonView> {
    private ApiService apiStores;
    public AvatarUpPresenter(ICommonView view){
        attachView(view);
    }
    /**
     * avatarPart must already be a built multipart part; this method only forwards it.
     */
    public void loadAvatatUp(MultipartBody.Part avatarPart)
    {
        mvpView.showProgress();
        // apiStores is overwritten on every call, so the field keeps only the ApiService of the
        // latest upload.
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        addSubscription(apiStores.uploadAvatar(avatarPart),new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                try {
                    // Failure text that is JSON with an integer status, e.g. {"status":413}, is
                    // turned into a message by ErrorMessages.getMessage; anything else reaches the
                    // view unchanged.
                    JSONObject errorJson = new JSONObject(msg);
                    mvpView.getDataFail(ErrorMessages.getMessage(errorJson.getInt("status")));
                } catch (JSONException ex) {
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
