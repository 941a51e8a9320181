/*
 * Submits a comment string and reports the result to an ICommonView. loadDataComt shows progress,
 * builds an ApiService and subscribes getComment through addSubscription. It sends success to
 * getDataSuccess, turns failures into messages for getDataFail, and hides progress in onFinish.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class Commentpresenter extends BasePresenter<ICommonView> {
    private ApiService apiStores;

    public Commentpresenter(ICommonView view){
        attachView(view);
    }
    public void loadDataComt(String comment)
    {
        mvpView.showProgress();
        apiStores= RetrofitClient.getRetrofit(null,null).create(ApiService.class);
        // The comment text is sent as given; empty text is not filtered here.
        addSubscription(apiStores.getComment(comment), new ApiCallback<CommonModle>() {
            @Override
            public void onSuccess(CommonModle model) {
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {
                try {
                    // With failure text {"status":500}, the view shows
                    // ErrorMessages.getMessage(500); plain text, or JSON without an integer
                    // status, goes to the view unchanged.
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
