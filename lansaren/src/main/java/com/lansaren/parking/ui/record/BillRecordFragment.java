/*
 * Shows one kind of account transaction in a pull-to-refresh list, picked by the type argument:
 * type 0 keeps records with a positive amount, and any other type keeps records with a negative
 * amount. A pull, or a tap on the empty view, sends a first-page request through the presenter.
 * Load-more sends a request keyed on lastRecordId. The presenter answers through showBillRecords
 * or onError: showBillRecords updates the cursor and end flags, then filters the page off the main
 * thread and passes the result to handleRecords. loadingMore is set by the listener that started
 * the request and tells each callback whether to finish the refresh or the load-more.
 */
package com.lansaren.parking.ui.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.BillRecordAdapter;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillRecordBean;
import com.lansaren.parking.bean.BillRecordfInfo;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.billrecord.BillRecordPresenter;
import com.lansaren.parking.mvp.billrecord.BillRecordView;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.ListUtils;
import com.xuemei.utilslib.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class BillRecordFragment extends MvpFragment implements BillRecordView {

    //交易记录
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds its own list. handleRecords feeds it the same filtered pages that it adds to records,
     * so item positions match between the two.
     */
    private BillRecordAdapter adapter;
    /**
     * Holds the filtered records shown so far, in server order. The item click indexes into it,
     * and load-more reads its last id.
     */
    private List<BillRecordfInfo> records = new ArrayList<>();
    /**
     * Set true by the load-more listener and false by the refresh listener. It is read later,
     * including in handleRecords after the off-thread filter has run.
     */
    private boolean loadingMore = false;
    /**
     * Each request asks for up to 40 records. The next page starts from the id of the last record
     * of the last server page, even when the filter left none of it shown, or from the last record
     * shown when that is older: a page ending at id 81 sends start_index 81.
     */
    private int pageSize = 40;
    private int lastRecordId = 0;
    /**
     * These hold the oldest and newest ids the server reports with each successful page, and are
     * -1 until the first success. They are compared with a page's last and first ids to find the
     * ends of the data.
     */
    private int minId = -1;
    private int maxId = -1;
    /**
     * Read from the "type" argument, or -1 when it is missing. Any value other than 0, including
     * -1, behaves as spending in both the filter and the empty-view text.
     */
    private int billType;
    private View emptyView;

    /**
     * noOlderData is set when a loaded-more page ends on minId, and noNewerData when a first page
     * starts on maxId. A pull clears noNewerData, so that it asks the server again for newer records.
     */
    private boolean noOlderData;
    private boolean noNewerData;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from the overridable newPresenter, which by default builds a
        // BillRecordPresenter wired back to this view.
        return newPresenter();
    }

    /**
     * @param type 0:充值记录
     *             1：消费记录
     */
    public static BillRecordFragment newInstance(int type) {
        // The type travels in the arguments, and onCreateView reads it back into billType.
        BillRecordFragment fragment = new BillRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bill_record, container, false);
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses recyclerView and refreshLayout.
        ButterKnife.bind(this, view);
        billType = getArguments().getInt("type", -1);

        initViews();

        return view;
    }


    private void initViews() {
        setBackToolbarTitle("交易记录");
        // Inflated against the list's parent but not attached. The adapter places it once it is
        // set as the empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_billrecord, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh fires the refresh listener below, so a tap runs the same first-page
                // load as a pull.
                refreshLayout.autoRefresh();
            }
        });
        TextView textTip = (TextView) emptyView.findViewById(R.id.text_tip);
        textTip.setText(billType == 0 ? "暂时没有充值记录" : "暂时没有消费记录");

        adapter = new BillRecordAdapter(R.layout.item_bill_record2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks the coming response as a refresh, so that handleRecords replaces the list
                // instead of appending to it.
                loadingMore = false;
                noNewerData = false;
                loadFirstPage();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadingMore = true;
                // lastRecordId is 0, the same start_index the first page uses, before any page.
                int count = records.size();
                if (count != 0) {
                    lastRecordId = Math.min(lastRecordId, records.get(count - 1).getId());
                }
                loadNextPage();
            }
        });

        //设置事件监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions line up because records and the adapter receive the same filtered
                // lists in the same order.
                if (!ListUtils.isEmpty(records)) {
                    BillRecordfInfo record = records.get(position);
                    Logger.debug("交易记录点击条目:" + record.toString());

                    int payId = record.getId();
                    Bundle bundle = new Bundle();
                    // The detail screen gets the record's id under journalid and the whole record,
                    // serialized by Gson, under nopaidbill_data.
                    bundle.putInt("journalid", payId);
                    bundle.putString("nopaidbill_data", new Gson().toJson(record));
                    BaseActivity.start(getContext(), BillRecordDetailFragment.class.getName(), bundle);
                }
            }
        });

        // Starts the first load as soon as the views are ready.
        refreshLayout.autoRefresh();
    }

    protected BillRecordPresenter newPresenter() {
        return new BillRecordPresenter(this);
    }


    @Override
    public void showBillRecords(BillRecordBean recordBean) {
        Logger.debug(SimpleClickListener.TAG + "交易记录:" + recordBean.toString());

        // Status 0 is success. 30007 ends the load as failed without a message, and any other
        // status first shows its text from ErrorMessages.
        int status = recordBean.getStatus();
        if (status == 0) {
            // These change only on success, and they are stored before the end checks below
            // compare against them.
            minId = recordBean.getMinid();
            maxId = recordBean.getMaxid();

            List<BillRecordfInfo> pageRecords = recordBean.getRecords();
            if (!ListUtils.isEmpty(pageRecords)) {
                lastRecordId = pageRecords.get(pageRecords.size() - 1).getId();
                if (loadingMore) {
                    BillRecordfInfo lastRecord = pageRecords.get(pageRecords.size() - 1);
                    int lastId = lastRecord.getId();
                    // Example: a load-more page ending at id 41 while minId is 41 is the oldest
                    // page, so load-more closes after it is appended.
                    if (minId == lastId) {
                        noOlderData = true;
                    }
                } else {
                    // A new first page reopens a load-more that an earlier end of data had closed.
                    refreshLayout.setLoadmoreFinished(false);
                    noOlderData = false;
                    BillRecordfInfo firstRecord = pageRecords.get(0);
                    int firstId = firstRecord.getId();
                    if (maxId == firstId) {
                        noNewerData = true;
                    }
                }

                // 充值记录只保留正金额，消费记录只保留负金额
                Observable.from(pageRecords)
                        .filter(new Func1<BillRecordfInfo, Boolean>() {
                            @Override
                            public Boolean call(BillRecordfInfo record) {
                                // A zero amount matches neither branch, so it is dropped from both
                                // kinds of list.
                                return billType == 0 ? record.getAmount() > 0 : record.getAmount() < 0;
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<BillRecordfInfo>>() {
                            @Override
                            public void call(List<BillRecordfInfo> shownRecords) {
                                handleRecords(shownRecords);
                            }
                        });
            } else {
                if (loadingMore) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    // An empty first page ends the refresh as successful and shows the empty view
                    // if nothing is held.
                    finishLoading(true);
                }
            }
        } else if (status == 30007) {
            if (loadingMore) {
                refreshLayout.finishLoadmore(false);
            } else {
                finishLoading(false);
            }
        } else {
            showToast(ErrorMessages.getMessage(status));
            if (loadingMore) {
                refreshLayout.finishLoadmore(false);
            } else {
                finishLoading(false);
            }
        }
    }

    /**
     * The parameter shadows the field: records is the filtered page, and this.records is the list
     * already shown.
     */
    private void handleRecords(List<BillRecordfInfo> records) {
        if (!ListUtils.isEmpty(records)) {
            if (loadingMore) {
                //加载更多
                this.records.addAll(records);
                adapter.addData(records);
                refreshLayout.finishLoadmore();

                if (noOlderData) {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                //加载最新
                this.records.clear();
                this.records.addAll(records);
                // The field is rebuilt from the page, while the adapter takes the filtered page
                // list itself.
                adapter.setNewData(records);
                refreshLayout.finishRefresh();
            }
        } else {
            // Reached when the filter removed every record of the page.
            if (!loadingMore) {
                //加载最新为空
                if (ListUtils.isEmpty(this.records)) {
                    // With nothing shown at all, the end flags reset and the empty view appears.
                    // Otherwise the earlier list stays on screen.
                    noOlderData = noNewerData = false;
                    refreshLayout.finishRefresh();
                    adapter.setEmptyView(emptyView);
                } else {
                    refreshLayout.finishRefresh();
                }
            } else {
                // The next load-more still starts past this page, because lastRecordId was taken
                // from the unfiltered page.
                refreshLayout.finishLoadmore();
                if (noOlderData) {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onError(String errorMessage) {
        // Fails whichever load is running. A failed refresh still shows the empty view when
        // nothing is held.
        if (loadingMore) {
            refreshLayout.finishLoadmore(false);
        } else {
            finishLoading(false);
        }
    }

    private void finishLoading(boolean success) {
        // The refresh ends with the given result either way. The empty view is set only when no
        // records are held, so an earlier list stays visible.
        if (ListUtils.isEmpty(records)) {
            refreshLayout.finishRefresh(success);
            adapter.setEmptyView(emptyView);
        } else {
            refreshLayout.finishRefresh(success);
        }
    }

    /**
     * 加载首页
     */
    private void loadFirstPage() {
        // Every pull clears noNewerData first, so each one asks the server for the newest page.
        if (noNewerData) {
            refreshLayout.finishRefresh(true);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("querytype", "all");//all:所有
            // Load-more sends lastRecordId in place of this 0.
            map.put("start_index", 0);
            map.put("max_results", pageSize);
            map.put("pagedirect", 1);
            ((BillRecordPresenter) mPresenter).loadRecords(map);
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("querytype", "all");//all:所有
        // Cursor set by showBillRecords and the load-more listener in initViews.
        map.put("start_index", lastRecordId);
        map.put("max_results", pageSize);
        map.put("pagedirect", 1);
        ((BillRecordPresenter) mPresenter).loadRecords(map);
    }

}
