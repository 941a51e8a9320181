package com.lansaren.parking.bean;

/**
 * The current parking bill of a plate, or an unpaid bill, under trade_no.
 */
public class BillBean {
    private int status;
    private Bill trade_no;

    public int getStatus() {
        return status;
    }

    public Bill getTrade_no() {
        return trade_no;
    }

    @Override
    public String toString() {
        return "BillBean{" +
                "status=" + status +
                ", trade_no=" + trade_no +
                '}';
    }
}
