// Stand-in for the Baidu Map SDK's Marker: drawn as a small circle in its icon's colour.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, Bundle extraInfo, int zIndex) {
        super(map, extraInfo, zIndex);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        PointF p = view.toScreen(position);
        // The dot is a fixed 7 dp circle whatever the icon's bitmap, while the Baidu SDK draws the
        // icon image itself.
        float r = 7 * view.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(icon == null ? Color.RED : icon.color(view.getContext()));
        canvas.drawCircle(p.x, p.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 3);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(p.x, p.y, r, paint);
    }
}
