// Stand-in for WuXiaolong AndroidUtils' LogUtil: d (debug), i (info) and w (warn); which of the library's levels
// each call in the apps had is not known, so these are the levels the stand-in logs at.
package com.wuxiaolong.androidutils.library;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
