/*
 * Adds, changes and deletes plate numbers, reporting every outcome to one ICommonView. Each of the
 * three methods shows progress, rebuilds apiStores and subscribes its own ApiService call through
 * addSubscription. Each sends success to getDataSuccess, maps failure text to a message for
 * getDataFail, and hides progress in onFinish. All three share the view and the apiStores field,
 * so getDataSuccess alone does not say which operation finished.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌号操作
 * */

public class CarPresenter extends BasePresenter<ICommonView > {
    /**
     * Reassigned by every method, so it holds the ApiService of the most recent request.
     */
    private ApiService apiStores;

    /**
     * The view must be attached here before any method runs, since each method calls
     * mvpView.showProgress first.
     */
    public CarPresenter( ICommonView  view) {
        attachView(view);
    }
    /**
     * 添加车牌号
     * */
    public void CarAddNumber(String plate_number){
        mvpView.showProgress();
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // The plate string is sent to addCarNumber as given, with no format check here.
        addSubscription(apiStores.addCarNumber(plate_number), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                try {
                    // For example, failure text {"status":409} becomes
                    // ErrorMessages.getMessage(409); text that is not JSON goes to the view
                    // verbatim.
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
    /**
     * 修改车牌号
     * */
    public void ChangeCarNumber(String oldplate, String newplate){
        mvpView.showProgress();
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // The old plate goes first and the new plate second, matching the argument order of
        // changeCarNumber.
        addSubscription(apiStores.changeCarNumber(oldplate,newplate), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                try {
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

    /**
     * 删除车牌号
     * */
    public void CarDeleteNumber(String plate_number){
        mvpView.showProgress();
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.deleteCarNumber(plate_number), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                // Only the delete path hands the failure text to LogUtil.w, before parsing it.
                LogUtil.w("删除车牌"+msg);
                try {
                    // Parsing happens after the log line, so a non-JSON failure is both logged and
                    // shown unchanged.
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
