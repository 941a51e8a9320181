/*
 * Lists parking lots for a city page by page, with pull-to-refresh, load-more and a search by
 * name. A refresh calls loadFirstPage with start id 0, while load-more stores the id of the last
 * held lot in lastLotId and calls loadNextPage; both go through the inherited requestParkLotPage.
 * Responses are handled in onCityCodeLotsLoaded, onNameLotsLoaded and onErrorMessage, which read
 * loadingMore to choose between appending and replacing, and lots is kept equal to the adapter's
 * rows so the next page begins after its last entry. Tapping a row opens ParkingDetailActivity
 * with the lot as JSON.
 */
package com.lansaren.parking.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.navi.NaviHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.ParkLotListAdapter;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;
import com.lansaren.parking.config.AppConstants;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ParkingLotListActivity extends ParkBaseActivity {

    /**
     * Intent extra keys written by launch and read back in initData.
     */
    public static String cityNameExtra = "cityName";
    public static String parkTypeExtra = "parktype";


    @BindView(R.id.tv_location) TextView mTvLocation;
    @BindView(R.id.et_seach) EditText mEtSeach;
    @BindView(R.id.img_back) ImageView mImgBack;

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ParkLotListAdapter adapter;
    private ParkLotBean lotBean = new ParkLotBean();
    /**
     * True only while a load-more request is out; refresh and a cleared search set it false first,
     * and the response and error callbacks branch on it.
     */
    private boolean loadingMore = false;
    private int pageSize = 40;
    /**
     * Start id for loadNextPage: the id of the last lot held when load-more began, or 0 when none
     * are held.
     */
    private int lastLotId = 0;
    /**
     * Mirrors the adapter's rows; paging reads its last entry and updateEmptyView tests it for
     * emptiness.
     */
    List<ParkLot> lots = new ArrayList<>();
    /**
     * Both stay -1 until a response sets them. The server answers 0 for both when there are no
     * lots at all; the empty list then shows the empty view through updateEmptyView.
     */
    private int minId = -1;
    private int maxId = -1;
    /**
     * Only the value "onroad" selects the "open" request kind; any other value, null included,
     * requests "all".
     */
    private String parkType = "";
    boolean reachedTop;
    /**
     * Set when a load-more page ends on the lot with id minId and cleared by each non-empty
     * refresh; once set, load-more is switched off after appending.
     */
    boolean reachedBottom;
    View emptyView;
    private String cityCode;
    private String cityName = "";

    @OnClick({R.id.img_back})
    public void click(View view) {
        switch (view.getId()) {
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
    protected void onResume() {
        super.onResume();
    }

    /**
     * @param activityContext 启动的Context
     * @param cityName        城市名
     * @param parkType        停车类型，"onroad" 表示路边停车
     */
    public static void launch(Context activityContext, String cityName, String parkType) {
        Intent intent = new Intent(activityContext, ParkingLotListActivity.class);
        intent.putExtra(cityNameExtra, cityName);
        intent.putExtra(parkTypeExtra, parkType);
        activityContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parklot_list;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            cityName = getIntent().getStringExtra(cityNameExtra);
            parkType = getIntent().getStringExtra(parkTypeExtra);
        }
        // The location label is the city passed in; the city code used in requests comes from
        // AppConstants.
        mTvLocation.setText(cityName);
        cityCode = AppConstants.cityCode;
        // setupViews ends with autoRefresh, so the first page request starts here, before the
        // search watcher is attached.
        setupViews();
        mEtSeach.addTextChangedListener(searchWatcher);

        NaviHelper.init(this, "YOUR_APP_ID");
    }


    /**
     * Every edit sends a request: clearing the box reloads the first page as a fresh refresh, and
     * any other text runs a name search with 0 and 100, so typing "ab" searches for "a" and then
     * for "ab".
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.debug("devlog", "beforeTextChanged-->" + mEtSeach.getText().toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug("devlog", "onTextChanged-->" + mEtSeach.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String nameSearch = mEtSeach.getText().toString();
            Logger.debug("devlog", "afterTextChanged-->" + mEtSeach.getText().toString());
            if (nameSearch == null || nameSearch.length() == 0) {
                loadingMore = false;
                loadFirstPage();
            } else {
                searchParkLotsByName(nameSearch, 0, 100);
            }
        }
    };


    @Override
    public void onNameLotsLoaded(ParkLotBean lotBean) {
        super.onNameLotsLoaded(lotBean);
        List<ParkLot> nameLots = lotBean.getParking_lots();
        Logger.debug("devlog", "getNameParkLotSucess-->" + nameLots);
        if (nameLots == null || nameLots.size() == 0) {
            ToastUtils.show("没有搜索到相关停车场");
            refreshLayout.finishRefresh(true);
        } else {
            adapter.replaceData(nameLots);
            // The search answers every match at once: lots mirrors it, and there is no more to load.
            lots.clear();
            lots.addAll(nameLots);
            // Load-more stays off after a search until a refresh with a non-empty page turns it
            // back on in onCityCodeLotsLoaded.
            refreshLayout.setLoadmoreFinished(true);
            recyclerView.setAdapter(adapter);
        }
    }

    private void setupViews() {
        // Inflated against the list's parent for its layout params but not attached; the adapter
        // shows it once given through setEmptyView.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_parklotno, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view starts a refresh, which runs onRefresh and so
                // loadFirstPage.
                refreshLayout.autoRefresh();
            }
        });
        adapter = new ParkLotListAdapter(R.layout.item_park_lotlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's data, so position matches the row on screen even after
                // a search replaced the rows.
                ParkLot parkLot = (ParkLot) adapter.getData().get(position);
                // The lot travels as JSON inside a nested Bundle under lot_data, the shape
                // ParkingDetailActivity.loadExtras unpacks.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVisableWarn", ParkingLotListActivity.this.warnVisible);
                bundle.putString("lot_data", new Gson().toJson(parkLot));

                Intent intent = new Intent(ParkingLotListActivity.this, ParkingDetailActivity.class);
                intent.putExtra("lot_data", bundle);
                startActivity(intent);
            }
        });
        adapter.setOnNavigateListener(new ParkLotListAdapter.OnNavigateListener() {
            @Override
            public void onNavigate(String gateName, double lat, double lng) {
                // The listener gives latitude first while navigateTo takes longitude first, hence
                // the swapped order.
                navigateTo(lng, lat, gateName);
            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the flag makes the response replace the list rather than append to it.
                ParkingLotListActivity.this.loadingMore = false;
                loadFirstPage();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadingMore = true;
                // With lots ending in a lot of id 57, lastLotId becomes 57 and the next page
                // starts from there; an empty list starts from 0.
                int size = lots.size();
                if (size != 0) {
                    lastLotId = (int) lots.get(size - 1).getId();
                } else {
                    lastLotId = 0;
                }
                loadNextPage();
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void onErrorMessage(String message) {
        if (loadingMore) {
            refreshLayout.finishLoadmore(false);
        } else {
            refreshLayout.finishRefresh(false);
            updateEmptyView();
        }
    }

    /**
     * With no lots held the empty view is shown and the refresh closed as successful; with lots
     * held the rows stay and the refresh is closed as failed.
     */
    private void updateEmptyView() {
        if (CollectionUtils.isEmpty(lots)) {
            adapter.setEmptyView(emptyView);
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onCityCodeLotsLoaded(ParkLotBean lotBean) {
        if (lotBean != null) {

            minId = lotBean.getMinid();
            maxId = lotBean.getMaxid();
            Logger.debug("devlog", "mindid:" + minId);
            Logger.debug("devlog", "maxid:" + maxId);
            if (lotBean.getStatus() == 0) {
                List<ParkLot> parkLotList = lotBean.getParking_lots();
                Logger.debug("devlog", "parkLotList:" + parkLotList);
                // The empty view is set here only when both ids are -1, the page is empty and no
                // lots are held yet.
                if (maxId == -1 && minId == -1 && CollectionUtils.isEmpty(parkLotList)) {
                    if (CollectionUtils.isEmpty(lots)) {
                        adapter.setEmptyView(emptyView);
                    }
                }

                if (!CollectionUtils.isEmpty(parkLotList)) {
                    if (loadingMore) {
                        ParkLot lastParkLot = parkLotList.get(parkLotList.size() - 1);
                        // For example, with minId 3, a load-more page whose last lot has id 3
                        // marks the bottom.
                        if (minId == lastParkLot.getId()) {   // 没有新数据
                            reachedBottom = true;
                        }
                    } else {
                        // A refresh with data turns load-more back on, undoing an earlier end of
                        // list or a search.
                        refreshLayout.setLoadmoreFinished(false);//允许上拉
                        reachedBottom = false;
                        ParkLot parkLot = parkLotList.get(0);
                        // A first lot whose id equals maxId sets reachedTop and closes the refresh
                        // header early.
                        if (maxId == parkLot.getId()) {     // 没有新数据
                            reachedTop = true;
                            refreshLayout.finishRefresh();
                        }
                    }

                    // lots and the adapter change together in both branches, so lastLotId stays in
                    // step with the rows shown.
                    if (loadingMore) {
                        lots.addAll(parkLotList);
                        adapter.addData(parkLotList);
                        refreshLayout.finishLoadmore();
                        if (reachedBottom) refreshLayout.setLoadmoreFinished(true);
                    } else {
                        lots.clear();
                        lots.addAll(parkLotList);
                        adapter.setNewData(parkLotList);
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty page during load-more ends the loading and, like reachedBottom
                    // above, marks the end.
                    if (loadingMore) {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        updateEmptyView();
                    }
                }
            } else {
                // A non-zero status shows the message ErrorMessages maps to that code.
                showToast(ErrorMessages.getMessage(lotBean.getStatus()));
                if (loadingMore) {
                    refreshLayout.finishLoadmore(false);
                } else {
                    updateEmptyView();
                }
            }
        } else {
            updateEmptyView();
        }
    }

    /**
     * Asks for the first page from start id 0 with pageSize lots, using the request kind that
     * parkType selects.
     */
    private void loadFirstPage() {
        Logger.log("devlog", "loadData: " + parkType);

        if (parkType != null && parkType.equals("onroad")) {    // 路边停车
            requestParkLotPage("open", cityCode, 0, pageSize, 1);
        } else {
            requestParkLotPage("all", cityCode, 0, pageSize, 1);
        }
    }

    private void loadNextPage() {
        // Same request as loadFirstPage but starting from lastLotId, which onLoadmore sets just
        // before calling here.
        if (parkType != null && parkType.equals("onroad")) {
            requestParkLotPage("open", cityCode, lastLotId, pageSize, 1);
        } else {
            requestParkLotPage("all", cityCode, lastLotId, pageSize, 1);
        }
    }

    /**
     * Works like ParkingDetailActivity.navigateTo: destination from latitude and longitude, start
     * from the UserManager location, or only a toast when there is none.
     */
    private void navigateTo(Double destLng, Double destLat, String parkGateName) {
        LatLng destLatLng = new LatLng(destLat, destLng);
        BDLocation bdLocation = UserManager.getInstance().getLocation();
        if (bdLocation != null) {
            double currLng = bdLocation.getLongitude();
            double currLat = bdLocation.getLatitude();
            String addrStr = bdLocation.getAddrStr();
            //根据当前位置和目的地坐标发起导航
            NaviHelper.navigate(ParkingLotListActivity.this, new LatLng(currLat, currLng), destLatLng, addrStr, parkGateName);
        } else {
            showToast("定位失败,获取不到当前位置无法导航");
        }
    }

}
