/*
 * Feeds BillinfoBean records into the bill list. Storage, load-more and footers come from
 * RecyclerArrayAdapter, and every row, whatever its view type, is a BillRecordViewHodler built on
 * the parent.
 */
package com.dalnorex.parking.ui.record;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dalnorex.parking.mvp.billrecord.BillinfoBean;

public class BillRecordAdapter extends RecyclerArrayAdapter<BillinfoBean> {

    public BillRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillRecordViewHodler(parent);
    }
}
