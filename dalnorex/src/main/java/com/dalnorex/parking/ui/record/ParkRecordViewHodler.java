/*
 * Binds one ParkRecordsBean into an item_record_park row: the parking lot name, the entry and exit
 * times, the amount, and the lot type with a colour that depends on it. The constructor scales the
 * layout and looks up the views once.
 */
package com.dalnorex.parking.ui.record;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.mvp.parkingrecord.ParkRecordsBean;

import java.text.DecimalFormat;
import com.zhy.autolayout.utils.AutoUtils;

public class ParkRecordViewHodler extends BaseViewHolder<ParkRecordsBean> {


    TextView parkTitle;
    TextView enterTimeView;
    TextView outTimeView;
    TextView moneyView;
    TextView yuanView;

    private DecimalFormat amountFormat = new DecimalFormat("######0.00");


    public ParkRecordViewHodler(ViewGroup parent) {
        super(parent, R.layout.item_record_park);
        AutoUtils.autoSize(itemView);
        parkTitle = (TextView) $(R.id.recored_title);
        enterTimeView = (TextView) $(R.id.enter_time);
        outTimeView = (TextView) $(R.id.out_time);
        moneyView = (TextView) $(R.id.money);
        yuanView = (TextView) $(R.id.yuan);
    }

    @Override
    public void setData(ParkRecordsBean item) {
        super.setData(item);
        parkTitle.setText(item.getParklot());
        // A null time shows a fixed placeholder instead of the text "null".
        if (item.getIn_time() != null) {
            enterTimeView.setText(String.valueOf("进场：" + item.getIn_time()));
        } else {
            enterTimeView.setText("进场：" + "未查询到对应时间");
        }
        if (item.getOut_time() != null) {
            outTimeView.setText(String.valueOf("出场：" + item.getOut_time()));
        } else {
            outTimeView.setText("出场：" + "未查询到对应时间");
        }
        // The amount is in hundredths, so 300 shows as "3.00".
        String amounts = amountFormat.format(Double.parseDouble(String.valueOf(item.getAmount())) / 100);
        moneyView.setText(amounts);
        yuanView.setText(String.valueOf(item.getLot_type() + "停车场"));
        // Lot types containing "路边" are shown in titleColor and all others in google_green. The
        // lot type must not be null, because contains is called on it. Colours are read through
        // the application context.
        if (item.getLot_type().contains("路边")) {
            yuanView.setTextColor(MAplication.getAppContext().getResources().getColor(R.color.titleColor));
        } else {
            yuanView.setTextColor(MAplication.getAppContext().getResources().getColor(R.color.google_green));
        }

    }
}
