// Stand-in for zhy AutoLayout's AutoUtils: autoSize(View). The config uses the device
// size and no design size is given, so sizes stay as the layout gives them.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
