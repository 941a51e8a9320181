/*
 * View callback that receives one parsed pay-record model after a successful request.
 */
package com.dalnorex.parking.mvp.payrecord;

import com.dalnorex.parking.mvp.BaseView;

//支付记录
public interface IPayRecordView extends BaseView {
    void getDataSucess(PayRecordModle model);
}
