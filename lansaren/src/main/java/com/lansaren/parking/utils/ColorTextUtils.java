/*
 * Builds a styled CharSequence in which the whole text gets one colour resource and the first
 * match of a substring gets a second colour, bold when asked. The five-argument getColoredText and
 * highlight both pass straight through to the six-argument form with bold off, so all styling
 * happens in that one method.
 */
package com.lansaren.parking.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Text in one colour with a part of it in another.
 */
public class ColorTextUtils {

    public static CharSequence getColoredText(Context context, String text, String part, int colorRes, int partColorRes) {
        return getColoredText(context, text, part, colorRes, partColorRes, false);
    }

    /** The first occurrence of part gets partColorRes, and bold if asked. */
    public static CharSequence getColoredText(Context context, String text, String part, int colorRes, int partColorRes, boolean bold) {
        SpannableString colored = new SpannableString(text);
        // The base colour covers every character, including the part; the part's colour span is
        // added afterwards over its own range, so those characters carry both spans.
        colored.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf finds only the first occurrence. When part is absent it returns -1, and the text
        // keeps just the base colour. For "剩余5个车位" with part "5", start is 2 and end is 3.
        int start = text.indexOf(part);
        if (start >= 0) {
            int end = start + part.length();
            colored.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, partColorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                colored.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return colored;
    }

    public static CharSequence highlight(Context context, String text, String part, int colorRes, int partColorRes) {
        return getColoredText(context, text, part, colorRes, partColorRes);
    }
}
