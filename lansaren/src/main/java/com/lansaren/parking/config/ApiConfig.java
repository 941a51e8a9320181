package com.lansaren.parking.config;

import android.os.Environment;

/**
 * The parking server's root and the app's folders.
 */
public class ApiConfig {
    /** Root of every server URL: the system property parking.server, read only here. */
    public static final String BASE_URL = System.getProperty("parking.server", "http://127.0.0.1:8000/");
    /** Images the server hands out by file name. */
    public static final String MEDIA_URL = BASE_URL + "media/";

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/lansaren";
    public static final String CACHE_DIR = ROOT_DIR + "/cache";
    public static final String IMAGE_DIR = ROOT_DIR + "/image";
    public static final String PIC_DIR = IMAGE_DIR;
    public static final String DOWNLOAD_DIR = ROOT_DIR + "/download";
    public static final String LOG_DIR = ROOT_DIR + "/log";
    public static final String CRASH_DIR = ROOT_DIR + "/crash";
    public static final String TEMP_DIR = ROOT_DIR + "/temp";
}
