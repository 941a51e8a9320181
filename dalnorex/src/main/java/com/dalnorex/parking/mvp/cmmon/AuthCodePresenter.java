/*
 * Requests an auth code for a phone number and reports the result to an ICommonView.
 * loadAuthCodeData shows progress and subscribes getAuthCode. It delivers success through
 * getDataSuccess rather than the interface's getAuthCodeSuccess, maps failures to messages, and
 * hides progress in onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodePresenter extends BasePresenter<ICommonView> {
    /**
     * Protected, unlike most presenters here, so subclasses can reach the ApiService built by the
     * last call.
     */
    protected ApiService apiStores;
    public AuthCodePresenter(ICommonView view){
        attachView(view);
    }
    public void loadAuthCodeData(String phone)
    {
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        addSubscription(apiStores.getAuthCode(phone), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // For example, {"status":400} is looked up with ErrorMessages.getMessage(400);
                    // non-JSON text falls back to the raw message.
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
