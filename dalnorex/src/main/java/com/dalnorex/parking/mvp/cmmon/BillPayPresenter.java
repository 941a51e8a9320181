/*
 * Pays a bill with a request body built by the caller and reports the outcome to an ICommonView.
 * loadBillPay shows progress, creates an ApiService and subscribes payBill via addSubscription. It
 * sends success to getDataSuccess and failure to getDataFail, and hides progress in onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPayPresenter extends BasePresenter<ICommonView> {
    private ApiService apiStores;
    public BillPayPresenter(ICommonView view){
        attachView(view);
    }
    /**
     * body is forwarded unchanged; building it happens in the caller.
     */
    public  void loadBillPay(RequestBody body){
        mvpView.showProgress();
        // A new ApiService replaces apiStores on each call, so the field keeps only the latest
        // one.
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        addSubscription(apiStores.payBill(body),new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // A JSON failure such as {"status":402} is mapped with
                    // ErrorMessages.getMessage. Text that is not JSON, or has no integer status,
                    // is passed on as it is.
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
