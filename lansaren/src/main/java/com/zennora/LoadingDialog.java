/*
 * Builds its content in code: a horizontal row with the default spinner and the message beside it,
 * padded in raw pixels rather than dp.
 */
package com.zennora;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // A touch outside does not dismiss it, so it stays up until the caller dismisses it or it
        // is cancelled.
        setCanceledOnTouchOutside(false);
    }
}
