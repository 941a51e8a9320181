/*
 * Supplies parking records to an EasyRecyclerView list; the inherited array adapter holds the
 * items, and this subclass only decides how each row holder is built.
 */
package com.dalnorex.parking.ui.record;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dalnorex.parking.mvp.parkingrecord.ParkRecordsBean;

/**
 * Adapter for parking records. Every view type gets a ParkRecordViewHodler.
 */
public class ParkRecordAdapter extends RecyclerArrayAdapter<ParkRecordsBean> {

    /**
     * ParkRecordFragment builds it with its own context and fills it through the inherited clear
     * and addAll.
     */
    public ParkRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is never read.
        return new ParkRecordViewHodler(parent);
    }
}
