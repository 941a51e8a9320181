package com.lansaren.parking.bean;

import java.util.List;

/**
 * One page of a plate's in/out records; minid and maxid are the smallest and largest ids of the
 * whole query.
 */
public class ParkRecordBean {
    private int status;
    private int minid;
    private int maxid;
    private List<ParkRecord> records;

    public int getStatus() {
        return status;
    }

    public int getMinid() {
        return minid;
    }

    public int getMaxid() {
        return maxid;
    }

    public List<ParkRecord> getRecords() {
        return records;
    }
}
