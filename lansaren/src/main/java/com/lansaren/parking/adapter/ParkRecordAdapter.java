/*
 * Binds parking records to rows. Each row shows the lot name in two places, entry and exit times
 * with a not-found fallback, a charge shown as a deduction, and an icon for roadside or in-lot
 * parking.
 */
package com.lansaren.parking.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.ParkRecord;
import com.lansaren.parking.utils.MoneyUtils;

/**
 * 停车记录的适配器
 */

public class ParkRecordAdapter extends BaseQuickAdapter<ParkRecord, BaseViewHolder> {
    public ParkRecordAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ParkRecord parkRecord) {
        if (holder.getAdapterPosition()==0){
            holder.setGone(R.id.item_gap,true);
        }else {
            holder.setGone(R.id.item_gap,false);
        }

        holder.setText(R.id.recored_title,parkRecord.getParklot());

        holder.setText(R.id.enter_time,TextUtils.isEmpty(parkRecord.getIn_time())?"进场：未查询到对应时间":"进场："+parkRecord.getIn_time());
        holder.setText(R.id.out_time,TextUtils.isEmpty(parkRecord.getOut_time())?"出场：未查询到对应时间":"出场："+parkRecord.getOut_time());

        holder.setText(R.id.text_lot,parkRecord.getParklot());
        // The check is on the formatted text, so any amount that formats to '0.00' gets no minus
        // sign. Every other amount is prefixed with '-'.
        if (TextUtils.equals(MoneyUtils.format(parkRecord.getAmount()),"0.00")){
            holder.setText(R.id.money,MoneyUtils.format(parkRecord.getAmount()));

        }else {
            holder.setText(R.id.money,"-"+MoneyUtils.format(parkRecord.getAmount()));
        }

        // Only a lot type of exactly '路边' gets the roadside icon. Null or any other value uses the
        // in-lot icon.
        if (TextUtils.equals("路边",parkRecord.getLot_type())){
            holder.setImageResource(R.id.img_lot_type,R.mipmap.ic_car_lubian);
        }else {
            holder.setImageResource(R.id.img_lot_type,R.mipmap.ic_car_changnei);
        }

    }
}
