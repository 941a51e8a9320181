/*
 * Shows one parking lot, passed in as JSON under the "lot_data" argument, and starts Baidu Map
 * navigation to one of its gates. onCreateView parses that JSON into parkLot, binds the views, and
 * lets showParkInfo fill in the name, distance, address, counts, price and image. Tapping the
 * address first checks that the Baidu Map package is installed. showGateChooser then navigates at
 * once when there is exactly one gate, or else opens a popup list sized by fitListViewHeight whose
 * rows navigate to the chosen gate. navigateTo starts from the session's last location, or from
 * the session's default point when none exists.
 */
package com.dalnorex.parking.ui.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.google.gson.Gson;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseFragment;
import com.dalnorex.parking.lib.popwindow.ContentPopupWindow;
import com.dalnorex.parking.lib.popwindow.GateListAdapter;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.utils.ImageLoader;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.GlobalTitleLayout;

import java.util.ArrayList;
import java.util.List;
import com.wuxiaolong.androidutils.library.LogUtil;

public class ParkingDetailFragment extends BaseFragment{

    @BindView(R.id.iv_parkImage)
    ImageView ivParkImage;
    @BindView(R.id.tv_parklotName)
    TextView tvParklotName;
    @BindView(R.id.tv_deatil_distance)
    TextView tvDeatilDistance;
    @BindView(R.id.tv_lotadress)
    TextView tvLotadress;
    @BindView(R.id.iv_totle)
    ImageView ivTotle;
    @BindView(R.id.tv_detail_totle)
    TextView tvDetailTotle;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_detail_empty)
    TextView tvDetailEmpty;
    @BindView(R.id.iv_green)
    ImageView ivGreen;
    @BindView(R.id.tv_light)
    TextView tvLight;
    @BindView(R.id.title_detail)
    GlobalTitleLayout titleDetail;
    @BindView(R.id.ll_name)
    LinearLayout llName;

    /**
     * Parsed once in onCreateView; showParkInfo does nothing while it is null.
     */
    private ParkLot parkLot;
    /**
     * Both the popup and its adapter are created anew each time the gate list is shown.
     */
    private ContentPopupWindow gatePopup;
    private GateListAdapter gateAdapter;

    /**
     * Navigation goes ahead only when the Baidu Map package is found; otherwise a toast asks the
     * user to install it.
     */
    @OnClick({R.id.tv_lotadress})
    public void onClick(View view){
        //检查是否安装百度地图
        if (isAppInstalled("com.baidu.BaiduMap")){
            showGateChooser(view);
        }else {
            toastShow("请先安装百度地图");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parkdetail, container, false);
        //获取参数
        String parklotJson=getArguments().getString("lot_data");
        parkLot = new Gson().fromJson(parklotJson,ParkLot.class);
        // Binding happens before showParkInfo because that method writes into the bound views.
        ButterKnife.bind(this, view);
        showParkInfo();
        return view;
    }

    private void showParkInfo(){
        if (parkLot!=null) {
            LogUtil.i("" + parkLot.toString());
            tvParklotName.setText(parkLot.getName() + " (" + parkLot.getType() + ")");
            if (parkLot.getParkgateList() != null && parkLot.getParkgateList().size() != 0) {
                // Distance runs from the session's position to the first gate only, and the cast
                // truncates it, so 1234.7 becomes 1234 before formatting.
                long distance = (long) UserSession.getInstance().getDistanceTo(parkLot.getParkgateList().get(0).getPosition());
                tvDeatilDistance.setText(String.valueOf(ParkingLotFragment.formatDistance(distance)));
            } else {
                // With no gate there is nothing to measure to, so the distance text is cleared.
                tvDeatilDistance.setText("");
            }
            tvLotadress.setText(parkLot.getAddress());
            // Concatenating with "" turns whatever the getters return into a string for setText.
            tvDetailTotle.setText(String.valueOf("" + parkLot.getParkingSpaces()));
            tvDetailEmpty.setText(String.valueOf("" + parkLot.getParkingSpacesAvailable()));
            tvLight.setText(parkLot.getPrice());
            loadParkImage();
        }

    }

    /**
     * 加载图像
     */
    private void loadParkImage() {
        // An empty image name means the lot has no picture. Otherwise the URL is BASE_URL +
        // "media/" + name, so the name "a.jpg" becomes BASE_URL followed by media/a.jpg.
        if (!parkLot.getImage().equals("")) {
            String imageurl = ApiService.BASE_URL + "media/" + parkLot.getImage();
            ImageLoader.load(getContext(), imageurl, ivParkImage);
        } else {
            // The fallback drawable is set as the background, not as the image content.
            ivParkImage.setBackgroundResource(R.mipmap.parking);

        }
    }

    /**
     * Reassigned on every call to showGateChooser before it is used to inflate the popup.
     */
    LayoutInflater layoutInflater;
    private void showGateChooser(View view) {
        layoutInflater = LayoutInflater.from(getContext());
        //显示停车场数据
        if (parkLot.getParkgateList() == null) {
            toastShow("获取停车场数据失败");
            return;
        }
        // Holds the last label the loop builds; the single-gate branch relies on this being the
        // only gate's label.
        String gateName=null;
        List<String> gateNames = new ArrayList<>();
        int gatesize = parkLot.getParkgateList().size();
        for (int i = 0; i < gatesize; i++) {
           // A gate with an empty name is labelled with the lot name alone; otherwise the label is
           // "Name(Gate)", for example lot East and gate A give "East(A)".
           if (parkLot.getParkgateList().get(i).getGatename().equals("")) {
               gateName=parkLot.getName()+"";
           }else {
                gateName=parkLot.getName()+"(" + parkLot.getParkgateList().get(i).getGatename() + ")";

           }
            gateNames.add(gateName);
        }
        // Exactly one gate skips the popup; any other count, including zero, builds the list.
        if (gateNames.size() == 1) {//如果只有一个门禁 直接打开导航
            double latitude = parkLot.getParkgateList().get(0).getLatitude();
            double longitude = parkLot.getParkgateList().get(0).getLongitude();
            navigateTo(longitude, latitude, gateName);
        } else {
            gatePopup = new ContentPopupWindow(getContext());
            View contentView = layoutInflater.inflate(R.layout.item_popup_view, null);
            ListView listView=(ListView) contentView.findViewById(R.id.listView);
            gateAdapter = new GateListAdapter(gateNames, getContext());
            listView.setAdapter(gateAdapter);
            // Height is fixed before the popup is shown so the popup takes the list's full content
            // height.
            fitListViewHeight(listView);
            gatePopup.setContentView(contentView);
            gatePopup.showAsDropDown(view);
            // Row positions index parkgateList directly, which works because gateNames was filled
            // in the same order.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    double latitude = parkLot.getParkgateList().get(position).getLatitude();
                    double longitude = parkLot.getParkgateList().get(position).getLongitude();
                    // This label always adds parentheses, even for a gate with an empty name,
                    // unlike the labels shown in the list.
                    String gatename = parkLot.getName()+"("+ parkLot.getParkgateList().get(position).getGatename()+")";
                    Log.d("","" + latitude+"  longitude:"+longitude+ "  gatename:"+ gatename);
                    navigateTo(longitude, latitude, gatename);

                }
            });
        }

    }

    /**
     * Sums the measured height of every row plus one divider between each pair. Measuring with 0,
     * 0 means unspecified size, so each row reports its natural height. For 3 rows of 48 px and a
     * 2 px divider the result is 144 + 2 × 2 = 148. With no adapter the layout is left unchanged.
     */
    public void fitListViewHeight(ListView listView) {//适配listview的高度
        ListAdapter adapter = listView.getAdapter();

        if (adapter != null) {
            //循环拿出所有的item累计，就是listview的高度
            int count = adapter.getCount();
            int height = 0;
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, listView);
                view.measure(0, 0);
                height += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Takes longitude before latitude, while LatLng takes latitude first, so the arguments are
     * swapped when the end point is built.
     */
    private void navigateTo(Double longitude, Double latitude, String gatename) {
        LatLng mEndPt =new LatLng(latitude, longitude);
        LatLng mStartPt;
        String addr = "";
        BDLocation location = UserSession.getInstance().getLocationInfo();
        if (location != null) {
              mStartPt = new LatLng(
                    location.getLatitude(),
                    location.getLongitude());
            // Only a real location supplies a start name; the default start point keeps addr
            // empty.
            addr = location.getAddrStr();
        } else {
            mStartPt = UserSession.getInstance().getDefaultLatLng();
        }
            NaviParaOption para = new NaviParaOption()
                    .startPoint(mStartPt).endPoint(mEndPt)
                    .startName(addr).endName(gatename);

            try {
                Log.d("","" +para);
                // Throws BaiduMapAppNotSupportNaviException when the installed Baidu Map cannot
                // navigate; the catch logs the error and asks the user to install or update it.
                BaiduMapNavigation.openBaiduMapNavi(para, getContext());
            } catch (BaiduMapAppNotSupportNaviException e) {
                LogUtil.w("导航出现异常：" + e.toString());
                toastShow("请先安装或更新百度地图");
            }

        }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is what turns the result false.
     */
    private boolean isAppInstalled(String packageName) {
        boolean installed;
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
