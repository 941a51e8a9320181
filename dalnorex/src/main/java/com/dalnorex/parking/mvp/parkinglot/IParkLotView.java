/*
 * One success callback per ParkLotPresenter query. All five receive ParkLotModle, so only the
 * method that is called tells the view which query answered.
 */
package com.dalnorex.parking.mvp.parkinglot;

import com.dalnorex.parking.mvp.BaseView;

public interface IParkLotView extends BaseView {

    void getIdParkLotSucess(ParkLotModle parkLotModle);
    void getNameParkLotSucess(ParkLotModle parkLotModle);
    void getDistanceParkLotSucess(ParkLotModle parkLotModle);
    void getCityCodeParkLotSucess(ParkLotModle parkLotModle);
    void getCityCodeParkLotListSucess(ParkLotModle parkLotModle);
}
