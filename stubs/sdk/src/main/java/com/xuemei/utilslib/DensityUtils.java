// Stands in for xuemei utilslib DensityUtils.
package com.xuemei.utilslib;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
