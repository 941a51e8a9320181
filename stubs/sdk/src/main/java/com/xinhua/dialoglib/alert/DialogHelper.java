// Stands in for the com.xinhua dialog library's DialogHelper.
package com.xinhua.dialoglib.alert;

import android.content.Context;

public class DialogHelper {
    /** Shows a CommonDialog; a null title is left out, a null listener's button just dismisses. */
    public static CommonDialog showDialog(Context context, String title, String negativeText, String positiveText, String message,
                                          CommonDialog.OnButtonClickListener negative, CommonDialog.OnButtonClickListener positive) {
        CommonDialog dialog = new CommonDialog(context, title, message, negativeText, positiveText, negative, positive);
        dialog.show();
        return dialog;
    }
}
