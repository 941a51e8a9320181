/*
 * Draws the markers held by MapMarkerManager through MarkerManager, but only after onMapLoaded has
 * been called. An addMarkers call before that does nothing and is not retried, so it has to be
 * called again once the map has loaded.
 */
package com.lansaren.map;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

/**
 * Puts the loaded lot markers (MapMarkerManager) on the map once it has loaded.
 */
public class ParkLotController {
    private final MarkerManager markerManager;
    private String cityCode;
    private boolean mapLoaded;

    public ParkLotController(Context context, MapView mapView, MarkerManager markerManager) {
        this.markerManager = markerManager;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void onMapLoaded() {
        mapLoaded = true;
    }

    public void addMarkers() {
        if (mapLoaded) {
            markerManager.show(MapMarkerManager.getInstance().getMarkers());
        }
    }

    public void clearMarkers() {
        markerManager.clear();
    }
}
