/*
 * Fetches pay records for the caller's query options and reports the outcome to an IPayRecordView.
 * getPayRecord shows progress, builds an ApiService and subscribes to payRecord. Success hands the
 * model straight to getDataSucess, failure goes to getDataFail, and onFinish hides progress.
 */
package com.dalnorex.parking.mvp.payrecord;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordPresenter extends BasePresenter<IPayRecordView> {

    private ApiService apiStores;

    public PayRecordPresenter(IPayRecordView mvpView) {
        attachView(mvpView);
    }

    public void getPayRecord(Map<String, String> options) {
        mvpView.showProgress();
        // A new ApiService is built on every call and replaces the one held in apiStores.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.payRecord(options), new ApiCallback<PayRecordModle>() {


            @Override
            public void onSuccess(PayRecordModle model) {
                mvpView.getDataSucess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // JSON failure text with an integer status becomes a message from
                    // ErrorMessages. Text that is not JSON, or JSON without a usable status, lands
                    // in the catch and is shown as is.
                    JSONObject jsonObject = new JSONObject(msg);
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
