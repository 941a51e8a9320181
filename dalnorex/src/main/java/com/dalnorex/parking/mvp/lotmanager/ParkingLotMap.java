/*
 * Keeps the map's lot markers in step with ParkingManager. init registers a message-bus listener
 * for code 4, and each such message redraws the markers from ParkingManager's current list through
 * MarkerManager. show only stores the city code for getCityCode and redraws nothing.
 */
package com.dalnorex.parking.mvp.lotmanager;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.dalnorex.parking.lib.message.MessageBus;
import com.dalnorex.parking.lib.message.MessageListener;

/**
 * The lots of the user's city on the map: redrawn when they are loaded (message 4) and on
 * updateParkingLot.
 */
public class ParkingLotMap {
    private final MapView mapView;
    private final MarkerManager markerManager;
    private String cityCode;
    private MessageListener listener;

    public ParkingLotMap(Context context, MapView mapView, MarkerManager markerManager) {
        this.mapView = mapView;
        this.markerManager = markerManager;
    }

    public void show(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void init() {
        // A second init call returns here, so at most one listener is registered.
        if (listener != null) {
            return;
        }
        listener = new MessageListener() {
            @Override
            public void onMessage(Integer code, Bundle data) {
                // Message 4 comes before BaseLotFragment hands the lots to ParkingManager.
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateParkingLot();
                    }
                });
            }
        };
        listener.register(4, true);
        MessageBus.getInstance().addMessageListener(listener);
    }

    public void updateParkingLot() {
        markerManager.showLots(ParkingManager.instance().getmMiniParkingLotList());
    }
}
