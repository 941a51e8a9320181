package com.dalnorex.parking.mvp.orderweixin;

/**
 * A WeChat recharge order: trade_no holds the fields of the pay request.
 */
public class WeixinModle {
    private int status;
    private WeiXin trade_no;

    public int getStatus() {
        return status;
    }

    public WeiXin getTrade_no() {
        return trade_no;
    }
}
