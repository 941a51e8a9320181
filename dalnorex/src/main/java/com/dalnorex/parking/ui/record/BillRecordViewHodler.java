/*
 * Binds one BillinfoBean into an item_bill_record row. The constructor scales the inflated layout
 * with AutoUtils and looks up the five views once, and setData fills them for each item. The
 * payment channel chooses the title text, icon, amount sign and colour, and the paid flag chooses
 * the state text and colour.
 */
package com.dalnorex.parking.ui.record;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.dalnorex.parking.R;
import com.dalnorex.parking.mvp.billrecord.BillinfoBean;

import java.text.DecimalFormat;
import com.zhy.autolayout.utils.AutoUtils;

public class BillRecordViewHodler extends BaseViewHolder<BillinfoBean> {


    ImageView icon;
    TextView styleView;
    TextView timeView;
    TextView moneyView;
    TextView stateView;


    /**
     * Prints at least one integer digit and exactly two decimals: 5 becomes "5.00" and 1234.5
     * becomes "1234.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("######0.00");


    public BillRecordViewHodler(ViewGroup parent) {
        super(parent, R.layout.item_bill_record);
        AutoUtils.autoSize(itemView);
        icon = (ImageView) $(R.id.iv_icon);
        styleView = (TextView) $(R.id.tv_style);
        timeView = (TextView) $(R.id.tv_time);
        moneyView = (TextView) $(R.id.tv_money);
        stateView = (TextView) $(R.id.tv_state);
    }

    @Override
    public void setData(BillinfoBean item) {
        super.setData(item);
        // Must not be null, because equals is called on it below. A channel other than the four
        // compared leaves the title, icon and amount as the view last had them.
        String payment_channel = item.getPayment_channel();
        /**账单记录时间**/
        timeView.setText(item.getCreated_time());
        //缴费状态
        if (!item.isPaid()) {
            stateView.setText("未交易完成");
            stateView.setTextColor(getContext().getResources().getColor(R.color.money_red));
        } else {
            stateView.setText("已交易完成");
            stateView.setTextColor(getContext().getResources().getColor(R.color.edittext_stroke));
        }
        if (payment_channel.equals("dadapay")) {
            //dadapay支付
            styleView.setText(item.getPlate_number());
            icon.setBackgroundResource(R.mipmap.app_logo);
            /**账单记录金额**/
            String amounts = amountFormat.format(Double.parseDouble(String.valueOf(item.getAmount())) / 100);
            moneyView.setText(amounts);
            moneyView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else if (payment_channel.equals("alipay")) {
            styleView.setText(item.getOrder_desc());
            icon.setBackgroundResource(R.mipmap.pay_alipay);
            /**账单记录金额**/
            String amounts = amountFormat.format(Double.parseDouble(String.valueOf(item.getAmount())) / 100);
            // The alipay, wechatpay and unionpay branches differ only in their icon. Each shows
            // the order description and the amount with a "+" prefix in titleColor, so 500 shows
            // as "+5.00".
            moneyView.setText("+" + amounts);
            moneyView.setTextColor(getContext().getResources().getColor(R.color.titleColor));
        } else if (payment_channel.equals("wechatpay")) {
            styleView.setText(item.getOrder_desc());
            icon.setBackgroundResource(R.mipmap.pay_wechat);
            /**账单记录金额**/
            String amounts = amountFormat.format(Double.parseDouble(String.valueOf(item.getAmount())) / 100);
            moneyView.setText("+" + amounts);
            moneyView.setTextColor(getContext().getResources().getColor(R.color.titleColor));
        } else if (payment_channel.equals("unionpay")) {
            styleView.setText(item.getOrder_desc());
            icon.setBackgroundResource(R.mipmap.pay_bank);
            /**账单记录金额**/
            String amounts = amountFormat.format(Double.parseDouble(String.valueOf(item.getAmount())) / 100);
            moneyView.setText("+" + amounts);
            moneyView.setTextColor(getContext().getResources().getColor(R.color.titleColor));
        }

    }
}
