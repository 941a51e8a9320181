/*
 * Turns MapMarker objects into Baidu map overlays and keeps the overlays it added so that the next
 * show or clear removes exactly those. show clears first, so calling it twice leaves one set of
 * markers. Marker taps go to the listener given to setMarkerClickListener, which can be set or
 * replaced after construction.
 */
package com.lansaren.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.lansaren.map.marker.MapMarker;
import com.mapservice.MapServiceManager;
import com.mapservice.OverlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the lot markers on the map, coloured by free spaces (red at most 20, orange at most 50,
 * green more; dark for closed lots, light for open ones). Each carries the category "parking_lot"
 * and the lot's id as "lot_id".
 */
public class MarkerManager {
    private static final int[][] COLORS = {{0xFFC62828, 0xFFEF6C00, 0xFF2E7D32}, {0xFFEF9A9A, 0xFFFFCC80, 0xFFA5D6A7}};
    private final BaiduMap map;
    private final List<Overlay> drawn = new ArrayList<>();
    /**
     * Read on each tap, so a listener set later is still used; while it is null, taps are reported
     * as not handled.
     */
    private OverlayService.CategoryMarkerClickListener clickListener;

    public MarkerManager(Context context, MapServiceManager mapServiceManager) {
        map = mapServiceManager.getMapView().getMap();
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return clickListener != null && clickListener.onMarkerClick(marker);
            }
        });
    }

    public void setMarkerClickListener(OverlayService.CategoryMarkerClickListener listener) {
        clickListener = listener;
    }

    /** Replaces the markers drawn by these. */
    void show(List<MapMarker> markers) {
        clear();
        for (MapMarker marker : markers) {
            Bundle extra = new Bundle();
            extra.putString(OverlayService.CATEGORY, "parking_lot");
            extra.putLong("lot_id", marker.lotId);
            // kind = (markerType - 5) % 7, so type 5 gives 0, 9 gives 4, 13 gives 1 and 17 gives
            // 5; kind % 3 picks the colour column (type 9 gives column 1), and kinds 3 to 5, the
            // types near a destination, get z-index 2 and sit above the others.
            int kind = (marker.markerType - 5) % 7;
            // Each icon is an 8 × 8 bitmap filled with one colour.
            Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            icon.eraseColor(COLORS[marker.markerType < 12 ? 0 : 1][kind % 3]);
            drawn.add(map.addOverlay(new MarkerOptions().position(new LatLng(marker.latitude, marker.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)).title(marker.label).extraInfo(extra)
                    .zIndex(kind < 3 ? 1 : 2)));
        }
    }

    void clear() {
        for (Overlay overlay : drawn) {
            overlay.remove();
        }
        drawn.clear();
    }
}
