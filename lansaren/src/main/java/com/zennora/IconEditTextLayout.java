package com.zennora;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row: the EditText it holds in its layout; getText is null while the field is empty.
 */
public class IconEditTextLayout extends LinearLayout {
    public IconEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                String text = ((EditText) getChildAt(i)).getText().toString();
                return TextUtils.isEmpty(text) ? null : text;
            }
        }
        return null;
    }
}
