/*
 * Binds each unpaid parking bill to a list row. The row shows plate number, entry and exit times,
 * a two-colour amount, address and parking duration, plus a pay button. A click on that button
 * hands the row's plate number and bill to the listener set through setOnPayClickListener.
 */
package com.lansaren.parking.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.BillArrearage;
import com.lansaren.parking.utils.ColorTextUtils;
import com.lansaren.parking.utils.DurationUtils;
import com.lansaren.parking.utils.MoneyUtils;

/**
 * 欠费的适配器
 */

public class ArrearsAdapter extends BaseQuickAdapter<BillArrearage,BaseViewHolder> {
    public ArrearsAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BillArrearage item) {
        helper.setText(R.id.text_card_num,item.getPlate_number());

        // TextUtils.isEmpty covers both null and empty times, which are replaced by a fixed
        // not-found message rather than a bare label.
        helper.setText(R.id.text_jinchang,TextUtils.isEmpty(item.getIn_time())?"进场：未查询到对应时间":"进场："+item.getIn_time());
        helper.setText(R.id.text_chuchang,TextUtils.isEmpty(item.getOut_time())?"出场：未查询到对应时间":"出场："+item.getOut_time());
        String amountText=MoneyUtils.format(item.getAmount())+"元";
        // The formatted amount is passed again as the part of amountText to pick out, apart from the
        // trailing 元.
        helper.setText(R.id.text_money, ColorTextUtils.getColoredText(mContext, amountText, MoneyUtils.format(item.getAmount()), R.color.text_20, R.color.text_red));


        helper.setText(R.id.text_location,item.getAddress());
        helper.setText(R.id.text_whenlong,"停车时长："+ DurationUtils.format(item.getCharge_duration()));

        // A new listener is attached on each bind, so a recycled row always pays for the bill it
        // currently shows. payClickListener is called without a null check, so
        // setOnPayClickListener must be called before the user can press pay.
        helper.getView(R.id.text_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payClickListener.onPayClick(item.getPlate_number(),item);
            }
        });

    }
    private OnPayClickListener payClickListener;

    public void setOnPayClickListener(OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    public interface OnPayClickListener{
        void onPayClick(String plateNumber,BillArrearage item);
    }
}
