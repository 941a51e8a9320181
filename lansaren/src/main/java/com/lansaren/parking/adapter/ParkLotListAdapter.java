/*
 * Binds nearby parking lots to rows. Each row shows an availability dot and label chosen from free
 * spaces, name, distance from the first gate, address, lot type, total spaces and a navigate
 * button. Pressing navigate passes the first gate's name and coordinates to the listener from
 * setOnNavigateListener, if one is set. Lots without gates show no distance and get no navigate
 * action.
 */
package com.lansaren.parking.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.Parkgate;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.utils.MoneyUtils;
import com.xuemei.utilslib.ListUtils;

import java.util.List;

/**
 * 附近停车场的适配器
 */

public class ParkLotListAdapter extends BaseQuickAdapter<ParkLot, BaseViewHolder> {
    public ParkLotListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, ParkLot item) {
        TextView tvEmptyPark = (TextView) helper.getView(R.id.tv_emptyPark);
        // Row 0 gets a different gap setting from all later rows. Both branches run, so recycled
        // rows are reset.
        if (helper.getAdapterPosition()==0){
            helper.setGone(R.id.item_gap,true);
        }else {
            helper.setGone(R.id.item_gap,false);
        }

        ImageView ivHint = (ImageView) helper.getView(R.id.iv_hint);//空车位多少的指示圆点
        boolean compareFewPlaces;
        boolean compareMorePlaces;
        int freeSpaces = item.getParkingSpacesAvailable();
        // After the flips below, compareFewPlaces means freeSpaces <= 20 and compareMorePlaces
        // means freeSpaces <= 50.
        compareFewPlaces=((freeSpaces >= 20) && (freeSpaces != 20));
        compareMorePlaces = ((freeSpaces >=50) && (freeSpaces != 50));
        // over50 is the only test computed directly, and it is never flipped.
        boolean over50 = freeSpaces>50;
        if (compareFewPlaces) {
            compareFewPlaces=false;
        } else {
            compareFewPlaces=true;
        }
        if (compareMorePlaces) {
            compareMorePlaces=false;
        } else {
            compareMorePlaces=true;
        }
        // Every value hits at least one of the three blocks (above 50, or at most 50), so the dot
        // and label are always reset on rebinding.
        if (over50) {
            ivHint.setBackgroundResource(R.drawable.shape_circle_green);
            tvEmptyPark.setText("空车位：大量");
            tvEmptyPark.setTextColor(Color.parseColor("#008744"));
        }
        if (compareMorePlaces) {
            ivHint.setBackgroundResource(R.drawable.shape_circle_yellow);
            tvEmptyPark.setText("空车位：充裕");
            tvEmptyPark.setTextColor(Color.parseColor("#ffa700"));
        }
        // Order matters. For freeSpaces <= 20 both the yellow and the red blocks run, and red,
        // written last, wins. For example, 60 is green, 35 is yellow, and 20, 0 or a negative is red.
        if (compareFewPlaces) {
            ivHint.setBackgroundResource(R.drawable.shape_circle_red);
            tvEmptyPark.setText("空车位：紧张");
            tvEmptyPark.setTextColor(Color.parseColor("#fc0803"));
        }
        View navigateButton = helper.getView(R.id.tv_daohang);


        helper.setText(R.id.title,item.getName());
        // Distance comes from the first gate's position, truncated to a long before formatting.
        // With no gates this text is cleared.
        if (!ListUtils.isEmpty(item.getParkgateList()))
            helper.setText(R.id.distance,
                    "距离:" + MoneyUtils.formatDistance((long)UserManager.getInstance().getDistance(item.getParkgateList().get(0).getPosition())));
        else helper.setText(R.id.distance, "");


        helper.setText(R.id.tv_address,item.getAddress());
        // Any type other than '封闭' shows as on-street parking. getType must not be null.
        helper.setText(R.id.tv_type,item.getType().equals("封闭")?"车场停车":"路内停车");

        helper.setText(R.id.tv_totleParkLot,"总车位："+item.getParkingSpaces()+"个");

        List<Parkgate> parkgateList = item.getParkgateList();
        // With an empty gate list, the row's click listener is removed on this bind.
        if (!ListUtils.isEmpty(parkgateList)){
            // The gate fields are copied into final locals so the anonymous listener can capture
            // this bind's values.
            final String gateName = parkgateList.get(0).getGatename();
            final double latitude = parkgateList.get(0).getLatitude();
            final double longitude = parkgateList.get(0).getLongitude();
            navigateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at click time, so one set after binding still
                    // applies. With none set, the click is ignored.
                    if (navigateListener!=null)navigateListener.onNavigate(gateName,latitude,longitude);
                }
            });
        } else navigateButton.setOnClickListener(null);


    }

    /**
     * Passing null disables navigation clicks without rebinding rows.
     */
    public void setOnNavigateListener(ParkLotListAdapter.OnNavigateListener navigateListener) {
        this.navigateListener = navigateListener;
    }

    private OnNavigateListener navigateListener;
    /**
     * Receives the first gate's name, latitude and longitude for the tapped lot.
     */
    public interface OnNavigateListener{
        void onNavigate(String gateName,double latitude,double longitude);
    }
}
