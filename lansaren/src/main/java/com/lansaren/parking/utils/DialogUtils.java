/*
 * Static helpers that open the app's dialogs through three builders: the dialog library's
 * AppDialog and DialogHelper, the support AlertDialog and the framework AlertDialog. Each call
 * creates and shows a new dialog at once, so the Context must be able to host a window, normally
 * an Activity. Buttons given no listener just close the dialog. Only showInputDialog hands a value
 * back, through InputCallback.
 */
package com.lansaren.parking.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.xinhua.dialoglib.alert.CommonDialog;
import com.xinhua.dialoglib.alert.DialogHelper;
import com.xinhua.dialoglib.view.AppDialog;

/**
 * The app's plain dialogs.
 */
public class DialogUtils {

    /** negative answers "取消", positive "确定". */
    public static void showConfirmDialog(Context context, String title, String message, AppDialog.ClickListener negative,
                                         AppDialog.ClickListener positive) {
        new AppDialog(context, title, message, "取消", "确定", negative, positive).show();
    }

    /** Gets the text typed, or null when the field was left empty. */
    public interface InputCallback {
        void onInput(String text);
    }

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    /** A titled message with an OK button. */
    public static void showTip(Context context, String title, String message) {
        DialogHelper.showDialog(context, title, null, "确定", message, null, null);
    }

    /** Cancel just closes; confirm goes to the listener. */
    public static void showConfirm(Context context, String title, String message, CommonDialog.OnButtonClickListener confirm) {
        DialogHelper.showDialog(context, title, "取消", "确定", message, null, confirm);
    }

    public static void showPermissionDialog(Context context, String permission) {
        // The permission text is shown to the user exactly as passed, appended to the fixed
        // prompt, so callers should pass a readable name.
        show(context, "请在系统设置中允许本应用使用" + permission);
    }

    public static void showInputDialog(Context context, String title, String text, String negative, String positive,
                                       final InputCallback callback) {
        final EditText input = new EditText(context);
        // With an id set, the EditText can save and restore its typed text as part of the view
        // state.
        input.setId(android.R.id.edit);
        input.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(input).setNegativeButton(negative, null)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read only when the positive button is pressed. Surrounding
                        // spaces are dropped, so a field holding only spaces reports null, the
                        // same as an empty one. The negative button has no listener and never
                        // calls back.
                        String typed = input.getText().toString().trim();
                        callback.onInput(TextUtils.isEmpty(typed) ? null : typed);
                    }
                }).show();
    }

    /** A titled message the user closes with 确定. */
    public static void showDialog(Context context, String title, String message) {
        // The name is written out in full because the import refers to the support AlertDialog,
        // and this method uses the framework class instead.
        new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }
}
