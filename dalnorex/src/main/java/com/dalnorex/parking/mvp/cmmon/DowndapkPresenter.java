/*
 * Requests downloadApk for a given URL and reports the CommonModle result to an ICommonView. It
 * shows progress first, maps JSON failure statuses through ErrorMessages, and hides progress in
 * onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class DowndapkPresenter extends BasePresenter<ICommonView> {
    /**
     * Protected like the field in AuthCodePresenter, so subclasses see the ApiService from the
     * latest downd call.
     */
    protected ApiService apiStores;

    public DowndapkPresenter(ICommonView view){
        attachView(view);
    }

    public void downd(String url){
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        // The URL is forwarded untouched; the result is typed as CommonModle and goes straight to
        // getDataSuccess.
        addSubscription(apiStores.downloadApk(url),new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // For example, {"status":404} maps through ErrorMessages.getMessage(404); text
                    // that cannot be parsed is shown as it is.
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
