/*
 * Sets a pay password confirmed by an SMS code, and requests that code for a mobile number,
 * reporting both to one ICommonView. Both methods follow the same sequence: show progress, rebuild
 * apiStores from RetrofitClient, subscribe through addSubscription, then hide progress in
 * onFinish. The code request reports success through getAuthCodeSuccess and the password request
 * through getDataSuccess; both report failure through getDataFail.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPswSetPresenter extends BasePresenter<ICommonView> {

    private ApiService apiStores;
    public PayPswSetPresenter(ICommonView mvpView){
        attachView(mvpView);

    }

    /**
     *支付密码设置
     * @param pay_password                           支付密码
     * @param captcha                                     短信验证码
     */
    public void payPswSet(String pay_password,String captcha) {
        mvpView.showProgress();
        // apiStores is reassigned before each use, so neither method depends on which one ran
        // first.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.setPayPassword(pay_password, captcha), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {

                // A failure body such as {"status":500} is turned into
                // ErrorMessages.getMessage(500). A non-JSON body, or one lacking an integer
                // status, is passed through as received.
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
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.getAuthCode(mobile), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getAuthCodeSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                // Uses the same mapping as the password request: JSON with a numeric status yields
                // the ErrorMessages text, and anything else yields the raw message.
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
