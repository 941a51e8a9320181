package com.dalnorex.parking.mvp.billget;

/**
 * The current parking bill of a plate, under trade_no.
 */
public class BillGetModle {
    private int status;
    private Bill trade_no;

    public int getStatus() {
        return status;
    }

    public Bill getTrade_no() {
        return trade_no;
    }
}
