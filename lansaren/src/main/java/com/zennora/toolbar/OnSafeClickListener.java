package com.zennora.toolbar;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click in half a second, so a double tap opens nothing twice.
 */
public abstract class OnSafeClickListener extends ToolbarClickListener {
    private long nextClick;

    @Override
    protected void onToolbarClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now >= nextClick) {
            nextClick = now + 500;
            onSafeClick(view);
        }
    }

    protected abstract void onSafeClick(View view);
}
