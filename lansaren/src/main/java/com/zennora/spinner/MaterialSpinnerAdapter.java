/*
 * Holds the items as rows of Android's one-line list layout, so MaterialSpinner's popup shows one
 * text line per item.
 */
package com.zennora.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** MaterialSpinner's items, each shown as its toString(). */
public class MaterialSpinnerAdapter<T> extends ArrayAdapter<T> {
    public MaterialSpinnerAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
