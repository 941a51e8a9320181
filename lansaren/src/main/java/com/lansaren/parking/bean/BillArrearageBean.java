package com.lansaren.parking.bean;

import java.util.List;

/**
 * One page of unpaid bills; minid and maxid are the smallest and largest ids of the whole query.
 */
public class BillArrearageBean {
    private int status;
    private int minid;
    private int maxid;
    private List<BillArrearage> records;

    public int getStatus() {
        return status;
    }

    public int getMinid() {
        return minid;
    }

    public int getMaxid() {
        return maxid;
    }

    public List<BillArrearage> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "BillArrearageBean{" +
                "status=" + status +
                ", minid=" + minid +
                ", maxid=" + maxid +
                ", records=" + records +
                '}';
    }
}
