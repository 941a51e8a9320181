/*
 * Holds one process-wide list of lots, which ParkingLotMap reads whenever it redraws.
 */
package com.dalnorex.parking.mvp.lotmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * The lots of the city last loaded, for the map.
 */
public class ParkingManager {
    private static final ParkingManager INSTANCE = new ParkingManager();
    private List<MiniParkingLot> mMiniParkingLotList = new ArrayList<>();

    public static ParkingManager instance() {
        return INSTANCE;
    }

    public void setmMiniParkingLotList(List<MiniParkingLot> list) {
        // Copying keeps later changes to the caller's list away from the map, though the getter
        // hands out this copy itself.
        mMiniParkingLotList = new ArrayList<>(list);
    }

    public List<MiniParkingLot> getmMiniParkingLotList() {
        return mMiniParkingLotList;
    }
}
