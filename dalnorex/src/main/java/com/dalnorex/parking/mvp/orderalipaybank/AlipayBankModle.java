package com.dalnorex.parking.mvp.orderalipaybank;

/**
 * A recharge order: trade_no is the order string the payment SDK takes.
 */
public class AlipayBankModle {
    private int status;
    private String trade_no;

    public int getStatus() {
        return status;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
