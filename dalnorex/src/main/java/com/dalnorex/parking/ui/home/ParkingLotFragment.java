/*
 * Shows a Baidu map of enclosed parking lots and lets the user open a lot's details or start Baidu
 * Map navigation to one of its gates. On creation it binds views and asks for location and storage
 * permissions; once they are granted, initMapServices builds the map manager, marker manager and
 * lot map, starts locating and wires the marker and map-loaded callbacks. Each location fix is
 * saved to UserSession and triggers a lot query by city code. Tapping a lot marker fetches that
 * lot by id into one reusable bottom popup. The resume, pause and destroy callbacks forward to
 * mapServiceManager only when it is non-null, and it stays null until initMapServices runs.
 */
package com.dalnorex.parking.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.google.gson.Gson;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.lib.mapservice.LocationService;
import com.dalnorex.parking.lib.mapservice.MapServiceManager;
import com.dalnorex.parking.lib.mapservice.OverlayService;
import com.dalnorex.parking.lib.popwindow.ContentPopupWindow;
import com.dalnorex.parking.lib.popwindow.GateListAdapter;
import com.dalnorex.parking.library.grant.PermissionCallback;
import com.dalnorex.parking.library.grant.PermissionManager;
import com.dalnorex.parking.mvp.lotmanager.BaseLotFragment;
import com.dalnorex.parking.mvp.lotmanager.MarkerManager;
import com.dalnorex.parking.mvp.lotmanager.ParkingLotMap;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.mvp.parkinglot.ParkLotModle;
import com.dalnorex.parking.mvp.parkinglot.Parkgate;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.GlobalTitleLayout;
import com.dalnorex.parking.widget.MarqueeTextView;
import com.dalnorex.parking.widget.SlidingUnderline;

import java.util.ArrayList;
import java.util.List;

/**
 * The lot queries, the id-result listener, toastShow and enterFrament used below are not declared
 * here and come from BaseLotFragment.
 */
public class ParkingLotFragment extends BaseLotFragment {

    /**
     * Anchor view for both popups; it is cleared in onDestroy.
     */
    View rootView;
    Context context;

    // 地图项
    @BindView(R.id.finLot_title)
    GlobalTitleLayout finLotTitle;

    @BindView(R.id.bmapView)
    MapView mapView;

    @BindView(R.id.map_underline)
    SlidingUnderline mapUnderline;

    /**
     * Rebuilt on every initMapServices call, so the listeners set afterwards always capture the
     * current instance.
     */
    private ParkingLotMap parkingLotMap;
    // ===============地图===================
    private MapServiceManager mapServiceManager;
    private MarkerManager markerManager;
    /**
     * Created lazily on the first marker tap and reused for every later tap.
     */
    private PopupWindow popupWindow;

    private LocationService locationService;
    private Dialog dialog;

    /**
     * Only the enclosed-lot tab moves the underline, to position 0; the roadside tab shows a toast
     * and leaves the underline where it is.
     */
    @OnClick({R.id.tv_inerPark, R.id.tv_onroadpark})
    public void click(View view) {
        // 切换导航到相应视图显示
        switch (view.getId()) {
            case R.id.tv_inerPark:
                LogUtil.i("点击请求封闭停车场信息");
                mapUnderline.setPos(0);

                break;
            case R.id.tv_onroadpark:
                LogUtil.i("点击请求路边停车场信息");

                toastShow("敬请期待路边停车开放");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_parklot, container, false);

        // Runs the superclass view setup on the freshly inflated root before ButterKnife fills the
        // fields.
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        context = getContext();


        // Must follow binding and the context assignment, because a grant can call
        // initMapServices, which uses mapView and context.
        requestPermissions();
        bindTitleListeners();
        LogUtil.w("ParkingLotFragment onCreateView ");

        return rootView;
    }

    /**
     * Called from the permission grant and from onActivityResult with code 7000, so it may run
     * more than once.
     */
    private void initMapServices() {

        // If a manager already exists, it is resumed and its location service stopped before being
        // replaced.
        if (mapServiceManager != null) {
            mapServiceManager.onResume();
            mapServiceManager.getLocationService().stop();
        }

        // Each call builds a new manager, marker manager and lot map, replacing any earlier ones
        // (the earlier manager's locating is stopped above).
        mapServiceManager = new MapServiceManager(context, mapView);
        // The order matters: the marker manager needs the map manager, and the lot map needs the
        // marker manager.
        markerManager = new MarkerManager(context, mapServiceManager);
        parkingLotMap = new ParkingLotMap(context, mapView, markerManager);

        // Runs after all three objects exist, since the location listener and the map callbacks
        // use parkingLotMap and markerManager.
        startLocating();
        setupMapCallbacks();
    }


    /**
     * The title bar's search and list buttons each open another fragment, named by its class.
     */
    private void bindTitleListeners() {
        finLotTitle.setSearch(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterFrament(SearchFragment.class.getName());
            }
        });

        finLotTitle.setParkList(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterFrament(ParkingLotListFragment.class.getName());
            }
        });
    }

    /**
     * 启动定位
     */
    private void startLocating() {
        // 获取定位服务
        locationService = mapServiceManager.getLocationService();
        locationService.start();

        // 设置定位监听器
        locationService.setUserLocationListener(new LocationService.OnLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // Every fix is stored in the session; startNavigation later reads it back through
                // getLocationInfo as its start point.
                UserSession.getInstance().saveLocation(bdLocation);
                parkingLotMap.show(bdLocation.getCityCode());
                // Each new fix redraws the lot map and repeats the city-code query.
                updateParkingLotByCityCode(bdLocation.getCityCode(), 0, 100, 1);
            }
        });
        // The zoom is set once, right after locating starts, and is not reset on each fix.
        mapServiceManager.getControlService().perfomZoom(13.0F);

    }

    /**
     * 设置地图监听的方法
     */
    private void setupMapCallbacks() {
        // 设置对应的覆盖物监听
        OverlayService.CategoryMarkerClickListener markerClickListener = new OverlayService.CategoryMarkerClickListener(MarkerManager.CATEGORY) {

            @Override
            public boolean onMarkerClick(Marker marker, Bundle extraInfo) {

                showLotPopup(marker.getPosition(), extraInfo.getLong("lot_id"));

                // Returning true marks the marker click as handled.
                return true;
            }
        };

        markerManager.setCategoryMarkerClickListener(markerClickListener);

        // 设置地图加载完成后的监听
        mapServiceManager.getMapView().getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The lot map is initialised and its lots drawn only after the map has finished
                // loading.
                parkingLotMap.init();
                parkingLotMap.updateParkingLot();
            }
        });
    }


    /**
     * 显示停车场弹出框（封闭小区）
     *
     * @param latLng
     * @param lotId
     */
    private void showLotPopup(LatLng latLng, final long lotId) {

        if (popupWindow == null) {
            popupWindow = createPopupWindow();
        }

        // Clears the old lot data and asks for the new one; the content is filled in whenever that
        // result arrives, which may be after the popup is already shown.
        loadLotInfo(lotId);

        // The popup is shown and its click handler attached only when it is not already on screen.
        // If it is open, only its content is refreshed, and the existing handler reads the tag at
        // click time, so it still picks up the new lot.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag stays null until a result with at least one lot arrives, so taps
                    // before that do nothing.
                    Object tag = popupWindow.getContentView().getTag();
                    if (tag != null) {
                        List<ParkLot> parkLots = ((ParkLotModle) tag).getParking_lots();
                        ParkLot parkLot = parkLots.get(0);
                        // 跳转到停车场详情页
                        Bundle bundle = new Bundle();
                        // Only the first lot is passed on, serialised to JSON under "lot_data".
                        bundle.putString("lot_data", new Gson().toJson(parkLot));
                        BaseActivity.enterFrament(getContext(), ParkingDetailFragment.class.getName(), bundle);
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 加载停车场信息
     *
     * @param lotId
     */
    private void loadLotInfo(long lotId) {
        // The tag is reset first, so a tap made while the new request is pending cannot open the
        // lot from the previous marker.
        final View contentView = popupWindow.getContentView();

        contentView.setTag(null);

        updateParkingLotById(lotId);

        setIdOnResultListener(new OnIdResultListener() {
            @Override
            public void onResult(ParkLotModle parkLotModle) {

                LogUtil.i("通过id获取停车场:" + parkLotModle);

                // For a null or empty result the tag stays null and the text views keep whatever
                // the previous lot showed.
                if (parkLotModle == null || parkLotModle.getParking_lots().size() == 0) {
                    return;
                }

                // Only the first lot in the result is displayed.
                final ParkLot parkLot = parkLotModle.getParking_lots().get(0);

                contentView.setTag(parkLotModle);

                // 停车名称
                MarqueeTextView marqueeTextView = ((MarqueeTextView) contentView.findViewById(R.id.parking_name_tv));
                marqueeTextView.setText(parkLot.getName());
                // 剩余
                ((TextView) contentView.findViewById(R.id.parking_available_num_tv)).setText(String.valueOf(parkLot.getParkingSpacesAvailable()));
                // 停车总数
                ((TextView) contentView.findViewById(R.id.parking_total_num_tv)).setText(String.valueOf(parkLot.getParkingSpaces()));
                // 距离
                TextView distanceTv = (TextView) contentView.findViewById(R.id.parking_distance_tv);

                // 取该停车场的第一个入口
                Parkgate parkgate = parkLot.getParkgateList().get(0);
                // The distance is measured to the lot's first gate, so the gate list must not be
                // empty.
                LatLng endPoint = new LatLng(parkgate.getLatitude(), parkgate.getLongitude());


                // The cast drops fractional metres: a distance of 1523.8 becomes 1523 and is shown
                // as "1千米523米".
                distanceTv.setText(formatDistance((long) UserSession.getInstance().getDistanceTo(endPoint)));

                // The listener is replaced on every result, so it always navigates for the lot
                // currently displayed.
                contentView.findViewById(R.id.tv_daohang).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The package check happens before the gate list is shown; startNavigation
                        // separately handles the navigation exception.
                        if (isAppInstalled("com.baidu.BaiduMap")) {

                            showGateChooser(v, parkLot);
                        } else {
                            ToastUtils.show(getContext(), "请先安装百度地图");
                        }

                    }
                });
            }
        });
    }


    /**
     * 创建用于显示停车场信息弹出框
     *
     * @return 返回弹出框
     */
    private PopupWindow createPopupWindow() {
        // The popup is full width and as tall as its content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_parking_popup_menu, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focus, outside-touchable and a background drawable together let a touch outside the
        // popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return popupWindow;
    }

    /**
     * 输入距离，返回格式化后的距离字符
     *
     * @param meters 距离
     * @return 字符串
     */
    public static String formatDistance(long meters) {
        // The distance is split into whole kilometres and the remaining metres. For example, 2050
        // gives "2千米50米", 3000 gives "3千米0米" and 999 gives "999米".
        String result;
        long km = meters / 1000;
        long m = meters % 1000;

        if (km > 0) {
            result = km + "千米" + m + "米";
        } else {
            result = m + "米";
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w("ParkingLotFragment onResume ");
        // The lot markers are refreshed on every resume once the map services exist.
        if (mapServiceManager != null) {
            LogUtil.w("ParkingLotFragment onResume mMapServiceManager != null");
            mapServiceManager.onResume();
            parkingLotMap.updateParkingLot();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapServiceManager != null) {

            mapServiceManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapServiceManager != null) {
            // The field is nulled so any later lifecycle callback skips the map calls.
            mapServiceManager.onDestroy();
            mapServiceManager = null;
        }
        rootView = null;
    }


    private void requestPermissions() {
        // A denial only shows a toast, so the map services are never created in that case.
        PermissionManager.getInstance().request(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                LogUtil.d("navtrace", "获取地图权限成功");
                // Disabled providers only trigger a warning, and initialisation continues anyway.
                if (!isGpsEnabled(getContext())) {
                    ToastUtils.show(getContext(), "您未打开GPS，可能导致定位失败或定位不准");
                }
                initMapServices();
            }

            @Override
            public void onDenied(String deniedPermission) {
                ToastUtils.show(getContext(),
                        "申请定位权限失败，请您到权限设置页面授权，否则功能无法正常使用！");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        LogUtil.w(" 获取权限 requestCode" + requestCode);
        // Passes the results to PermissionManager so the callback registered in requestPermissions
        // can fire.
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }


    private boolean isGpsEnabled(Context context) {
        LocationManager lm = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // "gps" and "network" are the string values of the LocationManager GPS and network
        // provider constants. The method returns true if either provider is on.
        boolean gpsStatus = lm.isProviderEnabled("gps");
        boolean networkStatus = lm.isProviderEnabled("network");
        return gpsStatus || networkStatus;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.w("请求码：" + requestCode);

        // For code 7000 only, any open dialog is dismissed and the map services are rebuilt,
        // whatever the resultCode is.
        if (requestCode == 7000) {

            LogUtil.w("请求通过");
            if (dialog != null) {
                dialog.dismiss();
            }
            initMapServices();
        }
        // The superclass still receives every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示选择门口弹出框
     *
     * @param view    点击的View
     * @param parkLot 停车场相关数据模型
     */
    private void showGateChooser(View view, final ParkLot parkLot) {

        LayoutInflater li = LayoutInflater.from(getContext());

        String gatename = null;

        List<String> gateNames = new ArrayList<>();

        // Builds one display name per gate, using "(默认)" for an empty gate name. For example, lot
        // "A" with gates "" and "North" gives "A(默认)" and "A(North)".
        for (int i = 0, size = parkLot.getParkgateList().size(); i < size; i++) {

            if (parkLot.getParkgateList().get(i).getGatename().equals("")) {
                gatename = parkLot.getName() + "(默认)";

            } else {
                gatename = parkLot.getName() + "(" + parkLot.getParkgateList().get(i).getGatename() + ")";
            }
            LogUtil.w("gatename：" + gatename);
            gateNames.add(gatename);
        }

        // With exactly one gate, navigation starts directly, and gatename still holds that gate's
        // name from the loop. With zero gates the list popup opens with no rows.
        if (gateNames.size() == 1) {
            startNavigation(parkLot.getParkgateList().get(0).getLongitude(),
                    parkLot.getParkgateList().get(0).getLatitude(),
                    gatename);

        } else {
            final ContentPopupWindow popupWindow = new ContentPopupWindow(getContext());
            View contentView = li.inflate(R.layout.item_popup_view, null);
            final ListView listView = (ListView) contentView.findViewById(R.id.listView);
            listView.setAdapter(new GateListAdapter(gateNames, getContext()));//调用ListView的适配器方法，把值返回到listView
            // The list is sized to fit all its rows before it is placed in the popup.
            measureListView(listView);
            popupWindow.setContentView(contentView);

            popupWindow.showAt(rootView, Gravity.CENTER);

            // 点击入口后开始导航
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position comes from the adapter built from gateNames, which has one row per
                    // gate.
                    double latitude = parkLot.getParkgateList().get(position).getLatitude();
                    double longitude = parkLot.getParkgateList().get(position).getLongitude();
                    String gateName = parkLot.getName() + "(" + (parkLot.getParkgateList().get(position)).getGatename() + ")";

                    Log.d("navtrace", "导航参数：latitude: " + latitude + "  longitude:" + longitude + "  gatename:" + gateName);
                    // The longitude is passed before the latitude, matching startNavigation's
                    // parameter order.
                    startNavigation(longitude, latitude, gateName);

                    popupWindow.dismiss();

                }
            });
        }


    }

    /**
     * Each row is measured unconstrained (measure(0, 0)), and the heights are added up. One
     * divider is added between each pair of rows: three 120px rows with a 2px divider give 364px.
     */
    public void measureListView(ListView listView) {    //计算子项View 的宽高值
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the layout params are left unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度

        LogUtil.i("listview高度:" + params.height);
        listView.setLayoutParams(params);
    }

    /**
     * 从当前位置导航到指定终点
     *
     * @param longitude 终点经度
     * @param latitude  终点纬度
     * @param endName   终点名字
     */
    private void startNavigation(Double longitude, Double latitude, String endName) {
        // LatLng takes the latitude first, the reverse of this method's parameters.
        LatLng endLatLng = new LatLng(latitude, longitude);
        LatLng startLatLng;
        String startName = "";

        // With no stored fix, the start point is the session's default point and the start name
        // stays empty.
        BDLocation bdLocation = UserSession.getInstance().getLocationInfo();
        if (bdLocation != null) {
            startLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            startName = bdLocation.getAddrStr();
        } else {
            startLatLng = UserSession.getInstance().getDefaultLatLng();
        }

        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(startLatLng).endPoint(endLatLng)
                .startName(startName).endName(endName);

        try {
            LogUtil.i("开始导航");
            // Hands the route to the Baidu Map app. If the app cannot handle it, the exception
            // leads to a toast.
            BaiduMapNavigation.openBaiduMapNavi(para, getContext());
        } catch (BaiduMapAppNotSupportNaviException e) {
            LogUtil.w("导航出现异常：" + e.toString());
            toastShow("请先安装或更新百度地图");

        }
    }

    private boolean isAppInstalled(String packagename) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // gives false.
            getContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
