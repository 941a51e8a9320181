/*
 * View contract for bill detail, redeclaring BaseView's getDataFail unchanged.
 */
package com.dalnorex.parking.mvp.billrecord.billdetail;

import com.dalnorex.parking.mvp.BaseView;

public interface IBillDetailView extends BaseView {

    void getaDataSuccess(BillDetailModle model);
    @Override
    void getDataFail(String error);
}
