package com.lansaren.parking.bean;

import java.util.List;

/**
 * One page of bill records; minid and maxid are the smallest and largest ids of the whole query.
 */
public class BillRecordBean {
    private int status;
    private int minid;
    private int maxid;
    private List<BillRecordfInfo> records;

    public int getStatus() {
        return status;
    }

    public int getMinid() {
        return minid;
    }

    public int getMaxid() {
        return maxid;
    }

    public List<BillRecordfInfo> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "BillRecordBean{" +
                "status=" + status +
                ", minid=" + minid +
                ", maxid=" + maxid +
                ", records=" + records +
                '}';
    }
}
