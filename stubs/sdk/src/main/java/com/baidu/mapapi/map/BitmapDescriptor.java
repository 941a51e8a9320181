// Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker icon; the map draws it as a dot in its mean colour.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private Integer color;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    int color(Context context) {
        if (color == null) {
            color = meanColor(bitmap);
        }
        return color;
    }

    private static int meanColor(Bitmap b) {
        long r = 0, g = 0, bl = 0, n = 0;
        if (b != null) {
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            for (int c : px) {
                if (Color.alpha(c) > 128) {
                    r += Color.red(c);
                    g += Color.green(c);
                    bl += Color.blue(c);
                    n++;
                }
            }
        }
        return n == 0 ? Color.RED : Color.rgb((int) (r / n), (int) (g / n), (int) (bl / n));
    }
}
