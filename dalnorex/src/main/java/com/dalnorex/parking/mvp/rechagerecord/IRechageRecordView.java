package com.dalnorex.parking.mvp.rechagerecord;

import com.dalnorex.parking.mvp.BaseView;

//充值记录
public interface IRechageRecordView extends BaseView {
    /**
     * Receives the parsed recharge-record response; failures arrive through getDataFail instead.
     */
    void getDataSucess(RechageRecordModle model);
}
