package com.lansaren.parking.utils;

import android.content.Context;

import com.xinhua.dialoglib.alert.CommonDialog;
import com.xinhua.dialoglib.alert.DialogHelper;

/**
 * The app's plain dialogs.
 */
public class DialogUtils {

    /** A message with an OK button. */
    public static void show(Context context, String message) {
        DialogHelper.showDialog(context, null, null, "确定", message, null, null);
    }

    /** A titled message with an OK button. */
    public static void showTip(Context context, String title, String message) {
        DialogHelper.showDialog(context, title, null, "确定", message, null, null);
    }

    /** Cancel just closes; confirm goes to the listener. */
    public static void showConfirm(Context context, String title, String message, CommonDialog.OnButtonClickListener confirm) {
        DialogHelper.showDialog(context, title, "取消", "确定", message, null, confirm);
    }
}
