// Stand-in for WuXiaolong AndroidUtils' DisplayMetricsUtil (obfuscated as c): a(Context, float) = dip2px.
package com.wuxiaolong.androidutils.library;

import android.content.Context;

public class c {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
