package com.dalnorex.parking.base;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size the layouts are scaled to.
 */
public class LayoutConfig {
    private static final LayoutConfig INSTANCE = new LayoutConfig();
    private int screenWidth;
    private int screenHeight;

    public static LayoutConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
