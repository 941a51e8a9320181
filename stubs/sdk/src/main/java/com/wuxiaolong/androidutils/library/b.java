// Stand-in for WuXiaolong AndroidUtils' AppUtils (obfuscated as b): a(Activity) = hideSoftInput.
package com.wuxiaolong.androidutils.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class b {

    public static void a(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
