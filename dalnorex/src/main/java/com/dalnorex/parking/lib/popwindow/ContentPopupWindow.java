/*
 * Sets up a PopupWindow once in its constructor: full width, the height of its content, a white
 * background, focusable and closed by a touch outside it. showAt then places it at a gravity with
 * no offset.
 */
package com.dalnorex.parking.lib.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup as wide as the screen that closes on a touch outside it.
 */
public class ContentPopupWindow extends PopupWindow {

    public ContentPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showAt(View parent, int gravity) {
        // Both offsets are zero, so the popup sits flush at the edge that gravity picks.
        showAtLocation(parent, gravity, 0, 0);
    }
}
