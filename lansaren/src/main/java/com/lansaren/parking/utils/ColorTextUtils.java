package com.lansaren.parking.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class ColorTextUtils {
    public static CharSequence getColoredText(Context context, String text, String part, int colorRes, int partColorRes) {
        return getColoredText(context, text, part, colorRes, partColorRes, false);
    }

    /** The text in one colour with the first occurrence of part in another, bold if asked. */
    public static CharSequence getColoredText(Context context, String text, String part, int colorRes, int partColorRes,
                                              boolean bold) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.indexOf(part);
        if (start >= 0) {
            int end = start + part.length();
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, partColorRes)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
