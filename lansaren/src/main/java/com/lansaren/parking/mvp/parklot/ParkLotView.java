package com.lansaren.parking.mvp.parklot;

import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;

import java.util.List;

public interface ParkLotView {
    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void onRequestFailure(int code, String msg);

    /** The server could not be reached. */
    void onErrorMessage(String msg);

    /** A page for the map refused with this status. */
    void onRequestError(int status, String msg);

    /** One page of a city's lots; nextIndex is its last id, the last page ends at minId. */
    void onMapLotsLoaded(List<ParkLot> lots, int nextIndex, int minId);

    /** One page of the lots near a point, paged as onMapLotsLoaded. */
    void onDistanceLotsLoaded(List<ParkLot> lots, int nextIndex, int minId);

    void onCityCodeLotsLoaded(ParkLotBean bean);

    void onNameLotsLoaded(ParkLotBean bean);

    /** A page of the recommended lots. */
    void onRecommendLotsLoaded(ParkLotBean bean);
}
