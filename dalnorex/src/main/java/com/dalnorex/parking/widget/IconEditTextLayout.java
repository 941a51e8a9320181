package com.dalnorex.parking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One input row; android:hint and android:inputType of the layout go to its field.
 */
public class IconEditTextLayout extends LinearLayout {
    private final EditText editText;

    public IconEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        editText = new EditText(context);
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, android.text.InputType.TYPE_CLASS_TEXT));
        editText.setTextColor(Color.BLACK);
        a.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
