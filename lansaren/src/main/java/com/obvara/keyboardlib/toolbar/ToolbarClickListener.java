package com.obvara.keyboardlib.toolbar;

import android.view.View;

/**
 * Click listener of the keyboard toolbar's views; subclasses handle the click in onViewClick.
 */
public abstract class ToolbarClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    protected abstract void onViewClick(View view);
}
