package com.zennora.toolbar;

import android.view.View;

/**
 * Click listener of a toolbar's views; subclasses handle the click in onToolbarClick.
 */
public abstract class ToolbarClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onToolbarClick(view);
    }

    protected abstract void onToolbarClick(View view);
}
