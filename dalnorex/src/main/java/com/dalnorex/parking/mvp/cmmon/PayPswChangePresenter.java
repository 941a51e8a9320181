/*
 * Sends a pay-password change carrying the old and the new password, and passes the result to an
 * ICommonView. Progress is shown before the request and hidden in onFinish, and a fresh ApiService
 * is created on every call.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPswChangePresenter extends BasePresenter<ICommonView> {

    private ApiService apiStores;
    public PayPswChangePresenter(ICommonView mvpView){
        attachView(mvpView);

    }

    /**
     *支付密码修改
     * @param old_pay_password                        原支付密码
     * @param pay_password                            新支付密码
     */
    public void payPswchange(String old_pay_password,String pay_password) {
        mvpView.showProgress();
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.changePayPassword( old_pay_password,pay_password), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                // The model is passed on unread, so the view decides what the returned CommonModle
                // means.
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {

                // Failure text parsed as JSON with an int status is replaced by the ErrorMessages
                // text for that status. Plain text, or JSON without a numeric status, throws
                // JSONException and reaches the view untouched.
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
