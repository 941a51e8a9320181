/*
 * Holds app-wide constants: a mutable guide switch, a preference key name, and six image paths
 * under one directory on external storage.
 */
package com.dalnorex.parking.base;

import android.os.Environment;

/**
 * App-wide settings and paths.
 */
public class AppConfig {
    /** When set, the splash opens the guide instead of the main screen. */
    public static boolean FORCE_GUIDE = false;
    public static final String GUIDE_SHOWN_KEY = "guide_shown";

    /**
     * Built once, at class load, from the external storage root. That path has no trailing slash,
     * hence the leading one here.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/dalnorex/images/";
    public static final String FIRST_IMAGE_PATH = IMAGE_DIR + "image1.png";
    public static final String SECOND_IMAGE_PATH = IMAGE_DIR + "image2.png";
    public static final String THIRD_IMAGE_PATH = IMAGE_DIR + "image3.png";
    public static final String FOURTH_IMAGE_PATH = IMAGE_DIR + "image4.png";
    public static final String FIFTH_IMAGE_PATH = IMAGE_DIR + "image5.png";
    public static final String SIXTH_IMAGE_PATH = IMAGE_DIR + "image6.png";
}
