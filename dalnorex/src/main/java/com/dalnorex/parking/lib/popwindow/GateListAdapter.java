package com.dalnorex.parking.lib.popwindow;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of the gate chooser: one gate label each.
 */
public class GateListAdapter extends ArrayAdapter<String> {

    public GateListAdapter(List<String> gates, Context context) {
        super(context, android.R.layout.simple_list_item_1, gates);
    }
}
