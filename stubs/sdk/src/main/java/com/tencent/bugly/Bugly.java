package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/** Stand-in for Bugly's entry point: the crash-report and hot-fix service can't be had, so nothing is sent. */
public class Bugly {
    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }
}
