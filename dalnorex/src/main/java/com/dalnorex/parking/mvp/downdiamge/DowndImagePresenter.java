/*
 * Requests image data for a uid and hands the resulting DowndImageModle to an IDowndImageView,
 * with progress shown before the request and hidden in onFinish.
 */
package com.dalnorex.parking.mvp.downdiamge;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class DowndImagePresenter extends BasePresenter<IDowndImageView> {
    /**
     * The field is protected and rebuilt on every downdImage call, so subclasses see the service
     * from the latest request.
     */
    protected ApiService apiStores;
    public DowndImagePresenter(IDowndImageView mvpView){
        attachView(mvpView);
    }

    public void downdImage(String uid) {
        mvpView.showProgress();
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        addSubscription(apiStores.downloadImage(uid), new ApiCallback<DowndImageModle>() {
            @Override
            public void onSuccess(DowndImageModle model) {
                // The model is passed to the view without any checks.
                mvpView.getDataSuccess(model);
            }
            @Override
            public void onFailure(String msg) {

                // A JSON failure body with an int status becomes the ErrorMessages text; other
                // bodies reach getDataFail unchanged.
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
