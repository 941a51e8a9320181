package com.lansaren.parking.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertUtils {
    /** A message the user closes with 确定. */
    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
