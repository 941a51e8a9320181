// Stand-in for WuXiaolong AndroidUtils' DisplayMetricsUtil: dip2px(Context, float).
package com.wuxiaolong.androidutils.library;

import android.content.Context;

public class DisplayMetricsUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
