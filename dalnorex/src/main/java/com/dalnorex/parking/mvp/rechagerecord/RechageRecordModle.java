package com.dalnorex.parking.mvp.rechagerecord;

/**
 * The recharge-record answer; nothing reads more than its status.
 */
public class RechageRecordModle {
    private int status;

    public int getStatus() {
        return status;
    }
}
