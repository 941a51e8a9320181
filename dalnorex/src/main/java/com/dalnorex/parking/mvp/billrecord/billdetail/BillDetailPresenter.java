/*
 * Loads the detail of one bill. loadBillDetailData shows progress, builds an ApiService and
 * subscribes getBillDetail via addSubscription. It routes the model to getaDataSuccess or the raw
 * failure text to getDataFail, and onFinish hides progress.
 */
package com.dalnorex.parking.mvp.billrecord.billdetail;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;

import java.util.Map;

public class BillDetailPresenter extends BasePresenter<IBillDetailView> {
    private ApiService apiStores;
    public BillDetailPresenter(IBillDetailView view){
        attachView(view);
    }
    /**
     * Takes a Map<String, String>, unlike the record presenter's Map<String, Object>, and forwards
     * it to getBillDetail as it is.
     */
    public void loadBillDetailData(Map<String, String> map){
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        addSubscription(apiStores.getBillDetail(map),new ApiCallback<BillDetailModle>() {

            @Override
            public void onSuccess(BillDetailModle model) {
                mvpView.getaDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideProgress();
            }
        });
    }

}
