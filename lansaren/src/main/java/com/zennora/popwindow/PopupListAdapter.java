package com.zennora.popwindow;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One line of text per row of a popup's list.
 */
public class PopupListAdapter extends ArrayAdapter<String> {

    public PopupListAdapter(List<String> rows, Context context) {
        super(context, android.R.layout.simple_list_item_1, rows);
    }
}
