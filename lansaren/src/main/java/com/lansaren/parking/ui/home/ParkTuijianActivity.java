/*
 * Recommended-lot list screen. Started with a position, it asks the inherited presenter for
 * recommended lots around that point within ParkingLotActivity.searchRadius. The lots are shown in
 * a RecyclerView inside a SmartRefreshLayout, and a tap opens ParkingDetailActivity.
 * Pull-to-refresh restarts from index 0, and load-more continues from the id of the last lot held
 * in lots. onRecommendLotsLoaded merges each page into lots and the adapter, using isLoadingMore,
 * set by the gesture that started the request, to choose between replacing and appending.
 */
package com.lansaren.parking.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.ParkLotListAdapter;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.Logger;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ParkTuijianActivity
        extends
        ParkBaseActivity {
    public static String LATITUDE_EXTRA = "latitude";
    public static String LONGITUDE_EXTRA = "longitude";
    public static String DISTANCE_EXTRA = "distance";

    /**
     * The extra keys match the ones initData reads back for latitude and longitude.
     */
    public static void start(Context context, double latitude, double longitude, long distance
    ) {
        Intent intent = new Intent(context, ParkTuijianActivity.class);
        intent.putExtra(LATITUDE_EXTRA, latitude);
        intent.putExtra(LONGITUDE_EXTRA, longitude);
        intent.putExtra(DISTANCE_EXTRA, distance);

        context.startActivity(intent);
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_tuijianlist)
    RecyclerView mRvTuijianlist;
    private ParkLotListAdapter adapter;
    private View emptyView;
    private List<ParkLot> lots = new ArrayList<>();
    /**
     * Set by the gesture that started the request. It decides whether a result replaces or
     * appends, and which finish call the refresh layout gets.
     */
    private boolean isLoadingMore = false;
    /**
     * Sent to the presenter as the paging cursor: 0 on refresh, otherwise the id of the last
     * loaded lot rather than a list position.
     */
    private int startIndex = 0;
    private boolean isLimitFirstPage = true;

    /**
     * Copied from each successful response. Load-more stops once a page's last lot id equals
     * minId.
     */
    private int minId = -1;
    private int maxId = -1;
    /**
     * These shadow the base class's private fields of the same name. If an extra is missing, -1 is
     * kept and still sent in requests.
     */
    private double latitude = -1d;
    private double longitude = -1d;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_park_tuijian;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("停车场推荐");
        latitude = getIntent().getDoubleExtra(LATITUDE_EXTRA, -1d);
        longitude = getIntent().getDoubleExtra(LONGITUDE_EXTRA, -1d);
        initView();
    }

    private void initView() {
        //初始化适配器
        adapter = new ParkLotListAdapter(R.layout.item_park_lotlist);
        // Inflated against the list's parent without attaching, so the adapter can show it. A tap
        // on it starts a new refresh.
        emptyView = LayoutInflater.from(this)
                                  .inflate(R.layout.view_empty_parklotno, (ViewGroup) mRvTuijianlist.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLayout.autoRefresh();
            }
        });
        //初始化RecyclerView
        mRvTuijianlist.setLayoutManager(new LinearLayoutManager(this));
        mRvTuijianlist.setItemAnimator(new DefaultItemAnimator());
        mRvTuijianlist.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                          View view,
                          int position) {
                Logger.debug("position : " + position);
                ParkLot lot = (ParkLot) adapter.getData()
                                               .get(position);
                // The tapped lot goes as Gson JSON inside a nested Bundle under "lot_data".
                // warnVisible is the inherited flag, not a value worked out from this lot.
                Bundle data = new Bundle();
                data.putBoolean("isVisableWarn", warnVisible);
                data.putString("lot_data", new Gson().toJson(lot));
                Intent intent = new Intent(ParkTuijianActivity.this, ParkingDetailActivity.class);
                intent.putExtra("lot_data", data);
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                isLoadingMore = true;
                int size = lots.size();
                // With loaded ids ending in 42, the next request starts at 42. The long id is cast
                // to int, so ids beyond the int range wrap.
                if (size != 0) {
                    startIndex = (int) lots.get(size - 1)
                                           .getId();
                } else {
                    startIndex = 0;
                }
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoadingMore = false;
                startIndex = 0;
                loadData();
            }
        });
        // Triggers onRefresh, which issues the first request.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRecommendLotsLoaded(ParkLotBean parkLotBean) {
        // Only status 0 with a non-empty page counts as data. A null bean, another status or an
        // empty page all go to showEmptyState.
        if (parkLotBean != null) {
            if (parkLotBean.getStatus() == 0) {
                maxId = parkLotBean.getMaxid();
                minId = parkLotBean.getMinid();
                List<ParkLot> pageLots = parkLotBean.getParking_lots();
                if (!CollectionUtils.isEmpty(pageLots)) {
                    if (!isLoadingMore) {
                        // Load-more is re-enabled because an earlier load-more may have marked the
                        // list finished.
                        mRefreshLayout.setLoadmoreFinished(false);
                        mRefreshLayout.finishRefresh();
                        lots.clear();
                        lots.addAll(pageLots);
                        // isLimitFirstPage is never cleared here, so a refresh shows at most five
                        // lots. With 12 lots, 5 are shown and kept, and load-more continues after
                        // the fifth. The adapter gets its own copy, since load-more adds to lots.
                        if (isLimitFirstPage) {
                            List<ParkLot> subList;
                            int count = lots.size() < 5 ? lots.size() : 5;
                            lots.subList(count, lots.size()).clear();
                            subList = new ArrayList<>(lots);
                            adapter.setNewData(subList);
                        } else {
                            adapter.setNewData(lots);
                        }
                    } else {
                        mRefreshLayout.finishLoadmore();
                        lots.addAll(pageLots);
                        adapter.addData(pageLots);
                        ParkLot parkLot = pageLots.get(pageLots.size() - 1);
                        // For example, with minId 7, a page ending in lot 7 disables further
                        // load-more.
                        if (minId == parkLot.getId()) {
                            mRefreshLayout.setLoadmoreFinished(true);
                        }
                    }
                } else {
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * On load-more, an empty result just ends paging. On refresh, lots is left as it was, so old
     * rows stay and the empty view appears only if lots is already empty.
     */
    private void showEmptyState() {
        if (isLoadingMore) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.setLoadmoreFinished(true);
        } else {
            updateEmptyView(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onErrorMessage(String msg) {
        Logger.debug("getDataFail , msg : " + msg);
        // Failures are reported as false to the refresh layout, and no toast is shown, unlike the
        // base handler.
        if (isLoadingMore) {
            mRefreshLayout.finishLoadmore(false);
        } else {
            mRefreshLayout.finishRefresh(false);
            updateEmptyView(false);
        }
    }

    /**
     * The empty view is attached only when no lots are held. Otherwise existing rows stay visible.
     */
    private void updateEmptyView(boolean success) {
        if (CollectionUtils.isEmpty(lots)) {
            mRefreshLayout.finishRefresh(success);
            adapter.setEmptyView(emptyView);
        } else {
            mRefreshLayout.finishRefresh(success);
        }
    }

    /**
     * loadData and loadMoreData send the same request and differ only in their log line. The
     * caller sets startIndex first.
     */
    private void loadData() {
        Logger.log("loadData");
        mPresenter.getRecommendParkingLots(startIndex, latitude, longitude, ParkingLotActivity.searchRadius);
    }

    private void loadMoreData() {
        Logger.debug("loadMoreData , start_index : " + startIndex);
        mPresenter.getRecommendParkingLots(startIndex, latitude, longitude, ParkingLotActivity.searchRadius);
    }
}
