/*
 * Shows the account balance and a paged list of bill records fetched through BillRecordPresenter.
 * A pull runs loadFirstPage from index 0, and a load-more runs loadNextPage from the id of the
 * last shown record; each reply comes back to showBillRecords. The isLoadingMore flag is set by
 * the listener before each request, and it tells the reply handler whether to replace or append
 * the adapter data and which finish call to make on refreshLayout. Only paid records with a
 * positive amount reach the list, and tapping one opens BillRecordDetailFragment with its id and
 * its JSON.
 */
package com.lansaren.parking.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.adapter.WalletBalanceAdapter;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.bean.BillRecordBean;
import com.lansaren.parking.bean.BillRecordfInfo;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.billrecord.BillRecordPresenter;
import com.lansaren.parking.mvp.billrecord.BillRecordView;
import com.lansaren.parking.ui.record.BillRecordDetailFragment;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class WalletBalanceActivity extends MvpActivity implements BillRecordView {

    @BindView(R.id.ry_list)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.text_money)
    TextView text_money;

    /**
     * Holds the records on screen, not counting the header; onLoadmore reads the id of its last
     * element and onItemClick indexes it by position.
     */
    WalletBalanceAdapter adapter;

    /**
     * True from a load-more trigger until the next pull; every reply handler reads it to choose
     * append over replace and finishLoadmore over finishRefresh.
     */
    private boolean isLoadingMore = false;

    /**
     * Set when a first page starts with the record whose id equals the server's maxid. A pull clears
     * it, so that it asks the server again for newer records.
     */
    private boolean isTopReached;
    /**
     * Set when a load-more page ends with the record whose id equals the server's minid; once that
     * page is appended, load-more is switched off. A first page with records clears it.
     */
    private boolean isBottomReached;
    /**
     * pageSize goes out as max_results on every request; lastId goes out as start_index for the
     * next page.
     */
    private int pageSize = 40, lastId = 0;
    /**
     * Copied from the last reply with status 0; -1 until one arrives.
     */
    private int minId = -1, maxId = -1;

    @OnClick(R.id.title_get_more_info)
    public void click(View view) {
        ToastUtils.show("正在收集中...");
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletBalanceActivity.class));
    }

    protected BillRecordPresenter newPresenter() {
        return new BillRecordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_balance;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("账户余额");

        adapter = new WalletBalanceAdapter(R.layout.item_wallet_balance);
        // canScrollVertically always returns false, so the RecyclerView itself never scrolls
        // vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Inflated without a parent and added as the adapter's header, so it sits above the
        // records and is not part of getData.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_wallet_balance_head, null);
        adapter.addHeaderView(headView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull always replaces: clearing isLoadingMore makes the reply call setNewData,
                // and clearing isTopReached lets loadFirstPage send its request.
                WalletBalanceActivity.this.isLoadingMore = false;
                isTopReached = false;
                loadFirstPage();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                WalletBalanceActivity.this.isLoadingMore = true;
                // The next page starts from the last shown record: with ids 120, 118, 115 on
                // screen, lastId becomes 115. With no records it falls back to 0, the same start
                // as a first page.
                List<BillRecordfInfo> data = adapter.getData();
                int len = data.size();
                if (len != 0) {
                    lastId = data.get(len - 1).getId();
                } else {
                    lastId = 0;
                }
                loadNextPage();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BillRecordfInfo info = WalletBalanceActivity.this.adapter.getData().get(position);
                Logger.log("交易记录点击条目:" + info.toString());
                int journalid = info.getId();
                Bundle bundle = new Bundle();
                // The detail screen gets the record twice: its id under journalid and the whole
                // record as Gson JSON under nopaidbill_data.
                bundle.putInt("journalid", journalid);
                bundle.putString("nopaidbill_data", new Gson().toJson(info));
                BaseActivity.start(WalletBalanceActivity.this, BillRecordDetailFragment.class.getName(), bundle);
            }
        });
        // Starts the first load through the refresh listener, so it has to come after
        // setOnRefreshListener.
        refreshLayout.autoRefresh();

        // The balance comes from the cached user info; with none cached the text keeps its layout
        // value.
        if (UserManager.getInstance().getUserInfo() != null) {
            text_money.setText("" + UserManager.getInstance().getUserInfo().getAccountBalance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errCode, String errorMsg) {

    }

    @Override
    public void showBillRecords(BillRecordBean recordBean) {
        // Status 0 carries a page; any other status goes to the error branch below, where 30007
        // has its own handling.
        int status = recordBean.getStatus();
        if (status == 0) {
            minId = recordBean.getMinid();
            maxId = recordBean.getMaxid();
            List<BillRecordfInfo> records = recordBean.getRecords();
            if (maxId == 0 && minId == 0 && CollectionUtils.isEmpty(records) && CollectionUtils.isEmpty(adapter.getData())) {

            }
            if (!CollectionUtils.isEmpty(records)) {
                if (isLoadingMore) {
                    // For a load-more, the page reached the oldest record if its last id equals
                    // minid. For example, minid 3 and a page ending with id 3 set isBottomReached.
                    int lastIndex = records.size() - 1;
                    BillRecordfInfo lastRecord = records.get(lastIndex);
                    if (minId == lastRecord.getId()) {
                        isBottomReached = true;
                    }
                } else {
                    // A first page re-enables load-more and clears the bottom flag, then compares
                    // its first id with maxid to set isTopReached.
                    refreshLayout.setLoadmoreFinished(false);
                    isBottomReached = false;
                    BillRecordfInfo firstRecord = records.get(0);
                    if (maxId == firstRecord.getId()) {
                        isTopReached = true;
                    }
                }
                // The edge checks above use the unfiltered page, so a last record that the filter
                // drops still ends load-more. Filtering runs on the io scheduler, and the list is
                // delivered on the main thread, where the adapter and refreshLayout are touched.
                Observable.from(records)
                        .filter(new Func1<BillRecordfInfo, Boolean>() {
                            @Override
                            public Boolean call(BillRecordfInfo record) {
                                // Keeps records whose amount is above 0 and that are paid. Of the
                                // amounts 5 paid, 0 paid and 8 unpaid, only the first stays.
                                return record.getAmount() > 0 && record.isPaid();
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<BillRecordfInfo>>() {
                            @Override
                            public void call(List<BillRecordfInfo> paidRecords) {
                                onRecordsLoaded(paidRecords);
                            }

                            public void onRecordsLoaded(List<BillRecordfInfo> records) {
                                if (isLoadingMore) {
                                    adapter.addData(records);
                                    refreshLayout.finishLoadmore();
                                    // Load-more is disabled only after the last page is appended
                                    // and its spinner is closed.
                                    if (isBottomReached) {
                                        refreshLayout.setLoadmoreFinished(true);
                                    }
                                } else {
                                    // A first page replaces everything shown, even when the filter
                                    // leaves it empty.
                                    adapter.setNewData(records);
                                    refreshLayout.finishRefresh();
                                }
                            }
                        });
            } else {
                // An empty page ends load-more. On a first load it finishes the refresh as successful.
                if (isLoadingMore) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    finishRefresh(true);
                }
            }
        } else {
            // For 30007, a first load shows the message and finishes the refresh as successful,
            // and the generic showToast below is skipped.
            if (status == 30007) {
                if (isLoadingMore) {
                    refreshLayout.finishLoadmore(false);
                } else {
                    ToastUtils.show(ErrorMessages.getMessage(status));
                    finishRefresh(true);
                }
            } else {
                showToast(ErrorMessages.getMessage(status));
                if (isLoadingMore) {
                    refreshLayout.finishLoadmore(false);
                } else {
                    finishRefresh(false);
                }
            }
        }
    }

    private void finishRefresh(boolean success) {
        refreshLayout.finishRefresh(success);
    }

    /**
     * Generic failures follow the error branch without a toast: they end the pending load-more, or
     * finish the refresh as failed on a first load.
     */
    @Override
    public void showMessage(String message) {
        if (isLoadingMore) {
            refreshLayout.finishLoadmore(false);
        } else {
            finishRefresh(false);
        }
    }

    /**
     * With isTopReached set, no request is sent and the refresh just ends as successful.
     */
    private void loadFirstPage() {
        if (isTopReached) {
            refreshLayout.finishRefresh(true);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("querytype", "all");
            params.put("start_index", 0);
            params.put("max_results", pageSize);
            params.put("pagedirect", 1);
            ((BillRecordPresenter) mPresenter).loadRecords(params);
        }
    }

    /**
     * Uses the lastId that onLoadmore sets just before this call; the reply reaches
     * showBillRecords with isLoadingMore true.
     */
    private void loadNextPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("querytype", "all");
        params.put("start_index", lastId);
        params.put("max_results", pageSize);
        params.put("pagedirect", 1);
        ((BillRecordPresenter) mPresenter).loadRecords(params);
    }
}
