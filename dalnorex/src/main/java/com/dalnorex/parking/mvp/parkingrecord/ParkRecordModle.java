package com.dalnorex.parking.mvp.parkingrecord;

import java.util.List;

/**
 * One page of a plate's in/out records; minid and maxid are the smallest and largest ids of the
 * whole query.
 */
public class ParkRecordModle {
    private int status;
    private int minid;
    private int maxid;
    private List<ParkRecordsBean> records;

    public int getStatus() {
        return status;
    }

    public int getMinid() {
        return minid;
    }

    public int getMaxid() {
        return maxid;
    }

    public List<ParkRecordsBean> getRecords() {
        return records;
    }
}
