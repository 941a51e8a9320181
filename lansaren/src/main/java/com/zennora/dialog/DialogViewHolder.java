package com.zennora.dialog;

import android.view.View;

/**
 * The content view a PopupDialog shows.
 */
public class DialogViewHolder {
    final View view;

    public DialogViewHolder(View view) {
        this.view = view;
    }
}
