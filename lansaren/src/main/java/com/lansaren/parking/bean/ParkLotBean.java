package com.lansaren.parking.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of parking lots; minid and maxid are the smallest and largest ids of the whole query.
 */
public class ParkLotBean {
    private int status;
    private int minid;
    private int maxid;
    private List<ParkLot> parking_lots = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public int getMinid() {
        return minid;
    }

    public int getMaxid() {
        return maxid;
    }

    public List<ParkLot> getParking_lots() {
        return parking_lots;
    }

    @Override
    public String toString() {
        return "ParkLotBean{" +
                "status=" + status +
                ", minid=" + minid +
                ", maxid=" + maxid +
                ", parking_lots=" + parking_lots +
                '}';
    }
}
