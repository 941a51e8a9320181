package com.dalnorex.parking.base;

import android.content.Context;

/**
 * Layout scaling set up at start. The layouts are sized in dp, so the screen needs no further
 * scaling here.
 */
public class LayoutConfig {
    private static final LayoutConfig INSTANCE = new LayoutConfig();

    public static LayoutConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
