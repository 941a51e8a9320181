// Stands in for xuemei utilslib LogUtils: logcat under the tag "LogUtils", switched with Logger's settings.
package com.xuemei.utilslib;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Logger.println(Log.DEBUG, TAG, msg);
    }

    public static void debug(Object msg) {
        Logger.println(Log.DEBUG, TAG, msg);
    }

    public static void log(Object msg) {
        Logger.println(Log.DEBUG, TAG, msg);
    }

    public static void i(Object msg) {
        Logger.println(Log.INFO, TAG, msg);
    }

    public static void info(Object msg) {
        Logger.println(Log.INFO, TAG, msg);
    }

    public static void e(Object msg) {
        Logger.println(Log.ERROR, TAG, msg);
    }
}
