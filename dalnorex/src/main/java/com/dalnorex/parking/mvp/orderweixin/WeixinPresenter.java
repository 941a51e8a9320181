/*
 * Requests a WeChat Pay top-up order for a money amount and hands the WeixinModle result to the
 * attached view. Progress is shown before the call and hidden in onFinish. Failures go to
 * getDataFail: either an ErrorMessages text looked up from a JSON status code, or the raw message.
 */
package com.dalnorex.parking.mvp.orderweixin;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPresenter extends BasePresenter<IWeixinView> {

	private ApiService apiStores;

	public WeixinPresenter(IWeixinView mWeixinView) {
		attachView(mWeixinView);
	}

	/**
	 * 微信充值
	 * @param money
	 */
	public void getWeixinOrder(Float money) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// Channel name sent alongside the amount.
		addSubscription(apiStores.wechatOrder(money, "wechatpay"), new ApiCallback<WeixinModle>() {
			@Override
			public void onSuccess(WeixinModle weixinModle) {
				mvpView.getDataSucess(weixinModle);
			}

			@Override
			public void onFailure(String msg) {
				// JSON with an integer status maps through ErrorMessages; anything else throws
				// JSONException and falls back to the raw msg.
				try{
					JSONObject json = new JSONObject(msg);
					mvpView.getDataFail(ErrorMessages.getMessage(json.getInt("status")));
				}catch (JSONException exception){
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
