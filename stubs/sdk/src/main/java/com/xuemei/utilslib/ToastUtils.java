// Stands in for xuemei utilslib ToastUtils: toasts through the context given to init.
package com.xuemei.utilslib;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showShort(msg);
    }

    public static void showShort(String msg) {
        if (appContext != null) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(String msg) {
        if (appContext != null) {
            Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showHint(String msg) {
        showShort(msg);
    }

    public static void showError(String msg) {
        showShort(msg);
    }
}
