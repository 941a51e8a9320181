/*
 * Binds vehicles to rows. The first row is blue and the others are yellow, and the plate is split
 * into its first character and the rest. Taps on edit, delete and title are passed on as child
 * clicks.
 */
package com.lansaren.parking.adapter;

import android.support.v4.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.UserInfo;

public class VehicleAdapter extends BaseQuickAdapter<UserInfo.Vehicle, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, UserInfo.Vehicle item) {




        if (helper.getAdapterPosition()==0){
            helper.setBackgroundRes(R.id.ll_container, R.mipmap.car_blue_bg);

            helper.setTextColor(R.id.text_title, ActivityCompat.getColor(mContext, R.color.text_blue));
        }else {
            helper.setBackgroundRes(R.id.ll_container, R.mipmap.car_yel_bg);
            helper.setTextColor(R.id.text_title, ActivityCompat.getColor(mContext, R.color.text_yellow));
        }

        String plate_number = item.getPlate_number();
        // A plate like '粤B8888' shows as '粤' and 'B8888'. An empty plate would throw.
        helper.setText(R.id.text_title,plate_number.substring(0,1));
        helper.setText(R.id.text_num,plate_number.substring(1,plate_number.length()));
        helper.addOnClickListener(R.id.text_xiugai);
        helper.addOnClickListener(R.id.text_shanchu);
        helper.addOnClickListener(R.id.text_title);

    }

    /**
     * This constructor is protected and passes 0 as the layout id, so only a subclass or
     * same-package code can create the adapter.
     */
    protected VehicleAdapter() {
        super(0);
    }
}
