// Stand-in for WuXiaolong AndroidUtils' LogUtil (obfuscated as d): three log levels; which real level each
// letter was is unknown, so a = debug, b = info, c = warn.
package com.wuxiaolong.androidutils.library;

import android.util.Log;

public class d {
    private static final String TAG = "LogUtil";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void c(String msg) {
        Log.w(TAG, msg);
    }
}
