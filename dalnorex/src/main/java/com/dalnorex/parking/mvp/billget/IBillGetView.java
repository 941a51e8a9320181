/*
 * View contract that receives the bill model BillGetPresenter fetches for a plate.
 */
package com.dalnorex.parking.mvp.billget;

import com.dalnorex.parking.mvp.BaseView;

public interface IBillGetView extends BaseView {
    void getaDataSuccess(BillGetModle model);
}
