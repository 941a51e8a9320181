package com.lansaren.parking.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {
    /** A titled message the user closes with 确定. */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }
}
