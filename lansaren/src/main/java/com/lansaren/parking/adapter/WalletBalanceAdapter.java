/*
 * Binds account records to wallet rows with a top-up label picked from the payment channel, a
 * signed amount and the creation time.
 */
package com.lansaren.parking.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.BillRecordfInfo;
import com.lansaren.parking.utils.MoneyUtils;

/**
 * 钱包余额的适配器
 */

public class WalletBalanceAdapter extends BaseQuickAdapter<BillRecordfInfo, BaseViewHolder> {
    public WalletBalanceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillRecordfInfo item) {
        String payment_channel = item.getPayment_channel();
        // Channels other than alipay, wechatpay and unionpay fall back to the generic account
        // label. A null channel would throw.
        helper.setText(R.id.text_name,payment_channel.equals("alipay")?"支付宝充值":payment_channel.equals("wechatpay")?"微信充值":payment_channel.equals("unionpay")?"银联充值":"账户充值");
        // Only positive amounts get a '+' prefix.
        if (item.getAmount()>0){
            helper.setText(R.id.text_money,"+"+ MoneyUtils.format(item.getAmount())+"元");
        }else {
            helper.setText(R.id.text_money,MoneyUtils.format(item.getAmount())+"元");
        }

        helper.setText(R.id.text_time, item.getCreated_time());
    }
}
