// Stand-in for the Baidu Map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private String title;
    private int zIndex;

    public MarkerOptions position(LatLng value) {
        position = value;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor value) {
        icon = value;
        return this;
    }

    public MarkerOptions extraInfo(Bundle value) {
        extraInfo = value;
        return this;
    }

    /**
     * The title never reaches the Marker here, while a Baidu marker keeps its title.
     */
    public MarkerOptions title(String value) {
        title = value;
        return this;
    }

    public MarkerOptions zIndex(int value) {
        zIndex = value;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Marker(map, position, icon, extraInfo, zIndex);
    }
}
