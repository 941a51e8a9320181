/*
 * Binds one ParkLot to a list row. The constructor inflates item_park_lotlist, scales it with
 * AutoUtils and caches five text views. setData then fills in the name, the distance from
 * UserSession to the lot's first gate (formatted by ParkingLotFragment.formatDistance), the total
 * and free space counts after fixed labels, and the type, coloured by what it contains.
 */
package com.dalnorex.parking.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.ui.home.ParkingLotFragment;
import com.dalnorex.parking.utils.UserSession;
import com.zhy.autolayout.utils.AutoUtils;

public class ParkLotListViewHodler extends BaseViewHolder<ParkLot> {
    TextView titleView;
    TextView distanceView;
    TextView totalSpacesView;
    TextView emptySpacesView;
    TextView typeView;

    public ParkLotListViewHodler(ViewGroup parent) {
        super(parent, R.layout.item_park_lotlist);
        AutoUtils.autoSize(itemView);
        // The text views are looked up once here, so binding each item reuses them.
        titleView=(TextView)$(R.id.title);
        distanceView=(TextView)$(R.id.distance);
        totalSpacesView=(TextView)$(R.id.tv_totleParkLot);
        emptySpacesView=(TextView)$(R.id.tv_emptyPark);
        typeView=(TextView)$(R.id.tv_type);
    }

    @Override
    public void setData(ParkLot data) {
        super.setData(data);
        titleView.setText(data.getName());
        // Distance is measured to the first gate only; lots without gates show no distance.
        if (data!=null && data.getParkgateList()!=null && data.getParkgateList().size()!=0)
            distanceView.setText(String.valueOf(ParkingLotFragment.formatDistance((long) UserSession.getInstance().getDistanceTo(data.getParkgateList().get(0).getPosition()))));
        else
            distanceView.setText("");
        totalSpacesView.setText(String.valueOf("总车位："+data.getParkingSpaces()));
        emptySpacesView.setText(String.valueOf("空车位："+data.getParkingSpacesAvailable()));
        typeView.setText(data.getType());
        // Types containing "路边" are coloured titleColor; every other type uses google_green.
        if (data.getType().contains("路边")){
            // The colour is set on both branches for the same reuse reason, since a recycled row
            // would otherwise keep the last bound lot's colour.
            typeView.setTextColor(MAplication.getAppContext().getResources().getColor(R.color.titleColor));
        }else {
            typeView.setTextColor(MAplication.getAppContext().getResources().getColor(R.color.google_green));
        }
    }
}
