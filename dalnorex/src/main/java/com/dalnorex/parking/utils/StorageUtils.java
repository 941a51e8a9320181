/*
 * Creates the image folder named by AppConfig.IMAGE_DIR and stores boolean flags in the
 * preferences through SpUtils.
 */
package com.dalnorex.parking.utils;

import android.content.Context;

import com.dalnorex.parking.base.AppConfig;

import java.io.File;

/**
 * The app's folders and its saved flags.
 */
public class StorageUtils {

    public static void createDirs(Context context) {
        // mkdirs also creates missing parent folders.
        new File(AppConfig.IMAGE_DIR).mkdirs();
    }

    public static void put(Context context, String key, boolean value) {
        SpUtils.put(context, key, value);
    }
}
