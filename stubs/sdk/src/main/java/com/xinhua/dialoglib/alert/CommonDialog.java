// Stands in for the com.xinhua dialog library's CommonDialog: the same dialog as AppDialog with its own listener type.
package com.xinhua.dialoglib.alert;

import android.content.Context;

import com.xinhua.dialoglib.view.AppDialog;

public class CommonDialog extends AppDialog {
    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog);
    }

    public CommonDialog(Context context, String title, String message, String negativeText, String positiveText,
                        OnButtonClickListener negative, OnButtonClickListener positive) {
        super(context, title, message, negativeText, positiveText, wrap(negative), wrap(positive));
    }

    private static ClickListener wrap(final OnButtonClickListener listener) {
        return listener == null ? null : new ClickListener() {
            @Override
            public void onClick(AppDialog dialog) {
                listener.onClick((CommonDialog) dialog);
            }
        };
    }
}
