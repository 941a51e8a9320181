/*
 * Changes the login password and reports the result to an ICommonView. loginPswChange shows
 * progress, builds an ApiService and subscribes changeLoginPassword with the old and new
 * passwords. It sends success to getDataSuccess, maps failure text to a message for getDataFail,
 * and hides progress in onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPswChangePresenter extends BasePresenter<ICommonView> {
    private ApiService apiStores;

    public LoginPswChangePresenter(ICommonView view) {
        attachView(view);
    }

    /**
     * 修改登录密码
     */
    public void loginPswChange(String oldPwd, String newPwd) {
        mvpView.showProgress();
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // The old password goes first and the new one second; neither is compared or checked for
        // emptiness here.
        addSubscription(apiStores.changeLoginPassword(oldPwd, newPwd), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // A failure such as {"status":403} is mapped by ErrorMessages.getMessage;
                    // non-JSON text reaches the view verbatim.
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
