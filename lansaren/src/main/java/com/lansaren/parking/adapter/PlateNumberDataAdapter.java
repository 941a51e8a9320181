/*
 * Binds the user's plate records to rows showing bind state, a first-row colour scheme, appeal
 * status, and the plate split into its first character and the rest. Edit, delete and bind buttons
 * are registered as child clicks, so the owner handles them through the base adapter's child click
 * listener.
 */
package com.lansaren.parking.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.UserInfo;
import com.xuemei.utilslib.Logger;

import java.util.List;

public class PlateNumberDataAdapter extends BaseQuickAdapter<UserInfo.PlateNumberData, BaseViewHolder> {


    public PlateNumberDataAdapter(@LayoutRes int layoutResId,  @Nullable List<UserInfo.PlateNumberData> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo.PlateNumberData item) {
        ImageView imageView=(ImageView)helper.getView(R.id.ic_binded);
        TextView textView=(TextView)helper.getView(R.id.text_bangding);
        // The button label is the action to take: bound plates show unbind, and unbound plates
        // show bind.
        if(item.isBind_state()){
            imageView.setVisibility(View.VISIBLE);
            textView.setText("解绑");
        }else {
            imageView.setVisibility(View.GONE);
            textView.setText("绑定");
        }


        // Only the first row gets the blue background and title colour. All others get yellow.
        if (helper.getAdapterPosition()==0){
            helper.setBackgroundRes(R.id.ll_container, R.mipmap.car_blue_bg);

            helper.setTextColor(R.id.text_title, ActivityCompat.getColor(mContext, R.color.text_blue));
        }else {
            helper.setBackgroundRes(R.id.ll_container, R.mipmap.car_yel_bg);
            helper.setTextColor(R.id.text_title, ActivityCompat.getColor(mContext, R.color.text_yellow));
        }

        //申述状态说明
        String appeal_state = item.getAppeal_state();
        String appeal_result = item.getAppeal_result();
        // An appeal state of 'false' in any case shows the result area, and a result of 'None'
        // means no result yet. Appeal state must not be null here, and the result must not be null
        // inside this branch.
        if(appeal_state.equalsIgnoreCase("false")){
            helper.setVisible(R.id.appeal_result_rl,true);
            if(appeal_result.equalsIgnoreCase("None")){//尚无申诉结果
                helper.setText(R.id.appeal_result_txt,"申诉中");
            }else{
                helper.setText(R.id.appeal_result_txt,appeal_result);
            }
        }else{
            // setGone with false hides the area so it takes no space.
            helper.setGone(R.id.appeal_result_rl,false);
        }
        Logger.log("PlateNumberDataAdapter-convert:"+item.toString());
        Logger.log("PlateNumberDataAdapter-convert: 判断申诉状态，是否显示状态说明-"+(item.getAppeal_state().equalsIgnoreCase("false")));

        String vehicles = item.getVehicles();
        // vehicles must be non-empty. For example, '京A12345' splits into '京' and 'A12345'.
        helper.setText(R.id.text_title,vehicles.substring(0,1));
        helper.setText(R.id.text_num,vehicles.substring(1,vehicles.length()));
        helper.addOnClickListener(R.id.text_xiugai);
        helper.addOnClickListener(R.id.text_shanchu);
        helper.addOnClickListener(R.id.text_bangding);

    }






}
