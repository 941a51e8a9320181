/*
 * Loads bill records. loadBillRecordData shows progress, builds an ApiService and subscribes
 * getBillRecord via addSubscription. It passes the model to getaDataSuccess or the failure text to
 * getDataFail, and hides progress in onFinish.
 */
package com.dalnorex.parking.mvp.billrecord;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;

import java.util.Map;

public class BillRecordPresenter extends BasePresenter<IBillRecordView> {
    private ApiService apiStores;
    public BillRecordPresenter(IBillRecordView view){
        attachView(view);
    }
    /**
     * The map is handed to getBillRecord unchanged; this method adds no keys and checks none.
     */
    public void loadBillRecordData(Map<String, Object> map){
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        addSubscription(apiStores.getBillRecord(map),new ApiCallback<BillrecordModle>() {

            @Override
            public void onSuccess(BillrecordModle model) {
                mvpView.getaDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                // Raw failure text, with no JSON status mapping.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideProgress();
            }
        });
    }

}
