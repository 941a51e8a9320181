/*
 * Each loadBillData call shows progress and replaces apiStores with a fresh ApiService from
 * RetrofitClient. It subscribes getBill through the inherited addSubscription, sends success to
 * getaDataSuccess and ends with hideProgress.
 */
package com.dalnorex.parking.mvp.billget;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;

/**
 * Fetches the current bill of a plate number for an IBillGetView.
 */
public class BillGetPresenter extends BasePresenter<IBillGetView> {
    private ApiService apiStores;
    public BillGetPresenter(IBillGetView view){
        attachView(view);
    }
    public void loadBillData(String plateNumber){
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        // The plate is sent with two fixed strings; "dadapay" is also BillPayPrarm's default
        // paytype.
        addSubscription(apiStores.getBill(plateNumber,"dadapay","parkingpay"),new ApiCallback<BillGetModle>() {

            @Override
            public void onSuccess(BillGetModle model) {
                mvpView.getaDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                // The failure text goes to the view unparsed, with no status-code lookup.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideProgress();
            }
        });
    }

}
