/*
 * Shows a map screen for finding parking and routing to a destination. Startup runs through
 * initData: it checks GPS, then builds the map service manager, marker manager and lot controller,
 * and starts location updates. The first usable fix loads city-wide lot markers, or open lots when
 * the screen was started with type "onroad". It also registers the marker-result listener, which
 * wires marker taps to an info window. A destination, picked on another screen or by voice,
 * triggers a lot search around it, a driving-route plan and up to three recommended lots. Shared
 * fields such as destination, routeShown, refreshing and requestParkSuccess decide where refreshes
 * search and whether a location fix still has to load data.
 */
package com.lansaren.parking.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.suggestion.SuggestionTask;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;
import com.route.plan.MapRouteOverlay;
import com.route.plan.RoutePlanner;
import com.route.plan.RouteResultListener;
import com.overlay.RouteOverlay;
import com.sensor.OrientationSensor;
import com.permission.model.PermissionResult;
import com.navi.NavHelper;
import com.mapservice.LocationService;
import com.mapservice.MapServiceManager;
import com.mapservice.OverlayService;
import com.zennora.toolbar.OnSafeClickListener;
import com.lansaren.map.MarkerManager;
import com.lansaren.map.ParkLotController;
import com.lansaren.map.marker.MapMarker;
import com.lansaren.parking.R;
import com.lansaren.parking.config.AppConstants;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.utils.DialogUtils;
import com.lansaren.parking.utils.MoneyUtils;
import com.lansaren.parking.utils.WaveAnimations;
import com.lansaren.parking.widget.popup.MarkerInfoWindow;
import com.lansaren.parking.widget.dialog.ParkingScreenDialog;
import com.xinhua.dialoglib.view.AppDialog;
import com.xunfeilib.SpeechHelper;
import com.xunfeilib.event.EventBus;
import com.xunfeilib.event.SpeechEvent;
import com.xuemei.utilslib.ListUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.permission.PermissionHelper;
import com.xuemei.utilslib.ToastUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 停车场导航页面
 */
public class ParkingLotActivity extends ParkBaseActivity implements RouteResultListener {
    /**
     * The fields annotated with BindView or BindViews are injected by ButterKnife from ids in the
     * layout returned by getLayoutId.
     */
    @BindView(R.id.map_view)
    MapView mBmapView;
    @BindView(R.id.refresh)
    ImageView mRefresh;
    @BindView(R.id.tv_showselet)
    ImageView mTvShowselet;
    @BindView(R.id.iv_mapchange)
    ImageView mIvMapchange;
    @BindView(R.id.road_condition)
    ImageView mRoadCondition;
    @BindView(R.id.normal)
    ImageView mNormal;
    /**
     * While the voice button is held down, this image plays waveAnimation; releasing or cancelling
     * the touch clears it.
     */
    @BindView(R.id.wave1)
    ImageView mWave1;


    //默认
    @BindView(R.id.ll_default)
    View ll_default;
    /**
     * Route-summary panel. It replaces ll_default when a route result arrives, and the cancel
     * button swaps them back.
     */
    @BindView(R.id.ll_luxianguigua)
    View ll_luxianguigua;
    @BindView(R.id.ll_more_tuijian)
    View ll_more_tuijian;
    @BindView(R.id.text_weizhi)
    TextView text_weizhi;
    /**
     * Destination label. planRoute checks whether its text still starts with the placeholder
     * prompt to decide between opening the picker and planning a route.
     */
    @BindView(R.id.text_mudidi)
    TextView text_mudidi;

    /**
     * Filled by showRouteSummary with the formatted distance and the whole-minute duration of the
     * first route line.
     */
    @BindView(R.id.text_gongli)
    TextView text_gongli;
    @BindView(R.id.text_yongshi)
    TextView text_yongshi;

    /**
     * Four gaps: gaps 0 to 2 pair by index with the three recommendation slots, and gap 3 is shown
     * or hidden together with ll_more_tuijian.
     */
    @BindViews({R.id.gap0,R.id.gap1,R.id.gap2,R.id.gap3})
    List<View> tuijianGapList;

    /**
     * Slots, their texts and gaps share indices, so slot i shows textTuijianList.get(i) and is
     * spaced by tuijianGapList.get(i).
     */
    @BindViews({R.id.ll_tuijian0,R.id.ll_tuijian1,R.id.ll_tuijian2})
    List<View> viewTuijianList;
    @BindViews({R.id.text_tuijian0,R.id.text_tuijian1,R.id.text_tuijian2})
    List<TextView> textTuijianList;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;
    private Handler handler;
    private SpeechHelper speechHelper;
    private OrientationSensor orientationSensor;

    private LocationService locationService;

    private MapServiceManager mapServiceManager;

    /**
     * Request code for the system location-settings screen. onActivityResult matches it to run map
     * initialisation once the user returns.
     */
    private static int gpsRequestCode = 7000;

    private RoutePlanner routePlanner;
    private PoiSearch poiSearch;

    private SuggestionSearch suggestionSearch;
    private SuggestionTask suggestionTask;
    private ParkLotController parkLotController;
    private Animation rotateAnimation;

    /**
     * True from a refresh tap until the next marker result or error. It makes sure only a refresh,
     * and no other load, stops the spinning refresh icon.
     */
    private boolean refreshing = false;
    /**
     * Only the first location fix recentres the map; later fixes only move the location dot.
     */
    private boolean firstLocate = true;
    /**
     * Last heading from the orientation sensor. It is copied into the location data on each fix
     * and stays 0 until the first reading.
     */
    private float direction;

    /**
     * Stays null until a destination is chosen by voice or by the picker result. planRoute and
     * requestParkLotsNearTarget do nothing useful without it.
     */
    private LatLng destination;

    private String cityName = "长沙";
    /**
     * When true, refreshes and the toolbar action work on the area around the destination instead
     * of the whole city. Only planRoute sets it to true.
     */
    private boolean routeShown = false;

    /**
     * Radius passed both to the distance search and to the recommendation screen, so both work on
     * the same area.
     */
    public static long searchRadius = 1;

    /**
     * Consumed by the first usable location fix so that the city-wide load runs once; a marker
     * result also clears it.
     */
    boolean requestParkSuccess = true;//解决首次定位时重复请求数据的问题
    private MarkerManager markerManager;
    private AnimationSet waveAnimation;
    /**
     * Read from the "type" intent extra in initData; the value "onroad" switches lot loading to
     * open lots.
     */
    private String parkType = "";

    /**
     * Starts this screen; the type string is read back in initData as parkType.
     */
    public static void start(Context context,String type) {
        Intent intent = new Intent(context, ParkingLotActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Single ButterKnife handler for eight view ids, dispatched by comparing the clicked view's
     * id.
     */
    @OnClick({R.id.tv_showselet, R.id.road_condition, R.id.iv_mapchange, R.id.refresh,R.id.location,R.id.ll_xuanze,R.id.ll_more_tuijian,R.id.btn_cancel_luxianguihua})
    public void buttomClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_showselet) {
            showScreenDialog();
        } else if (id == R.id.road_condition) {
            toggleTraffic();
        } else if (id == R.id.iv_mapchange) {
            toggleMapType();
        } else if (id == R.id.refresh) {
            refreshParkLots();
        } else if (id == R.id.location) {
            moveToCurrentLocation();
        } else if (id == R.id.ll_xuanze) {
            ParktmudidiActivity.start(this, AppConstants.cityCode);
        } else if (id == R.id.btn_cancel_luxianguihua) {
            // Offsets are fractions of the parent: Y from 1 to 0 slides ll_default in from one
            // parent height below, and 0 to 1 slides the route panel out downward. Visibility is
            // set right away, so the final state does not wait for the animation.
            ll_default.startAnimation(createSlideAnimation(0, 0, 1, 0));
            ll_default.setVisibility(View.VISIBLE);
            ll_luxianguigua.startAnimation(createSlideAnimation(0, 0, 0, 1));
            ll_luxianguigua.setVisibility(View.GONE);
        } else if (id == R.id.ll_more_tuijian) {
            ParkTuijianActivity.start(this, destination.latitude, destination.longitude, searchRadius);
        }
    }

    /**
     * With a destination set, this clears markers and requests lots near it. It then opens the
     * destination picker if the label still shows the prompt; otherwise it starts a driving-route
     * search from UserManager's stored start point. The activity implements RouteResultListener,
     * and its onRouteResult draws the route.
     */
    private void planRoute() {
        if (destination != null) {
            // 开始查询路线
            routeShown = false;
            isFlagged = false;
            parkLotController.clearMarkers();
            requestParkLotsNearTarget();
            if (text_mudidi.getText().toString().startsWith("选择您要去的地方")) {
                // 显示选择目的地界面
                ParktmudidiActivity.start(this, AppConstants.cityCode);
            } else if (UserManager.getInstance() != null&&destination != null) {
                // 执行路线规划
                BDLocation location = UserManager.getInstance().getLocation();
                if (location != null) {
                    String startAddress = location.getAddress().city + location.getAddress().district + location.getAddress().street;
                    Logger.info("ParkingLotActivity", "路线规划起始地址：" + startAddress);
                    // The route starts at UserManager's stored start point, not at the BDLocation
                    // read above, which only feeds the log line.
                    if (destination != null && UserManager.getInstance().getStartPoint() != null) {
                        routePlanner = new RoutePlanner(this, UserManager.getInstance().getStartPoint(), destination);
                        routePlanner.search();
                        routeShown = true;
                    }
                }
            }
        }else {
            ToastUtils.showHint("请先选择您要去的目的地,才可给你推荐停车场");
        }
    }

    // 定位当前位置的方法
    private void moveToCurrentLocation() {
        // Recentres the map on the current LatLng held by UserManager with an animation; the zoom
        // level is kept.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(UserManager.getInstance().getCurrentLatLng());
        mBmapView.getMap().animateMapStatus(update);
    }

    // 刷新停车场数据的方法
    private void refreshParkLots() {
        // The spinner started here is stopped by onMiniMarkersResult or onErrorMessage, and only
        // while refreshing is true. Without a route, "onroad" mode reloads open lots and any other
        // mode reloads all lots in the city; with a route, it searches around the destination.
        mRefresh.startAnimation(rotateAnimation);
        refreshing = true;
        isFlagged = false;
        parkLotController.clearMarkers();
        if (!routeShown) {
            if (parkType.equals("onroad")){
                requestOpenParkLots();
            } else {
                requestParkLotsByCity();
            }
        } else {
            requestParkLotsNearTarget();
        }
        parkLotController.addMarkers(); // 添加停车场标记
    }

    // 请求当前城市的所有停车场点
    private void requestParkLotsByCity() {
        // Prefers the city code of the latest fix and falls back to AppConstants.cityCode, which
        // every usable fix overwrites.
        if (UserManager.getInstance().getLocation() != null) {
            loadParkLots("all", UserManager.getInstance().getLocation().getCityCode(), 0);
        } else {
            // 没有定位信息时使用保存的城市编码
            loadParkLots("all", AppConstants.cityCode, 0);
        }
    }

    // 请求目的地附近的停车场点
    private void requestParkLotsNearTarget() {
        // Does nothing while destination is null, so callers need no check of their own.
        if (destination != null) {
            updateParkingLotByDistance("all", destination.latitude, destination.longitude,
                    searchRadius);
        }
    }

    // 请求常用的停车场点
    private void requestCommonParkLots() {
        // Same city-code fallback as requestParkLotsByCity, but for the "common" category.
        if (UserManager.getInstance().getLocation() != null) {
            loadParkLots("common", UserManager.getInstance().getLocation().getCityCode(), 0);
        } else {
            // 没有定位信息时使用保存的城市编码
            loadParkLots("common", AppConstants.cityCode, 0);
        }
    }

    // 请求开放的停车场点
    private void requestOpenParkLots() {
        // Same city-code fallback, for the "open" category; "onroad" mode uses it on first load
        // and on refresh.
        if (UserManager.getInstance().getLocation() != null) {
            loadParkLots("open", UserManager.getInstance().getLocation().getCityCode(), 0);
        } else {
            // 没有定位信息时使用保存的城市编码
            loadParkLots("open", AppConstants.cityCode, 0);
        }
    }

    // 显示选择停车场类型的dialog
    private void showScreenDialog() {
        // Options 0, 1 and 2 reload common lots, open lots and all city lots. Each one first
        // resets isFlagged and clears markers, and any other option value is ignored.
        ParkingScreenDialog dialog = new ParkingScreenDialog(this);
        dialog.setOnScreenSelectedListener(new ParkingScreenDialog.OnScreenSelectedListener() {
            @Override
            public void onScreenSelected(int option) {
                if (option == 0) {
                    isFlagged = false;
                    parkLotController.clearMarkers();
                    requestCommonParkLots();
                    parkLotController.addMarkers(); // 添加停车场标记
                } else if (option == 1) {
                    isFlagged = false;
                    parkLotController.clearMarkers();
                    requestOpenParkLots();
                    parkLotController.addMarkers(); // 添加停车场标记
                } else if (option == 2) {
                    isFlagged = false;
                    parkLotController.clearMarkers();
                    requestParkLotsByCity();
                    parkLotController.addMarkers(); // 添加停车场标记
                }
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parklot;
    }

    @Override
    protected void initData() {
        // Starts from the stored city name; the first usable fix replaces it with the fix's city.
        cityName = AppConstants.cityName;
        waveAnimation = WaveAnimations.create();
        speechHelper = new SpeechHelper(this);
        parkType = getIntent().getStringExtra("type");
        // Without a route, the toolbar action opens the lot list for cityName in "onroad" or "all"
        // mode. With a route, it opens the recommendation screen for the destination and
        // searchRadius, and does nothing if destination is null.
        initToolbar("车场导航", new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (!routeShown) {
                    if (parkType.equals("onroad")) {
                        ParkingLotListActivity.launch(ParkingLotActivity.this, cityName,"onroad");
                    } else {
                        ParkingLotListActivity.launch(ParkingLotActivity.this, cityName, "all");
                    }
                } else {
                    if (destination != null) {
                        Logger.info(destination.latitude + " , " + destination.longitude + " , " + searchRadius);
                        ParkTuijianActivity.start(ParkingLotActivity.this, destination.latitude, destination.longitude, searchRadius);
                    }
                }
            }
        });

        initOrientationListener();

        // Hides the map view's second child only if it is an ImageView or ZoomControls; any other
        // child at that index stays visible.
        View child = mBmapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBmapView.showZoomControls(false);

        handler = new Handler();
        // 初始化动画
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // A linear interpolator keeps the refresh icon spinning at a constant speed instead of
        // easing at each cycle.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // 初始化导航
        NavHelper.init(this, "YOUR_NAVI_APP_ID");
        initPlaceholder();
        // 检查GPS是否已打开, 已打开则执行地图初始化逻辑, 未打开引导用户去打开GPS
        checkGpsEnabled();

        setupDistanceResultListener();

        // The audio permission is requested on every touch event and its result is ignored.
        // ACTION_DOWN starts the wave and listening. ACTION_UP and ACTION_CANCEL only clear the
        // wave; listening is not stopped here. Returning true consumes the gesture, so the later
        // UP or CANCEL events still reach this listener.
        mNormal.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PermissionHelper.request(ParkingLotActivity.this,
                        new Action1<PermissionResult>() {
                            @Override
                            public void call(PermissionResult result) {
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWave1.startAnimation(waveAnimation);
                        speechHelper.startListening();
                        break;
                    case MotionEvent.ACTION_UP:
                        mWave1.clearAnimation();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mWave1.clearAnimation();
                        break;
                }
                return true;
            }
        });

        // 规划路线使用
        suggestionSearch = SuggestionSearch.newInstance();
        subscribeSpeechEvents();
    }

    /**
     * The subscription is registered against this activity through addSubscription. For a
     * recognised keyword, it builds a SuggestionTask in the current city, or a fixed fallback city
     * when no fix or no UserManager exists. The first suggestion becomes the destination and
     * triggers planRoute; an empty list changes nothing.
     */
    private void subscribeSpeechEvents() {
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().subscribe(SpeechEvent.class, new Action1<SpeechEvent>() {
                    @Override
                    public void call(SpeechEvent event) {
                        // 在这里处理 SpeechEvent
                        Logger.verbose("SpeechUtil call", "call yuyinkeyWord: " + event.code);
                        // 272: 语音识别结果
                        if (event.code == 272) {
                            String keyword = (String) event.data;
                            Logger.verbose("SpeechUtil call", "yuyinkeyWord: " + keyword);
                            // 处理识别结果
                            String city;
                            if (UserManager.getInstance() != null) {
                                if (UserManager.getInstance().getLocation() == null) {
                                    city ="长沙";
                                }else {
                                    city = UserManager.getInstance().getLocation().getCity();
                                }
                            }else {
                                city = "长沙市";
                            }
                            // Each recognition result creates a new task and overwrites the
                            // previous reference.
                            suggestionTask = new SuggestionTask(ParkingLotActivity.this, suggestionSearch, keyword, city);
                            suggestionTask.setListener(new SuggestionTask.SuggestionListener() {
                                @Override
                                public void onError(String errorMsg) {
                                    ToastUtils.show(errorMsg);
                                }

                                @Override
                                public void onSuggestions(List<SuggestionResult.SuggestionInfo> suggestionInfoList) {
                                    // 处理建议地址结果
                                    if (!ListUtils.isEmpty(suggestionInfoList)) {
                                        // Only the top suggestion is used: its key becomes the
                                        // label text and its point the destination.
                                        SuggestionResult.SuggestionInfo info = suggestionInfoList.get(0);
                                        String mudidi = info.key;
                                        text_mudidi.setText(mudidi);
                                        destination = info.pt;
                                        Logger.verbose("SpeechUtil call", "mudidi: " + mudidi);
                                        planRoute();
                                    }
                                }
                            });
                        }
                    }
                }));
    }

    private void setupDistanceResultListener() {
        // Every distance result refreshes the recommendation slots; nextIndex and minId are not
        // used here.
        setOnDistanceResultListener(new OnDistanceResultListener() {

            @Override
            public void onDistanceLotsResult(List<ParkLot> rcmParkLotList,
                                             int nextIndex, int minId) {
                Logger.info("setOnDistanceResultListener , parkLotList : " + rcmParkLotList);
                showRecommendations(rcmParkLotList);
            }
        });
    }

    private void initPlaceholder() {
    }

    private void toggleTraffic() {
        // Flips traffic display based on the map's current state, so repeated taps alternate.
        if (mBmapView.getMap().isTrafficEnabled()) {
            mBmapView.getMap().setTrafficEnabled(false);
        } else {
            mBmapView.getMap().setTrafficEnabled(true);
        }
    }

    private void toggleMapType() {
        // Any map type other than normal switches back to normal, so the button toggles between
        // normal and satellite.
        if (mBmapView.getMap().getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
            mBmapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBmapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Can run more than once, for example after returning from GPS settings. An existing manager
     * is resumed and then replaced by a new one, and the marker manager and lot controller are
     * rebuilt on top of the new manager before locating starts again.
     */
    private void initLocationAndMap() {
        if (mapServiceManager != null) {
            mapServiceManager.onResume();
        }
        mapServiceManager = new MapServiceManager(this, mBmapView);

        markerManager = new MarkerManager(this, mapServiceManager);
        parkLotController = new ParkLotController(this, mBmapView, markerManager);

        startLocating(); // 开启定位
    }

    //初始化定位相关代码
    private void startLocating() {
        // Location and the orientation sensor are started before the listener is attached. The
        // zoom level of 15 is applied once here, not on each fix.
        locationService = mapServiceManager.getLocationService();
        locationService.start();
        orientationSensor.start();
        locationService.setOnLocationListener(
                new LocationService.OnLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation location) {

                        // A null result or a server error falls to the generic toast. Network and
                        // criteria errors get their own messages, and every other location type
                        // counts as a usable fix.
                        if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                            if (location.getLocType() == BDLocation.TypeServerError) {
                                showToast("百度定位异常");
                            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                                showToast("定位失败，请检查网络");
                            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                                showToast("定位异常，尝试重启手机");
                            } else {
                                // Each usable fix updates the location dot, the stored location,
                                // the district label, and the global city name and code used by
                                // later city-code fallbacks.
                                updateMyLocation(location);
                                UserManager.getInstance().setLocation(location);

                                String district = location.getAddress().district;
                                showDistrict(district);

                                AppConstants.cityName = location.getCity();
                                AppConstants.cityCode = location.getCityCode();
                                Logger.warn("onReceiveLocation 定位成功 requestParkSuc: "+requestParkSuccess + "parkType : " + parkType);
                                // Only the first usable fix gets here. The flag is cleared before
                                // requesting, so later fixes do not reload lots or register the
                                // marker-result listener again.
                                if (requestParkSuccess) {
                                    requestParkSuccess = false;
                                    Logger.warn("onReceiveLocation 定位成功 请求停车场数据");
                                    cityName = location.getAddress().city;
                                    parkLotController.setCityCode(location.getCityCode());
                                    parkLotController.clearMarkers();
                                    if (parkType.equals("onroad")){
                                        requestOpenParkLots();
                                    } else {
                                        requestParkLotsByCity();
                                    }
                                    setupMarkersResultListener();
                                }
                            }
                        } else {
                            showToast("定位异常");
                        }
                    }
                }
        );
        mapServiceManager.getControlService().perfomZoom(15);
    }

    // 更新我的位置标记点
    private void updateMyLocation(BDLocation location) {
        // Accuracy comes from the fix radius and heading from the last sensor value; firstLocate
        // limits the camera move to the first call.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(direction)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBmapView.getMap().setMyLocationData(data);
        // 定位到我的位置
        if (firstLocate) {
            firstLocate = false;
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude()));
            mBmapView.getMap().animateMapStatus(update);
        }
    }

    @Override
    public void onErrorMessage(String message) {
        super.onErrorMessage(message);
        // 刷新失败时停止旋转动画
        if (refreshing) {
            mRefresh.clearAnimation();
            refreshing = false;
        }
    }

    private void setupMarkersResultListener() {
        // On each marker result, this adds markers, stops an active refresh spinner, and registers
        // the marker-tap and map-loaded callbacks again.
        setMiniOnResultListener(new OnMiniResultListener() {

            @Override
            public void onMiniMarkersResult(List<MapMarker> mapMarkerList) {
                requestParkSuccess = false;
                parkLotController.addMarkers();
                // 刷新成功时停止旋转动画
                if (refreshing) {
                    mRefresh.clearAnimation();
                    refreshing = false;
                }
                setupMarkerListeners();
            }
        });
    }

    private void setupMarkerListeners() {
        // Handles taps on markers in the "parking_lot" category. It destroys any existing
        // poiSearch and opens details for the "lot_id" long from the marker's extras. Returning
        // true marks the tap as handled.
        markerManager.setMarkerClickListener(
                new OverlayService.CategoryMarkerClickListener("parking_lot") {

                    @Override
                    public boolean onMarkerClick(Marker marker, Bundle extraInfo) {
                        if (poiSearch != null) {
                            poiSearch.destroy();
                        }
                        Logger.debug("MarkerId :" + extraInfo.getLong("lot_id"));
                        showParkLotDetail(extraInfo.getLong("lot_id"));
                        return true;
                    }
                });
        // When the map finishes loading, the controller is told first and then markers are added,
        // so markers are drawn on a loaded map.
        mapServiceManager.getMapView().getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.debug(" BaiduMap.OnMapLoadedCallback onMapLoaded");
                parkLotController.onMapLoaded();
                parkLotController.addMarkers();
            }
        });
    }

    private void showParkLotDetail(long lotId) {
        // lotId comes from the marker's "lot_id" extra. A lot missing from lotMap shows an error
        // and no window.
        ParkLot parkLot = lotMap.get(lotId);
        Logger.warn("点击Marker获取数据parkLot ："+ parkLot);
        if (parkLot == null) {
            ToastUtils.showError("获取失败");
            return;
        }
        // A new info window is built for each tap and carries the current warnVisible value.
        MarkerInfoWindow infoWindow = new MarkerInfoWindow(this, mRootView, parkLot, warnVisible);
        infoWindow.setOnDetailClickListener(new MarkerInfoWindow.OnDetailClickListener() {

            @Override
            public void onDetailClick(ParkLot parkLot) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVisableWarn", warnVisible);

                Logger.warn("点击Marker获取数据："+new Gson().toJson(parkLot));
                // The lot is sent as JSON under "lot_data" inside a Bundle, and that Bundle is
                // itself placed under the "lot_data" extra, so the receiver must unwrap the Bundle
                // first.
                bundle.putString("lot_data", new Gson().toJson(parkLot));

                Intent intent = new Intent(ParkingLotActivity.this, ParkingDetailActivity.class);
                intent.putExtra("lot_data", bundle);
                startActivity(intent);

                // 跳转到详情界面后隐藏信息窗口
                infoWindow.hideWindow();
            }
        });
        infoWindow.setOnNaviClickListener(new MarkerInfoWindow.OnNaviClickListener() {
            @Override
            public void onNaviClick(Double longitude, Double latitude, String parkAddress) {
                // Passes the longitude first, matching navigateTo's parameter order.
                navigateTo(longitude, latitude, parkAddress);
            }
        });
        if (!infoWindow.isWindowShowing()) {
            // 显示信息窗口
            infoWindow.showWindow();
        }
    }

    @Override
    public void onResume() {
        // Does nothing until the map has been initialised. After that it resumes map services, and
        // when isFlagged is set it rebuilds all markers from scratch.
        super.onResume();
        if (mapServiceManager != null) {
            mapServiceManager.onResume();
            if (isFlagged) {
                parkLotController.clearMarkers();
                parkLotController.addMarkers(); // 添加停车场标记
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses map services only if initialisation has happened.
        super.onPause();
        if (mapServiceManager != null) {
            mapServiceManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The orientation sensor is stopped only inside the manager check, which matches
        // startLocating starting it only after a manager exists. Search, route, suggestion and
        // speech helpers are released when they were created.
        super.onDestroy();
        if (mapServiceManager != null) {
            mapServiceManager.onDestroy();
            orientationSensor.stop();
            mapServiceManager = null;
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (routePlanner != null) {
            routePlanner.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        if (speechHelper != null) {
            speechHelper.destroy();
        }
    }

    private void checkGpsEnabled() {
        // With GPS on, the map is initialised at once. Otherwise a dialog offers two paths:
        // continue without GPS, or open location settings. Choosing settings leaves initialisation
        // to onActivityResult.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // GPS已开启可正常初始化地图
        if (enabled) {
            initLocationAndMap();
        } else {
            DialogUtils.showConfirmDialog(this, "GPS设置", "打开GPS使您的定位更准确",
                    new AppDialog.ClickListener() {

                        @Override
                        public void onClick(AppDialog dialog) {
                            initLocationAndMap();
                            dialog.dismiss(); // 不开启GPS也初始化
                        }
                    }, new AppDialog.ClickListener() {

                        @Override
                        public void onClick(AppDialog dialog) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, gpsRequestCode);
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the settings screen, initialisation runs whatever resultCode is and whether or not
        // GPS was turned on. For request code 6666 with RESULT_OK, the "name" and "latLng" extras
        // set the destination label and point, and a route is planned.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == gpsRequestCode) {
            initLocationAndMap();
            parkLotController.addMarkers();
        }
        if (resultCode == RESULT_OK && requestCode == 6666) {
            String parkAddress = data.getStringExtra("name");
            destination = data.getParcelableExtra("latLng");
            showDestination(parkAddress);
            planRoute();
        }
    }

    /**
     * 导航到目的地
     *
     * @param longitude
     * @param latitude
     * @param addrStr
     */
    private void navigateTo(Double longitude, Double latitude,
                            String addrStr) {
        LatLng targetLatLng = new LatLng(latitude, longitude);
        BDLocation bdLocation = UserManager.getInstance().getLocation();
        if (bdLocation != null) {
            double startLongitude = bdLocation.getLongitude();
            double startLatitude = bdLocation.getLatitude();
            String startAddrStr = bdLocation.getAddrStr();
            NavHelper.startNavigation(this,
                    new LatLng(startLatitude, startLongitude),
                    targetLatLng, startAddrStr, addrStr);
        } else {
            showToast("定位失败,获取不到当前位置无法导航");
        }
    }

    @Override
    public void onRouteResult(DrivingRouteResult drivingRouteResult) {
        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
        RouteOverlay overlay = new MapRouteOverlay(mBmapView.getMap());
        mBmapView.getMap().setOnMarkerClickListener(overlay);
        overlay.setData(drivingRouteResult.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();

        if (parkLotController != null) {
            parkLotController.addMarkers();
        }

        String distance = MoneyUtils.formatDistance(drivingRouteLine.getDistance());
        String duration = String.valueOf(drivingRouteLine.getDuration() / 60);

        showRouteSummary(distance, duration);
    }

    @Override
    public void onRouteFailed() {
        // Only shows a hint; the panels and markers stay as they were.
        ToastUtils.showHint("路线规划失败，重新选择目的地");
    }

    @Override
    public void onRequestError(int errorType, String errorMessage) {
        hideRecommendations();
    }

    private void showDistrict(String district) {
        // A null district shows the "locating" text instead of an empty label.
        if (district != null) {
            text_weizhi.setText(district);
        } else {
            text_weizhi.setText("定位中...");
        }
    }

    private void showDestination(String parkAddress) {

        text_mudidi.setText(parkAddress);

    }

    /**
     * Reverses the cancel button's slide: ll_default slides out downward and the route panel
     * slides in from one parent height below.
     */
    private void showRouteSummary(String distance, String duration) {
        // 展示路线布局
        text_gongli.setText(distance);
        text_yongshi.setText(duration);
        ll_default.startAnimation(createSlideAnimation(0, 0, 0, 1));
        ll_default.setVisibility(View.GONE);
        ll_luxianguigua.startAnimation(createSlideAnimation(0, 0, 1, 0));
        ll_luxianguigua.setVisibility(View.VISIBLE);
    }

    private void hideRecommendations() {
        // Hides every slot and gap, then the "more" entry.
        for (int i = 0; i < viewTuijianList.size(); i++) {
            viewTuijianList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < tuijianGapList.size(); i++) {
            tuijianGapList.get(i).setVisibility(View.GONE);
        }
        tuijianGapList.get(3).setVisibility(View.GONE);
        ll_more_tuijian.setVisibility(View.GONE);
    }

    /**
     * An empty list hides every slot, every gap and the "more" entry; a shorter list hides the
     * slots past its end.
     */
    private void showRecommendations(List<ParkLot> rcmParkLotList) {
        if (!ListUtils.isEmpty(rcmParkLotList)) {
            // Hiding everything first keeps slots from an earlier, longer list from staying
            // visible.
            hideRecommendations();
            for (int i = 0; i < viewTuijianList.size(); i++) {
                // With two lots, slots and gaps 0 and 1 are shown and slot 2 stays hidden; lots
                // after the third are ignored. Each slot carries its ParkLot as a tag for the
                // click listener.
                if (i < rcmParkLotList.size()) {
                    View slot = viewTuijianList.get(i);
                    slot.setTag(rcmParkLotList.get(i));
                    slot.setVisibility(View.VISIBLE);
                    slot.setOnClickListener(createRecommendClickListener());
                    tuijianGapList.get(i).setVisibility(View.VISIBLE);
                    textTuijianList.get(i).setText(rcmParkLotList.get(i).getName());
                }
            }
            // Gap 3 and the "more" entry appear for any non-empty list, whatever its length.
            tuijianGapList.get(3).setVisibility(View.VISIBLE);
            ll_more_tuijian.setVisibility(View.VISIBLE);
        } else {
            hideRecommendations();
        }
    }

    private View.OnClickListener createRecommendClickListener() {
        // Reads the ParkLot stored in the slot's tag and opens details with the same nested
        // "lot_data" Bundle as the info window path.
        return new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ParkLot distanceParkLot = (ParkLot) v.getTag();
                Intent intent = new Intent(ParkingLotActivity.this, ParkingDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVisableWarn", warnVisible);
                bundle.putString("lot_data", new Gson().toJson(distanceParkLot));
                intent.putExtra("lot_data", bundle);
                startActivity(intent);
            }
        };
    }


    /**
     * All four values are fractions of the parent's size: (0, 0, 1, 0) starts one parent height
     * below and ends in place. Each slide lasts 500 ms.
     */
    public TranslateAnimation createSlideAnimation(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(500); // 设置动画持续时间
        return animation;
    }

    private void initOrientationListener() {
        // The listener only stores the heading, and the only reader shown is updateMyLocation, so
        // the location arrow picks up a new heading only at the next fix.
        orientationSensor = new OrientationSensor(this);
        orientationSensor.setmOnOrientationListener(new OrientationSensor.OrientationListener() {

            @Override
            public void onOrientationChanged(float heading) {
                direction = heading;
            }
        });
    }
}
