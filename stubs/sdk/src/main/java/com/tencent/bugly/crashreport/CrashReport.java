package com.tencent.bugly.crashreport;

import android.content.Context;

/** Stand-in for Bugly's CrashReport: the service can't be had, so no crash is uploaded. */
public class CrashReport {
    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }
}
