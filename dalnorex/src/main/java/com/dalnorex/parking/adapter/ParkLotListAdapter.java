/*
 * RecyclerArrayAdapter of ParkLot items. Every view type gets a new ParkLotListViewHodler built
 * from the parent, so all rows share one holder type.
 */
package com.dalnorex.parking.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;

public class ParkLotListAdapter extends RecyclerArrayAdapter<ParkLot> {
    public ParkLotListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkLotListViewHodler(parent);
    }
}
