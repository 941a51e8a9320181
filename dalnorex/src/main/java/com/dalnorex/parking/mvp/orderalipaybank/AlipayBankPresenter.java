/*
 * Starts top-up payment orders for Alipay and UnionPay and passes the server's order data to the
 * attached view. Each request shows progress, builds a fresh ApiService and registers the call
 * through addSubscription. Its callback sends success to that channel's own view method and
 * failures to getDataFail, and hides progress in onFinish.
 */
package com.dalnorex.parking.mvp.orderalipaybank;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayBankPresenter extends BasePresenter<IAlipayBankView> {

	/**
	 * Reassigned on every request, so it holds no state between calls.
	 */
	private ApiService apiStores;

	public AlipayBankPresenter(IAlipayBankView mAlipayBankView) {
		attachView(mAlipayBankView);
	}

	/**
	 * 支付宝充值
	 * @param money
	 */
	public void getAlipayOrder(Float money) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// The second argument names the payment channel for the same money amount.
		addSubscription(apiStores.alipayOrder(money, "alipay"), new ApiCallback<AlipayBankModle>() {
			@Override
			public void onSuccess(AlipayBankModle alipayBankModle) {
				mvpView.getAlipayDataSucess(alipayBankModle);
			}

			@Override
			public void onFailure(String msg) {
				// A JSON msg with an integer status is turned into text by ErrorMessages; non-JSON
				// text or a missing status key throws JSONException, and msg is shown unchanged.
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

	/**
	 * 银联充值
	 * @param money
	 */
	public void getBankOrder(Float money) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		addSubscription(apiStores.unionpayOrder(money, "unionpay"), new ApiCallback<AlipayBankModle>() {
			@Override
			public void onSuccess(AlipayBankModle alipayBankModle) {
				mvpView.getBankDataSucess(alipayBankModle);
			}

			@Override
			public void onFailure(String msg) {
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
