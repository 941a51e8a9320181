/*
 * Shows the details of one parking lot and starts navigation to one of its gates. loadExtras
 * decodes the ParkLot that the list screen sends as JSON, and showParkInfo writes its name,
 * distance, address, space counts, price and picture into the bound views. The navigate button
 * leads to showNavigateOptions, which navigates at once when there is one gate and otherwise
 * offers a popup list of gates; both paths end in navigateTo, which needs the current location
 * from UserManager.
 */
package com.lansaren.parking.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.navi.NaviHelper;
import com.zennora.popwindow.CustomPopupWindow;
import com.zennora.popwindow.PopupListAdapter;
import com.lansaren.parking.R;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.utils.ColorTextUtils;
import com.lansaren.parking.utils.ImageLoader;
import com.lansaren.parking.utils.MoneyUtils;
import com.xuemei.utilslib.Logger;

import java.util.ArrayList;
import java.util.List;

public class ParkingDetailActivity extends ParkBaseActivity {

    @BindView(R.id.iv_parkImage)
    ImageView mIvParkImage;

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_lotadress)
    TextView mTvLotadress;

    @BindView(R.id.tv_detail_totle)
    TextView mTvDetailTotle;
    @BindView(R.id.tv_detail_empty)
    TextView mTvDetailEmpty;
    @BindView(R.id.tv_parklotName)
    TextView mTvParklotName;
    @BindView(R.id.tv_light)
    TextView mTvLight;
    @BindView(R.id.tv_deatil_distance)
    TextView mTvDeatilDistance;
    /**
     * Set in loadExtras; Gson gives null when the bundle holds no JSON string, and showParkInfo
     * then leaves every view as the layout set it.
     */
    private ParkLot parkLot;
    /**
     * Both are rebuilt each time showNavigateOptions shows the gate list for a lot with more than
     * one gate.
     */
    private PopupListAdapter popupAdapter;
    private CustomPopupWindow popupWindow;


    @OnClick({R.id.img_back, R.id.btn_navigte})
    public void onClick(View view) {
        switch (view.getId()) {
            //底部导航按钮的点击事件
            case R.id.btn_navigte:
                showNavigateOptions(view);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parkdetail;
    }

    @Override
    protected void initData() {
        loadExtras();
        showParkInfo();
    }

    private void loadExtras() {
        // Initialised here so that navigateTo can call NaviHelper.navigate later from this screen.
        NaviHelper.init(this, "YOUR_APP_ID");
        // The extra named lot_data is itself a Bundle whose own lot_data key holds the lot as
        // JSON, the shape ParkingLotListActivity builds when a row is tapped.
        Bundle bundleExtra = getIntent().getBundleExtra("lot_data");
        String parkLotJson = bundleExtra.getString("lot_data");
        Gson gson = new Gson();
        parkLot = gson.fromJson(parkLotJson, ParkLot.class);
        // warnVisible comes from ParkBaseActivity; getBoolean gives false when isVisableWarn is
        // absent.
        warnVisible = bundleExtra.getBoolean("isVisableWarn");
    }

    private void showParkInfo() {
        if (parkLot != null) {
            Logger.print("停车场详情:" + parkLot.toString());
            mTvParklotName.setText(parkLot.getName());
            if (parkLot.getParkgateList() != null && parkLot.getParkgateList().size() != 0) {
                // Measures from the user to the first gate's position and truncates to whole units
                // before formatting, so 1234.9 becomes 1234.
                long distance = (long) UserManager.getInstance().getDistance(parkLot.getParkgateList().get(0).getPosition());
                mTvDeatilDistance.setText(String.valueOf(MoneyUtils.formatDistance(distance)));
            } else {
                mTvDeatilDistance.setText("");
            }

            mTvLotadress.setText(parkLot.getAddress());
            // The full text reads like "120个", and the count alone is passed as the part
            // getColoredText styles.
            String numParkingSpacesText = parkLot.getParkingSpaces() + "个";
            mTvDetailTotle.setText(ColorTextUtils.getColoredText(this, numParkingSpacesText, parkLot.getParkingSpaces() + "",
                    R.color.color_010f13, R.color.color_010f13, true));
            int availableSpaces = parkLot.getParkingSpacesAvailable(); // 可用停车位个数
            // isTight is true for 20 or fewer free spaces and isModerate for 50 or fewer, since
            // each expression negates "at least the bound and not equal to it".
            boolean isTight = (availableSpaces >= 20 && availableSpaces != 20) ? false : true;
            boolean isModerate = availableSpaces >= 50 && availableSpaces != 50 ? false : true;

            boolean isMass = availableSpaces > 50;
            // The checks run in order and a later match overwrites text and colour, so 10 free
            // spaces end on 紧张 in #fc0803, 35 on 充裕 in #ffa700, and 51 or more on 大量 in #008744.
            if (isMass) {
                mTvDetailEmpty.setText(" 空车位：大量");
                mTvDetailEmpty.setTextColor(Color.parseColor("#008744"));
            }
            if (isModerate) {
                mTvDetailEmpty.setText(" 空车位：充裕");
                mTvDetailEmpty.setTextColor(Color.parseColor("#ffa700"));
            }
            if (isTight) {
                mTvDetailEmpty.setText(" 空车位：紧张");
                mTvDetailEmpty.setTextColor(Color.parseColor("#fc0803"));
            }
            mTvLight.setText(parkLot.getPrice());
            loadParkImage();
        }
    }

    private void loadParkImage() {
        // An empty image name falls back to default image 3 as the background; otherwise the image
        // path is appended to ApiConfig.MEDIA_URL and loaded into the view.
        if (!parkLot.getImage().equals("")) {
            ImageLoader.loadImage(this, ApiConfig.MEDIA_URL + parkLot.getImage(), mIvParkImage);
        } else {
            mIvParkImage.setBackgroundResource(ImageLoader.getDefaultImage(3));
        }
    }

    /**
     * Builds one label per gate in gate order: lot name plus gate name, or plus "(默认)" when the
     * first gate's name is empty. For lot "A" with gates "" and "东门" the popup lists "A(默认)" and
     * "A东门", while tapping the second navigates with the label "A(东门)" built in the listener.
     */
    private void showNavigateOptions(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        String parkGateName = null;
        List<String> datas = new ArrayList<>();
        int size = parkLot.getParkgateList().size();
        for (int i = 0; i < size; i++) {
            if (i == 0 && parkLot.getParkgateList().get(0).getGatename().equals("")) {
                parkGateName = parkLot.getName() + "(默认)";
            } else {
                parkGateName = parkLot.getName() + parkLot.getParkgateList().get(i).getGatename();
            }
            datas.add(parkGateName);
        }
        // With a single gate the loop ran once, so parkGateName still holds that gate's label.
        if (datas.size() == 1) {// 只有一个停车出入口
            double destLat = parkLot.getParkgateList().get(0).getLatitude();
            double destLng = parkLot.getParkgateList().get(0).getLongitude();
            navigateTo(destLng, destLat, parkGateName);
        } else {// 有多个停车出入口
            popupWindow = new CustomPopupWindow(this);
            View layout = inflater.inflate(R.layout.item_popup_view, null);
            ListView listView = (ListView) layout.findViewById(R.id.listView);
            popupAdapter = new PopupListAdapter(datas, this);
            listView.setAdapter(popupAdapter);
            MoneyUtils.setListViewHeight(listView);
            popupWindow.setLayout(layout);
            popupWindow.show(view);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes getParkgateList directly, which matches because datas was
                    // filled in the same order, one entry per gate.
                    double destLat = parkLot.getParkgateList().get(position).getLatitude();
                    double destLng = parkLot.getParkgateList().get(position).getLongitude();
                    String parkGateName = parkLot.getName() + "(" + parkLot.getParkgateList().get(position).getGatename() + ")";
                    navigateTo(destLng, destLat, parkGateName);
                }
            });
        }
    }

    /**
     * Builds the destination from latitude and longitude in that order and navigates from the
     * current location with its address string; without a location from UserManager it only shows
     * a toast.
     */
    private void navigateTo(Double destLng, Double destLat, String parkGateName) {
        LatLng destLatLng = new LatLng(destLat, destLng);
        BDLocation bdLocation = UserManager.getInstance().getLocation();
        if (bdLocation != null) {
            double currLng = bdLocation.getLongitude();
            double currLat = bdLocation.getLatitude();
            String addrStr = bdLocation.getAddrStr();
            //根据当前位置和目的地坐标发起导航
            NaviHelper.navigate(ParkingDetailActivity.this, new LatLng(currLat, currLng), destLatLng, addrStr, parkGateName);
        } else {
            showToast("定位失败,获取不到当前位置无法导航");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
