package com.lansaren.parking.utils;

import android.text.TextUtils;

import java.util.List;

public class PlateUtils {
    /** Plates as one query value, "A#B", as the server's plate_number filter reads it. */
    public static String join(List<String> plates) {
        return TextUtils.join("#", plates);
    }
}
