// Stand-in for the Baidu Map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = Color.BLUE;
    private int width = 5;

    /**
     * Unlike the Baidu SDK, fewer than two points aren't rejected; they simply draw no line.
     */
    public PolylineOptions points(List<LatLng> value) {
        points = value;
        return this;
    }

    public PolylineOptions color(int value) {
        color = value;
        return this;
    }

    public PolylineOptions width(int value) {
        width = value;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Polyline(map, new ArrayList<>(points), color, width);
    }
}
