/*
 * Queries parking lots by id, city code, city-code list, name search or coordinates, and reports
 * each result to a matching view callback. All five methods send the caller's map unchanged to the
 * same getParkLots endpoint, so the query type depends only on the keys the caller puts in the
 * map. The presenter adds nothing of its own to the map. Each method shows progress, registers the
 * call with addSubscription, and hides progress in onFinish. Failures are handled the same way in
 * every method.
 */
package com.dalnorex.parking.mvp.parkinglot;

import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.utils.ErrorMessages;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkLotPresenter extends BasePresenter<IParkLotView> {

	/**
	 * Rebuilt from RetrofitClient at the start of each query.
	 */
	private ApiService apiStores;

	public ParkLotPresenter(IParkLotView mParkLotView) {
		attachView(mParkLotView);
	}

	/**
	 * 通过车场id查询车场信息
	 * @param maps
	 */
	public void getIdParkLot(Map<String, String> maps) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// The map is passed as is; this method differs from the other four only in which view
		// callback receives the result.
		addSubscription(apiStores.getParkLots(maps), new ApiCallback<ParkLotModle>() {
			@Override
			public void onSuccess(ParkLotModle parkLotModle) {
				mvpView.getIdParkLotSucess(parkLotModle);
			}

			@Override
			public void onFailure(String msg) {
				// If msg parses as JSON and has an integer status, ErrorMessages turns that code
				// into text. Non-JSON text or a missing status throws JSONException, and msg is
				// shown unchanged.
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
	 * 通过城市代码查询车场信息
	 * @param maps
	 */
	public void getCityCodeParkLot(Map<String, String> maps) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// Same endpoint as getIdParkLot; the result goes to getCityCodeParkLotSucess.
		addSubscription(apiStores.getParkLots(maps), new ApiCallback<ParkLotModle>() {
			@Override
			public void onSuccess(ParkLotModle parkLotModle) {
				mvpView.getCityCodeParkLotSucess(parkLotModle);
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

	/**
	 * 通过城市代码查询车场信息,车场列表
	 * @param maps
	 */
	public void getCityCodeParkLotList(Map<String, String> maps) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// Same request again; delivering to a separate callback lets the view tell list loads
		// apart from single city-code lookups.
		addSubscription(apiStores.getParkLots(maps), new ApiCallback<ParkLotModle>() {
			@Override
			public void onSuccess(ParkLotModle parkLotModle) {
				mvpView.getCityCodeParkLotListSucess(parkLotModle);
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

	/**
	 * 通过城市代码查询车场信息,模糊查询
	 * @param maps
	 */
	public void getNameParkLot(Map<String, String> maps) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// The search term must already be in maps; it is not added here.
		addSubscription(apiStores.getParkLots(maps), new ApiCallback<ParkLotModle>() {
			@Override
			public void onSuccess(ParkLotModle parkLotModle) {
				mvpView.getNameParkLotSucess(parkLotModle);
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

	/**
	 * 通过经纬度查询车场信息
	 * @param maps
	 */
	public void getDistanceParkLot(Map<String, String> maps) {
		mvpView.showProgress();
		apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		// Coordinates travel only inside maps; this method never reads them.
		addSubscription(apiStores.getParkLots(maps), new ApiCallback<ParkLotModle>() {
			@Override
			public void onSuccess(ParkLotModle parkLotModle) {
				mvpView.getDistanceParkLotSucess(parkLotModle);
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
