/*
 * Sends the request that sets a login password from a mobile number and SMS code, and the request
 * for that SMS code, reporting both to one ICommonView. Unlike the sibling presenters, it builds
 * its ApiService once, in the constructor, after clearing RetrofitClient's static instance field,
 * and both methods then reuse it. Each call shows progress, subscribes through addSubscription,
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

public class LoginPswSetPresenter extends BasePresenter<ICommonView> {

    private ApiService apiStores;
    public LoginPswSetPresenter(ICommonView mvpView){
        attachView(mvpView);
        // The field is cleared before getRetrofit is called. getRetrofit then gets null for both
        // of the arguments that LoginPresenter fills with a username and password.
        RetrofitClient.instance = null;
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
    }

    /**
     * 登录密码设置
     * @param mobile                                  手机号码
     * @param password                            登录密码
     * @param captcha                                 短信验证码
     */
    public void loginPswSet(String mobile,String password,String captcha) {
        mvpView.showProgress();
        addSubscription(apiStores.setLoginPassword(mobile, password, captcha), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
              mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {

                // The failure text is read as JSON, and an int status is mapped through
                // ErrorMessages, so {"status":401} shows the message for 401. Text that is not
                // JSON, or that has no numeric status, lands in the catch and is shown as it is.
                try{
                    JSONObject jsonObject = new JSONObject(msg);
                     int status=jsonObject.getInt("status") ;
                   mvpView.getDataFail(ErrorMessages.getMessage(status));

                }catch (JSONException e) {
                  mvpView.getDataFail(msg);

                }

            }
            @Override
            public void onFinish() {
              mvpView.hideProgress();
            }
        });
    }

    public void loadAuthCodeData(String mobile) {
        mvpView.showProgress();
        addSubscription(apiStores.getAuthCode(mobile), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                // Success for the code request goes to getAuthCodeSuccess rather than
                // getDataSuccess, so the view can tell the two requests apart; a failure of either
                // request goes to getDataFail.
                mvpView.getAuthCodeSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                try{
                    JSONObject jsonObject = new JSONObject(msg);
                    int status=jsonObject.getInt("status") ;
                    mvpView.getDataFail(ErrorMessages.getMessage(status));

                }catch (JSONException e) {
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
