/*
 * Draws every lot passed to showLots as a marker in the "parking_lot" category of the map's
 * overlay service, replacing the markers drawn before. Each marker's bitmap is painted when the
 * marker is added, by icon: a filled circle coloured by the lot's colour code, with the lot's
 * label centred on it in white. setCategoryMarkerClickListener only forwards the listener to the
 * overlay service.
 */
package com.dalnorex.parking.mvp.lotmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.dalnorex.parking.lib.mapservice.MapServiceManager;
import com.dalnorex.parking.lib.mapservice.OverlayService;

import java.util.List;

/**
 * Puts the lots on the map as round markers coloured by free spaces and labelled with their
 * count; each carries its lot id under "lot_id".
 */
public class MarkerManager {
    public static final String CATEGORY = "parking_lot";
    private final Context context;
    private final OverlayService overlayService;

    public MarkerManager(Context context, MapServiceManager mapServiceManager) {
        this.context = context;
        this.overlayService = mapServiceManager.getOverlayService();
    }

    public void setCategoryMarkerClickListener(OverlayService.CategoryMarkerClickListener listener) {
        overlayService.setCategoryMarkerClickListener(listener);
    }

    public void showLots(List<MiniParkingLot> lots) {
        // Clearing the category first means a repeated call replaces the markers rather than
        // stacking duplicates, and an empty list leaves the map with no lot markers.
        overlayService.removeMarkers(CATEGORY);
        for (MiniParkingLot lot : lots) {
            Bundle extra = new Bundle();
            extra.putLong("lot_id", lot.getId());
            overlayService.addMarker(CATEGORY, new LatLng(lot.getLatitude(), lot.getLongitude()),
                    BitmapDescriptorFactory.fromBitmap(icon(lot)), extra);
        }
    }

    private Bitmap icon(MiniParkingLot lot) {
        // Converts 36 density-independent pixels to real pixels; on a screen with density 3.0 the
        // bitmap is 108 by 108.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Code 5 gives red, 6 gives orange, and any other code, 7 included, gives green.
        paint.setColor(lot.getColorCode() == 5 ? Color.rgb(0xE5, 0x39, 0x35)
                : lot.getColorCode() == 6 ? Color.rgb(0xFB, 0x8C, 0x00) : Color.rgb(0x43, 0xA0, 0x47));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the middle of the text sits on the circle's centre; for size 108 the text
        // size is 43.2.
        canvas.drawText(lot.getLabel(), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }
}
