/*
 * View contract for bill records, redeclaring BaseView's getDataFail unchanged.
 */
package com.dalnorex.parking.mvp.billrecord;

import com.dalnorex.parking.mvp.BaseView;

public interface IBillRecordView extends BaseView {

    void getaDataSuccess(BillrecordModle model);
    @Override
    void getDataFail(String error);
}
