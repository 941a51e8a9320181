/*
 * Sends the logout request and reports its outcome to an ICommonView, showing progress before the
 * call and hiding it in onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutPresenter extends BasePresenter<ICommonView> {
    private ApiService apiStores;
    public LogoutPresenter(ICommonView mvpView){
        attachView(mvpView);

    }

    /**
     * 用户退出
     */
    public void logout() {
        mvpView.showProgress();
        // The ApiService is built on every call, from a client obtained with null for both
        // getRetrofit arguments, and is kept in apiStores.
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.logout(), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
               mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                // A JSON failure body with an int status becomes the ErrorMessages text for that
                // status. Anything the parser or getInt rejects is shown unchanged.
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
