/*
 * Holds the status and the list of detail entries for one bill record, read only through its two
 * getters.
 */
package com.dalnorex.parking.mvp.billrecord.billdetail;

import java.util.List;

/**
 * The detail of one bill record.
 */
public class BillDetailModle {
    private int status;
    private List<BilldetailBean> billdetail;

    public int getStatus() {
        return status;
    }

    public List<BilldetailBean> getBilldetail() {
        return billdetail;
    }
}
