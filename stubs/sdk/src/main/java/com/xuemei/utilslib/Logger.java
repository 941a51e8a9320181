// Stands in for xuemei utilslib Logger: writes to logcat while showing logs is on.
package com.xuemei.utilslib;

import android.content.Context;
import android.util.Log;

public class Logger {
    private static boolean showLog = true;
    private static String defaultTag = "Logger";

    public static class Settings {
        public Settings setShowLog(boolean show) {
            showLog = show;
            return this;
        }
    }

    public static void init(Context context) {
        defaultTag = context.getPackageName();
    }

    static void println(int priority, String tag, Object msg) {
        if (showLog) {
            Log.println(priority, tag, msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
        }
    }

    public static void log(Object msg) {
        println(Log.DEBUG, defaultTag, msg);
    }

    public static void log(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(Object msg) {
        println(Log.DEBUG, defaultTag, msg);
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        println(Log.DEBUG, defaultTag, msg);
    }

    public static void debug(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        println(Log.INFO, defaultTag, msg);
    }

    public static void info(Object msg) {
        println(Log.INFO, defaultTag, msg);
    }

    public static void info(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void print(Object msg) {
        println(Log.INFO, defaultTag, msg);
    }

    public static void warn(Object msg) {
        println(Log.WARN, defaultTag, msg);
    }

    public static void verbose(String tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void error(Object msg) {
        println(Log.ERROR, defaultTag, msg);
    }
}
