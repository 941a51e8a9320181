/*
 * Binds coupons to list rows and styles every row by the single state passed to the constructor: 0
 * is available, 1 is used, and anything else is expired. Name, face value and validity range are
 * filled the same way for all states.
 */
package com.lansaren.parking.adapter;

import android.support.v4.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.utils.TimeFormatter;

/***********************************
 * 描述：优惠卷的列表数据
 **********************************/

public class CashCouponAdapter extends BaseQuickAdapter<CashCouponBean,BaseViewHolder> {

    /**
     * This is fixed per adapter, so one list shows coupons of only one state.
     */
    int couponState;//优惠券的状态

    public CashCouponAdapter(int layoutResId,int state) {
        super(layoutResId);
        couponState = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashCouponBean item) {
        // The available branch changes only the background and leaves text and colours at the
        // layout's values. Since the state never changes, recycled rows never carry another
        // state's styling.
        if (couponState == 0){
            //可用
            helper.setBackgroundRes(R.id.rl_top,R.mipmap.cash_coupon_head_bg);
        }else  if (couponState == 1){
            //已使用
            helper.setGone(R.id.label_view,true);
            helper.setText(R.id.text_fanwei,"已使用");
            helper.setBackgroundRes(R.id.rl_top,R.mipmap.cash_coupon_head_bg);

        }else {
            //已过期
            helper.setBackgroundRes(R.id.rl_top,R.mipmap.cash_coupon_head_un_bg);
            helper.setTextColor(R.id.text_juan,ActivityCompat.getColor(mContext,R.color.text_cash_coupon));
            helper.setTextColor(R.id.text_youxiaoqi,ActivityCompat.getColor(mContext,R.color.text_cash_coupon));
            helper.setTextColor(R.id.text_fanwei,ActivityCompat.getColor(mContext,R.color.text_cash_coupon));
            helper.setTextColor(R.id.text_money,ActivityCompat.getColor(mContext,R.color.text_cash_coupon));
            helper.setTextColor(R.id.text_yuan,ActivityCompat.getColor(mContext,R.color.text_cash_coupon));
            helper.setText(R.id.text_fanwei,"已过期");

        }
        helper.setText(R.id.text_juan,item.getCampaign_displayname());
        // The denomination is divided by 100 before display. With an integer type, 1050 shows as
        // 10.
        helper.setText(R.id.text_money,String.valueOf(item.getDenomination()/100));
        helper.setText(R.id.text_youxiaoqi,"有效期: "+ TimeFormatter.format(item.getValid_begintime())+"至"+ TimeFormatter.format(item.getValid_endtime()));
    }
}
