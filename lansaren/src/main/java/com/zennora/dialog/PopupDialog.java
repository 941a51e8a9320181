/*
 * The private constructor makes newDialog the only way to get one. Each Builder setter changes the
 * dialog or its window immediately, except expanded, which is stored and applied in create().
 * create() returns the same dialog each time and does not show it.
 */
package com.zennora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog holding one content view, placed by gravity (a sheet at the bottom when expanded).
 */
public class PopupDialog extends Dialog {
    private PopupDialog(Context context) {
        super(context);
        // The title feature has to be requested before content is set, which setContentHolder does
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static Builder newDialog(Context context) {
        return new Builder(new PopupDialog(context));
    }

    public static class Builder {
        private final PopupDialog dialog;
        private boolean expanded;

        Builder(PopupDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setContentHolder(DialogViewHolder holder) {
            dialog.setContentView(holder.view);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.getWindow().setGravity(gravity);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setContentBackgroundResource(int resource) {
            dialog.getWindow().setBackgroundDrawableResource(resource);
            return this;
        }

        public PopupDialog create() {
            if (expanded) {
                // Only the width is forced to match the screen; the height still follows the
                // content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
