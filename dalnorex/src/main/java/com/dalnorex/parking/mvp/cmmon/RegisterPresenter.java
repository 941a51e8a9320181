/*
 * Registers a user from a mobile number and an SMS code and reports the outcome to an ICommonView.
 * It builds a new ApiService for each call and brackets the request with showProgress and
 * hideProgress.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<ICommonView> {

    private ApiService apiStores;
    public RegisterPresenter(ICommonView mvpView){
        attachView(mvpView);
    }

    /**
     * @param mobile                                  手机号码
     * @param captcha                                 短信验证码
     */
    public void register(String mobile,String captcha) {
        mvpView.showProgress();
        // getRetrofit gets null for both arguments, the pair that LoginPresenter fills with a
        // username and password.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.register(mobile, captcha), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
               mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {

                // JSON failure text with an int status is shown as its ErrorMessages message;
                // otherwise the JSONException branch shows the text as it is.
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
