/*
 * Requests recharge records for the given query map and reports the outcome to an
 * IRechageRecordView. The flow is show progress, call rechargeRecord, then deliver the model or an
 * error message, with onFinish hiding progress. The options map goes to rechargeRecord unchanged.
 */
package com.dalnorex.parking.mvp.rechagerecord;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechageRecordPresenter extends BasePresenter<IRechageRecordView> {

    private ApiService apiStores;

    public RechageRecordPresenter(IRechageRecordView mvpView) {
        attachView(mvpView);
    }

    public void getRechageRecord(Map<String, String> options) {
        mvpView.showProgress();
        // apiStores is overwritten on each request, so repeated calls do not reuse an earlier
        // service.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.rechargeRecord(options), new ApiCallback<RechageRecordModle>() {


            @Override
            public void onSuccess(RechageRecordModle model) {
                mvpView.getDataSucess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // For example, {"status":5} is shown as the ErrorMessages text for 5. A
                    // plain-text message makes the JSONObject constructor throw and is shown raw.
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
