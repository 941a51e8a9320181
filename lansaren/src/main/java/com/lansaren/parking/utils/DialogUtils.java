package com.lansaren.parking.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.xinhua.dialoglib.view.AppDialog;

/**
 * The app's dialogs.
 */
public class DialogUtils {

    /** negative answers "取消", positive "确定". */
    public static void showConfirmDialog(Context context, String title, String message, AppDialog.ClickListener negative,
                                         AppDialog.ClickListener positive) {
        new AppDialog(context, title, message, "取消", "确定", negative, positive).show();
    }

    /** A titled message the user closes with 确定. */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }
}
