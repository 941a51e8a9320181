/*
 * Rounds dp times system density: 10 dp at density 2.0 gives 20 px.
 */
package com.zennora.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
