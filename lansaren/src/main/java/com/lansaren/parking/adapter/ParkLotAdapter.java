/*
 * Backs a list of lots with Android's two-line item layout, the name on the first line and the
 * address on the second. The list is kept as given, not copied, so changes to it show after
 * notifyDataSetChanged. Item ids are the lots' own ids.
 */
package com.lansaren.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansaren.parking.bean.ParkLot;

import java.util.List;

/**
 * Lots found by name: name and address per row.
 */
public class ParkLotAdapter extends BaseAdapter {
    private final Context context;
    private final List<ParkLot> lots;

    public ParkLotAdapter(Context context, List<ParkLot> lots) {
        this.context = context;
        this.lots = lots;
    }

    @Override
    public int getCount() {
        return lots.size();
    }

    @Override
    public ParkLot getItem(int position) {
        return lots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return lots.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in, so only the two texts are set on each
        // call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(lots.get(position).getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(lots.get(position).getAddress());
        return row;
    }
}
