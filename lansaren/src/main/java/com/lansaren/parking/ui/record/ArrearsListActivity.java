/*
 * Shows a pull-to-refresh, paged list of unpaid parking bills for the signed-in user's plates, and
 * opens the payment screen for a chosen bill. initData wires the empty view, adapter, pay clicks
 * and both refresh listeners, then calls autoRefresh, whose listener calls loadArrears(0).
 * loadArrears builds the query and hands it to ArrearsPresenter, which answers through
 * onArrearsLoaded or onLoadFailed. The loadingMore flag is set before each request and read by
 * those callbacks to decide whether a refresh or a load-more is being finished, so only one
 * request at a time fits this scheme.
 */
package com.lansaren.parking.ui.record;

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
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennora.toolbar.CommBackToolbar;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.ArrearsAdapter;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillArrearage;
import com.lansaren.parking.bean.BillArrearageBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.arrears.ArrearsPresenter;
import com.lansaren.parking.mvp.arrears.ArrearsView;
import com.lansaren.parking.ui.home.PayBillActivity;
import com.lansaren.parking.utils.PlateUtils;
import com.xuemei.utilslib.ListUtils;
import com.xuemei.utilslib.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class ArrearsListActivity extends MvpActivity implements ArrearsView {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Inflated once in initData and attached to the adapter only when a refresh returns no
     * records.
     */
    View emptyView;
    @BindView(R.id.back_tool_bar)
    CommBackToolbar mBackToolBar;
    ArrearsAdapter adapter;
    /**
     * True while a load-more request is outstanding and false for a refresh; every callback
     * branches on it to finish the matching indicator and to append or replace data.
     */
    boolean loadingMore;
    /**
     * Set after the first non-empty refresh; from then on a refresh whose newest id equals the
     * server's maxid ends without replacing the list.
     */
    boolean hasLoaded;

    public static void start(Context context) {
        Intent starter = new Intent(context, ArrearsListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override protected BasePresenter createPresenter() {
        return createArrearsPresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter, but loadArrears casts mPresenter to
     * ArrearsPresenter, so any override must still return one.
     */
    protected ArrearsPresenter createArrearsPresenter() {
        return new ArrearsPresenter(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_arrears_list;
    }

    @Override protected void initData() {
        setBackToolbarTitle("欠费记录");

        // The parent is passed only so the layout params resolve; attach is false because the
        // adapter attaches the view itself in setEmptyView.
        emptyView = LayoutInflater.from(this)
                .inflate(R.layout.view_empty_qianfeirecord, (ViewGroup) refreshLayout.getParent(),
                        false);

        //点击刷新
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Goes through the same onRefresh listener as a pull, so it restarts from
                // start_index 0.
                refreshLayout.autoRefresh();
            }
        });

        adapter = new ArrearsAdapter(R.layout.item_record_arrears);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setOnPayClickListener(new ArrearsAdapter.OnPayClickListener() {
            @Override public void onPayClick(String plateNumber, BillArrearage arrearage) {
                // Only the arrearage record and the "bujiao" tag reach PayBillActivity.
                PayBillActivity.startWithArrearage(ArrearsListActivity.this, "bujiao", arrearage);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {

                // Cleared before the request so the callbacks treat the answer as a first page.
                loadingMore = false;
                loadArrears(0);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {
                // 表示已经开始加载更多
                loadingMore = true;
                // Pages are keyed by record id, not position. The id of the last item shown
                // becomes start_index for the next request, 0 when none is shown.
                List<BillArrearage> list = adapter.getData();
                int startIndex = list.isEmpty() ? 0 : list.get(list.size() - 1).getId();
                loadArrears(startIndex);
            }
        });

        // Starts the first load through the onRefresh listener rather than calling loadArrears
        // directly.
        refreshLayout.autoRefresh();
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    @Override public void onServerError(int code, String message) {

    }

    @Override public void onLoadFailed(String message) {

        // Ends only the indicator that started the request, marked as failed.
        if (loadingMore) {
            refreshLayout.finishLoadmore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override public void onArrearsLoaded(BillArrearageBean billArrearageBean) {
        Logger.log("请求欠费账单返回：" + billArrearageBean);

        if (billArrearageBean.getStatus() == 0) {

            List<BillArrearage> records = billArrearageBean.getRecords();
            // An empty answer on load-more means no more pages, so load-more is switched off; on
            // refresh it means no bills at all, so the empty view is shown.
            if (ListUtils.isEmpty(records)) {
                if (loadingMore) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    adapter.setEmptyView(emptyView);
                    refreshLayout.finishRefresh(true);
                }
            } else {

                int last_page = 0;
                if (!loadingMore) {
                    int firstId = records.get(0).getId();
                    int maxId = billArrearageBean.getMaxid();

                    // If the newest record's id equals maxid and a page is already shown, nothing
                    // newer exists: with maxid 900 and a first record of id 900 the refresh just
                    // ends. On the first load hasLoaded is false, so the data is still set.
                    if (maxId == firstId && hasLoaded) {
                        refreshLayout.finishRefresh();
                        return;
                    }
                } else {
                    int minId = billArrearageBean.getMinid();
                    int lastId = records.get(records.size() - 1).getId();
                    // When the last record's id equals the server's minid this page reaches the
                    // oldest bill, so load-more is turned off after it is appended.
                    if (minId == lastId) {
                        last_page = 1;
                    }
                }

                if (!loadingMore) {
                    hasLoaded = true;
                    adapter.setNewData(records);
                    // Re-enabled on every refresh because an earlier last page or empty load-more
                    // may have switched it off.
                    refreshLayout.setLoadmoreFinished(false);
                    refreshLayout.finishRefresh();
                } else {
                    adapter.addData(records);
                    refreshLayout.finishLoadmore();
                    if (last_page == 1) {
                        refreshLayout.setLoadmoreFinished(true);
                    }
                }
            }
        } else {
            // A non-zero status is handled like a failed request for whichever indicator is
            // active.
            if (loadingMore) {
                refreshLayout.finishLoadmore(false);
            } else {
                refreshLayout.finishRefresh(false);
            }
        }
    }

    private void loadArrears(int startIndex) {

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a user or any plates no request is sent; the active indicator is finished as
        // failed so it does not spin forever.
        if (userInfo == null || ListUtils.isEmpty(userInfo.getPlates())) {
            if (!loadingMore) {
                refreshLayout.finishRefresh(false);
            } else {
                refreshLayout.finishLoadmore(false);
            }
            return;
        }
        List<String> plates = userInfo.getPlates();

        Map<String, Object> params = new HashMap<>();
        params.put("querytype", "all");
        // start_index is the record id chosen by the caller, not a position; max_results asks for
        // 20 per page.
        params.put("start_index", startIndex);
        params.put("max_results", "20");
        params.put("pagedirect", "1");
        // All of the user's plates go into one query through PlateUtils.join.
        params.put("plate_number", PlateUtils.join(plates));
        params.put("non_payment", 2);
        params.put("order_status", 101);

        Logger.log("请求欠费账单参数：" + params);
        ((ArrearsPresenter) mPresenter).requestArrears(params);
    }
}
