/*
 * Fetches parking in and out records using the caller's query map and passes the ParkRecordModle
 * result to the view. Progress is shown before the request and hidden in onFinish.
 */
package com.dalnorex.parking.mvp.parkingrecord;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;

import java.util.Map;

public class ParkInOutPresenter extends BasePresenter<IParkRecordView> {

	private ApiService apiStores;

	public ParkInOutPresenter(IParkRecordView mParkRecordView) {
		attachView(mParkRecordView);
	}

	/**
	 * 停车出入记录
	 * @param maps
	 */
	public void getParkInOutRecord(Map<String, String> maps) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		addSubscription(apiStores.parkInOutRecords(maps), new ApiCallback<ParkRecordModle>() {
			@Override
			public void onSuccess(ParkRecordModle parkRecordModle) {
				mvpView.getDataSucess(parkRecordModle);
			}

			@Override
			public void onFailure(String msg) {
				// The failure text is passed on as received, with no JSON status lookup through
				// ErrorMessages.
				mvpView.getDataFail(msg);
			}

			@Override
			public void onFinish() {
				mvpView.hideProgress();
			}

		});
	}
}
