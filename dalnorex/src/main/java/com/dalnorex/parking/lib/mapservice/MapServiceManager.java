/*
 * Builds the location and marker services on the map view's BaiduMap, hands out all three
 * services, and forwards lifecycle calls to the view. The host must call onResume, onPause and
 * onDestroy from its own matching callbacks.
 */
package com.dalnorex.parking.lib.mapservice;

import android.content.Context;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * The map screen's services: location, markers and map control, tied to the map view's
 * lifecycle.
 */
public class MapServiceManager {
    private final MapView mapView;
    private final LocationService locationService;
    private final OverlayService overlayService;
    private final ControlService controlService = new ControlService();

    /**
     * An inner class, not static, so it reads the enclosing mapView.
     */
    public class ControlService {
        /**
         * zoomTo sets the zoom level and keeps the current centre.
         */
        public void perfomZoom(float zoom) {
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        }
    }

    public MapServiceManager(Context context, MapView mapView) {
        this.mapView = mapView;
        locationService = new LocationService(context, mapView.getMap());
        overlayService = new OverlayService(mapView.getMap());
    }

    public MapView getMapView() {
        return mapView;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public OverlayService getOverlayService() {
        return overlayService;
    }

    public ControlService getControlService() {
        return controlService;
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        // Location stops first, so no fix reaches a destroyed map.
        locationService.stop();
        mapView.onDestroy();
    }
}
