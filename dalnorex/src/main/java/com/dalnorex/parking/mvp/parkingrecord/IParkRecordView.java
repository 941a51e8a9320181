/*
 * Receives the parking in/out record list as ParkRecordModle.
 */
package com.dalnorex.parking.mvp.parkingrecord;

import com.dalnorex.parking.mvp.BaseView;

public interface IParkRecordView extends BaseView {

    void getDataSucess(ParkRecordModle parkRecordModle);
}
