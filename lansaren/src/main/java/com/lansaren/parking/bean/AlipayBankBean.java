package com.lansaren.parking.bean;

/**
 * A recharge order: trade_no is the Alipay order string or the UnionPay transaction number.
 */
public class AlipayBankBean {
    private int status;
    private String trade_no;

    public int getStatus() {
        return status;
    }

    public String getTrade_no() {
        return trade_no;
    }

    @Override
    public String toString() {
        return "AlipayBankBean{" +
                "status=" + status +
                ", trade_no='" + trade_no + '\'' +
                '}';
    }
}
