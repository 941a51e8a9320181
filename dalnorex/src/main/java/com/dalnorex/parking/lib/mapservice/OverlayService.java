/*
 * Adds markers to one BaiduMap and tags each with its category in the extra bundle. It keeps the
 * markers in lists by category, so a category can be removed together. A single click listener,
 * set in the constructor, reads the tag and passes the click to the listener registered for that
 * category.
 */
package com.dalnorex.parking.lib.mapservice;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Markers by category: each marker carries its category in its extra info, and a click goes to
 * the listener of that category.
 */
public class OverlayService {
    public static final String CATEGORY = "category";
    private final BaiduMap map;
    /**
     * One listener per category; registering another for the same category replaces it.
     */
    private final Map<String, CategoryMarkerClickListener> listeners = new HashMap<>();
    private final Map<String, List<Marker>> markers = new HashMap<>();

    public abstract static class CategoryMarkerClickListener {
        private final String category;

        public CategoryMarkerClickListener(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public abstract boolean onMarkerClick(Marker marker, Bundle extraInfo);
    }

    public OverlayService(BaiduMap map) {
        this.map = map;
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extra = marker.getExtraInfo();
                // A marker with no extra info, no tag, or no listener for its tag returns false,
                // so the click is left unhandled.
                CategoryMarkerClickListener listener = extra == null ? null : listeners.get(extra.getString(CATEGORY));
                return listener != null && listener.onMarkerClick(marker, extra);
            }
        });
    }

    public void setCategoryMarkerClickListener(CategoryMarkerClickListener listener) {
        listeners.put(listener.getCategory(), listener);
    }

    public Marker addMarker(String category, LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
        // Writes into the caller's bundle and replaces any existing category value. A null bundle
        // throws NullPointerException.
        extraInfo.putString(CATEGORY, category);
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(position).icon(icon).extraInfo(extraInfo));
        if (!markers.containsKey(category)) {
            markers.put(category, new ArrayList<Marker>());
        }
        markers.get(category).add(marker);
        return marker;
    }

    public void removeMarkers(String category) {
        // An unknown category does nothing, and the category's click listener stays registered.
        List<Marker> list = markers.remove(category);
        if (list != null) {
            for (Marker marker : list) {
                marker.remove();
            }
        }
    }
}
