package com.dalnorex.parking.library.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list row that slides open to show the view under it (the first child).
 */
public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
