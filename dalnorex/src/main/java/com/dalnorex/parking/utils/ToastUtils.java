/*
 * Wraps the app's short toasts and its three AlertDialog forms: a titled dialog around a given
 * view, a message with two buttons, and a text prompt. The first two are returned unshown and
 * leave both buttons to one caller's listener. The prompt shows itself and hands its text to an
 * InputCallback.
 */
package com.dalnorex.parking.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Toasts and the app's simple dialogs. The dialog buttons call back with
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class ToastUtils {

    public interface InputCallback {
        void onInput(String value);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static Dialog createDialog(Context context, View view, String title, String negative, String positive,
                                      DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must tell them apart by the which argument.
        return new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setNegativeButton(negative, listener).setPositiveButton(positive, listener).create();
    }

    public static Dialog createConfirmDialog(Context context, String msg, String negative, String positive,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton(negative, listener).setPositiveButton(positive, listener).create();
    }

    public static Dialog showEditDialog(Activity activity, String title, String initial, String negative, String positive,
                                        final InputCallback callback) {
        // The EditText is the whole dialog body; its text is read only when the positive button is
        // pressed.
        final EditText input = new EditText(activity);
        input.setText(initial);
        // The negative button has a null listener, so pressing it just dismisses the dialog.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setNegativeButton(negative, null)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onInput(input.getText().toString());
                    }
                }).create();
        // Unlike the other two builders, this one shows the dialog itself; the caller gets it back
        // to dismiss it later.
        dialog.show();
        return dialog;
    }
}
