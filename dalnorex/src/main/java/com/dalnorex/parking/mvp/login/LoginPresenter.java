/*
 * Logs a user in by building the API client from the given username and password and calling
 * login. It then passes the LoginModle, or an error text, to an ILoginView. Progress is shown
 * before the call and hidden in onFinish.
 */
package com.dalnorex.parking.mvp.login;

import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<ILoginView> {

    protected  ApiService apiStores;

    public LoginPresenter(ILoginView mvpView){
        attachView(mvpView);
    }

    /**
     * 用户登录
     * @param username                           邮箱或者手机号
     * @param password                            密码
     */
    public void loadLoginData(String username, String password) {
        mvpView.showProgress();

        // The credentials go to getRetrofit rather than to login(), which takes no arguments, so a
        // new ApiService is created for every attempt.
        apiStores = RetrofitClient.getRetrofit(username, password).create(ApiService.class);

        addSubscription(apiStores.login(), new ApiCallback<LoginModle>() {
            @Override
            public void onSuccess(LoginModle model) {
                // Writes the whole model's toString to the log before handing the model to the
                // view.
                LogUtil.w("onSuccess"+model.toString());
               mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                // A JSON failure with an int status maps through ErrorMessages; any other text is
                // shown raw.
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
