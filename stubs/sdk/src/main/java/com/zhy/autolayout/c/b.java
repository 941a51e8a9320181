// Stand-in for zhy AutoLayout's AutoUtils (obfuscated as c.b): a(View) = autoSize. The config uses the device
// size and no design size is given, so sizes stay as the layout gives them.
package com.zhy.autolayout.c;

import android.view.View;

public class b {

    public static void a(View view) {
    }
}
