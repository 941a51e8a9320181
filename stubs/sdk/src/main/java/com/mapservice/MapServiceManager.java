// Stand-in for the private map wrapper com.mapservice: ties a MapView to its location and control services.
package com.mapservice;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

public class MapServiceManager {
    private final MapView mapView;
    private final LocationService locationService;
    private final ControlService controlService;

    public MapServiceManager(Context context, MapView mapView) {
        this.mapView = mapView;
        mapView.getMap().setMyLocationEnabled(true);
        locationService = new LocationService(context);
        controlService = new ControlService(mapView.getMap());
    }

    public MapView getMapView() {
        return mapView;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public ControlService getControlService() {
        return controlService;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        locationService.stop();
    }
}
