package com.dalnorex.parking.mvp.billrecord;

import java.util.List;

/**
 * One page of bill records; minid and maxid are the smallest and largest ids of the whole query.
 */
public class BillrecordModle {
    private int status;
    private int minid;
    private int maxid;
    private List<BillinfoBean> records;

    public int getStatus() {
        return status;
    }

    public int getMinid() {
        return minid;
    }

    public int getMaxid() {
        return maxid;
    }

    public List<BillinfoBean> getRecords() {
        return records;
    }
}
