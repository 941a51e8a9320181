// Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays, centre, zoom, my-location and listeners that its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    MapStatus status;
    MyLocationData myLocation;
    boolean myLocationEnabled;
    private boolean traffic;
    int mapType = MAP_TYPE_NORMAL;

    BaiduMap(MapView view) {
        this.view = view;
        // starts where the location device (setting parking.location) says the user is
        String[] p = System.getProperty("parking.location", LocationClient.DEFAULT_LOCATION).split(",");
        LatLng target;
        try {
            target = new LatLng(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
        } catch (RuntimeException e) {
            target = new LatLng(39.915, 116.404);
        }
        status = new MapStatus(target, 12);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.whenLaidOut(callback);
    }

    /** Listeners are asked in the order they were set until one takes the click. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    boolean clickMarker(Marker marker) {
        for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
            if (listener.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applies the update at once in this stub, with no animation, unlike the SDK's BaiduMap,
        // which moves the view there over time.
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }
}
