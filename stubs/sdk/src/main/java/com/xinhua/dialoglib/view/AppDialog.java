// Stands in for the com.xinhua dialog library's AppDialog: a title, a message and up to two buttons, built in code.
package com.xinhua.dialoglib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppDialog extends Dialog {
    public interface ClickListener {
        void onClick(AppDialog dialog);
    }

    /** A null button text leaves that button out; a null listener makes its button just dismiss. */
    public AppDialog(Context context, String title, String message, String negativeText, String positiveText,
                     ClickListener negative, ClickListener positive) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(24 * dp, 20 * dp, 24 * dp, 8 * dp);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(0, 0, 0, 12 * dp);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, 12 * dp, 0, 0);
        addButton(buttons, negativeText, negative);
        addButton(buttons, positiveText, positive);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, String text, final ClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AppDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(button);
    }
}
