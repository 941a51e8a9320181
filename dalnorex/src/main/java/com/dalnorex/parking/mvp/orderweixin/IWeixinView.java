package com.dalnorex.parking.mvp.orderweixin;

import com.dalnorex.parking.mvp.BaseView;

public interface IWeixinView extends BaseView {

    /**
     * Receives the WeChat Pay order; failures arrive through getDataFail instead.
     */
    void getDataSucess(WeixinModle weixinModle);
}
