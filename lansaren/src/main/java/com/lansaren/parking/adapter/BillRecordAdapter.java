/*
 * Binds each account bill record to a row showing time, status text, signed amount and a channel
 * label with icon. The label separates spending ('dadapay') from top-ups, and each top-up icon is
 * picked by payment channel name.
 */
package com.lansaren.parking.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.BillRecordfInfo;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.MoneyUtils;

/**
 * 账单记录适配器
 */

public class BillRecordAdapter extends BaseQuickAdapter<BillRecordfInfo,BaseViewHolder> {
    public BillRecordAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder holder, BillRecordfInfo item) {
        // This default icon stays for top-ups whose channel is not alipay, wechatpay or unionpay.
        int typeicon = R.mipmap.icon_pay_xxtx;
        // Only the first row gets a different gap setting. Both branches set it because rows are
        // recycled.
        if (holder.getAdapterPosition()==0){
            holder.setGone(R.id.item_gap,true);
        }else {
            holder.setGone(R.id.item_gap,false);
        }

        holder.setText(R.id.text_time, item.getCreated_time());
        // A status of 0 on a paid record gets a fixed completed message. Any other status, or 0 on
        // an unpaid record, is looked up through ErrorMessages.
        int status = item.getStatus();
        //状态
        if (status==0&&item.isPaid()){
            holder.setText(R.id.text_state,"已支付,订单已完成");
        }else {
            holder.setText(R.id.text_state, ErrorMessages.getMessage(status));
        }

        //钱
        if (item.getAmount()>0){
            // Only amounts above zero get a leading '+'. Zero and negative values rely on the
            // formatted text alone.
            holder.setText(R.id.text_money,"+"+ MoneyUtils.format(item.getAmount())+"元");
        }else {
            holder.setText(R.id.text_money,MoneyUtils.format(item.getAmount())+"元");
        }

        //图标
        String payment_channel = item.getPayment_channel();
        // payment_channel must be non-null, since equals is called on it.
        if (payment_channel.equals("dadapay")){
            holder.setText(R.id.text_desc,"账户消费");
            typeicon = R.mipmap.icon_pay_xxtx;
        }else {
            holder.setText(R.id.text_desc,"账户充值");
            if (payment_channel.equals("alipay")){//支付宝
                typeicon = R.mipmap.icon_pay_ali;
            }else if (payment_channel.equals("wechatpay")){//微信
                typeicon = R.mipmap.icon_pay_wechat;
            }else if (payment_channel.equals("unionpay")){//银联
                typeicon = R.mipmap.icon_pay_yinlian;
            }
        }
        holder.setImageResource(R.id.img_type,typeicon);


    }
}
