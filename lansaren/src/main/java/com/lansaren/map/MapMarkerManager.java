/*
 * Keeps one process-wide list of lot markers: setMarkers stores a copy of the list it is given,
 * and getMarkers hands out that stored list, which ParkLotController passes on for drawing.
 */
package com.lansaren.map;

import com.lansaren.map.marker.MapMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * The lot markers last loaded, kept for the map to draw.
 */
public class MapMarkerManager {
    private static final MapMarkerManager INSTANCE = new MapMarkerManager();
    private List<MapMarker> markers = new ArrayList<>();

    public static MapMarkerManager getInstance() {
        return INSTANCE;
    }

    public List<MapMarker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MapMarker> markers) {
        this.markers = new ArrayList<>(markers);
    }
}
