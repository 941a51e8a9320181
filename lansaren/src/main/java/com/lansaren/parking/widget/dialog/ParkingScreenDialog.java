/*
 * A title-less dialog that builds its three choice rows in code and reports the index of the
 * tapped row to a listener. The index is the label's position in OPTIONS, so 0, 1 and 2 follow the
 * order of the labels. The listener is read only at click time, so it may be set after
 * construction.
 */
package com.lansaren.parking.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks which lots the map shows: 0 closed lots, 1 roadside (open) lots, 2 all.
 */
public class ParkingScreenDialog extends Dialog {
    private static final String[] OPTIONS = {"车场停车", "路内停车", "全部停车场"};
    private OnScreenSelectedListener listener;

    public interface OnScreenSelectedListener {
        void onScreenSelected(int option);
    }

    public ParkingScreenDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < OPTIONS.length; i++) {
            // Copies the loop index into a final variable, so each row's click listener keeps its
            // own index.
            final int option = i;
            TextView item = new TextView(context);
            item.setText(OPTIONS[i]);
            item.setTextSize(16);
            // The padding is in raw pixels, while setTextSize uses sp, so row height changes with
            // screen density.
            item.setPadding(64, 36, 64, 36);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, and it closes even when no
                    // listener is set.
                    dismiss();
                    if (listener != null) {
                        listener.onScreenSelected(option);
                    }
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setOnScreenSelectedListener(OnScreenSelectedListener listener) {
        this.listener = listener;
    }
}
