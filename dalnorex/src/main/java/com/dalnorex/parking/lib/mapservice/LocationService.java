/*
 * Wraps a Baidu LocationClient bound to one map. Every fix first updates the my-location dot and
 * then goes to the optional listener. Fixes arrive only between start and stop;
 * MapServiceManager.onDestroy calls stop.
 */
package com.dalnorex.parking.lib.mapservice;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * Locates the user, shows the position on the map (centred on the first fix) and hands each fix
 * to the listener.
 */
public class LocationService {
    private final LocationClient client;
    private final BaiduMap map;
    private OnLocationListener listener;
    /**
     * Set by the first fix and never cleared, so later fixes move the dot but not the camera.
     */
    private boolean centred;

    public interface OnLocationListener {
        void onReceiveLocation(BDLocation location);
    }

    public LocationService(Context context, BaiduMap map) {
        this.map = map;
        // Using the application context keeps the client from holding an activity.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                show(location);
                // With no listener set, fixes only update the map.
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private void show(BDLocation location) {
        map.setMyLocationEnabled(true);
        map.setMyLocationData(new MyLocationData.Builder()
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
        if (!centred) {
            centred = true;
            // newLatLng pans to the fix and keeps the current zoom.
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    public void setUserLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
