/*
 * Loads the user's avatar data from ApiService.downloadAvatar and reports it to an
 * IAvatarDowndView. loadAvatarDownd shows progress and subscribes the request through the
 * inherited addSubscription. It routes success to getDataSuccess and failures to getDataFail, and
 * onFinish hides the progress again.
 */
package com.dalnorex.parking.mvp.avatardownd;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarDowndPresenter extends BasePresenter<IAvatarDowndView> {
    private ApiService apiStores;

    public AvatarDowndPresenter(IAvatarDowndView view){
        attachView(view);
    }
    public void loadAvatarDownd(){
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        addSubscription(apiStores.downloadAvatar(), new ApiCallback<AvatarDowndModle>() {
            @Override
            public void onSuccess(AvatarDowndModle model) {
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // A failure text such as {"status":401} is parsed and its status is looked up
                    // with ErrorMessages.getMessage. Plain text such as "timeout", or JSON without
                    // an integer status, throws JSONException and is shown as it is.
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
