package com.zennora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog sheet across the screen's width at the given edge (bottom unless set), built with
 * newDialog(context)...create().
 */
public class PopupDialog extends Dialog {
    private PopupDialog(Context context) {
        super(context);
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private DialogViewHolder holder;
        private int gravity = Gravity.BOTTOM;
        private boolean cancelable = true;
        private int background;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(DialogViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** false: neither Back nor a touch outside closes the sheet. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentBackgroundResource(int resource) {
            this.background = resource;
            return this;
        }

        public PopupDialog create() {
            PopupDialog dialog = new PopupDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(holder.view);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (background != 0) {
                window.setBackgroundDrawableResource(background);
            }
            return dialog;
        }
    }
}
