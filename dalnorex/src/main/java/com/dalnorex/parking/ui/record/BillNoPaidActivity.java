/*
 * Shows a pull-to-refresh, load-more list of unpaid bills for the vehicles in the current user
 * session, and opens a detail screen for a tapped bill. onCreate joins the session's plate numbers
 * into one '#'-separated string. setupViews then wires the list and sends the first page request
 * through the presenter. Every page request carries the same filter keys and differs only in
 * start_index. Replies arrive in getaDataSuccess, which appends to bills and rebuilds the adapter
 * contents. minId and maxId from the latest reply decide whether load-more stops and whether a
 * refresh needs a new request, and isLoadingMore tells getaDataSuccess which path produced the
 * reply.
 */
package com.dalnorex.parking.ui.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpActivity;
import com.dalnorex.parking.mvp.billrecord.BillRecordPresenter;
import com.dalnorex.parking.mvp.billrecord.BillinfoBean;
import com.dalnorex.parking.mvp.billrecord.BillrecordModle;
import com.dalnorex.parking.mvp.billrecord.IBillRecordView;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.DisplayMetricsUtil;

/**
 * Serves as the presenter's view through the IBillRecordView callbacks and as the refresh listener
 * for the list's swipe gesture.
 */
public class BillNoPaidActivity extends MvpActivity implements SwipeRefreshLayout.OnRefreshListener, IBillRecordView {

    /**
     * Every record received since the last refresh, in server order. Load-more takes its last id
     * as the next start_index, refresh compares its first id with maxId, and item clicks index
     * into it.
     */
    private List<BillinfoBean> bills = new ArrayList<>();

    private BillRecordAdapter adapter;

    @BindView(R.id.recyclerView_billtopaid)
    EasyRecyclerView recyclerViewBill;

    @BindView(R.id.top)
    FloatingActionButton top;
    /**
     * Load-more sets this to true and refresh sets it to false. getaDataSuccess reads it to choose
     * between showing the whole accumulated list or only the newest page.
     */
    private boolean isLoadingMore = false;

    /**
     * Bounds reported by the last successful reply; both stay 0 until one arrives.
     */
    private int minId;
    private int maxId;


    /**
     * Plates joined with '#', so vehicles A and B give "A#B". It stays empty when the session has
     * no vehicles, and every request sends it as plate_number.
     */
    private String plateNumbers = "";
    /**
     * Sent as max_results; load-more treats a total below this as proof that no further page
     * exists.
     */
    private int pageSize = 40;

    @Override
    protected BasePresenter createPresenter() {
        // Returns newPresenter, which builds a BillRecordPresenter; the casts of mvpPresenter
        // below depend on that.
        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_nopaid);
        // Binding must run before setupViews, which uses recyclerViewBill and top.
        ButterKnife.bind(this);

        // Only a non-empty vehicle list is joined, so the trailing-separator trim below never runs
        // on an empty string, where substring(0, -1) would throw.
        if (UserSession.getInstance().getVehicles() != null && UserSession.getInstance().getVehicles().size() != 0) {

            for (int i = 0; i < UserSession.getInstance().getVehicles().size(); i++) {
                LogUtil.w("车牌号:" + UserSession.getInstance().getVehicles().get(i).getPlate_number());
                plateNumbers += (UserSession.getInstance().getVehicles().get(i).getPlate_number()) + "#";
            }
            // Drops the '#' appended after the last plate.
            plateNumbers = plateNumbers.substring(0, plateNumbers.length() - 1);
        }
        LogUtil.w("车牌号字符串:" + plateNumbers);

        setupViews();
    }

    private void setupViews() {
        adapter = new BillRecordAdapter(this);
        recyclerViewBill.setAdapterWithProgress(adapter);
        recyclerViewBill.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // A 3dp gap between items that also applies on the outer edges and before the first item,
        // but not around the header or footer.
        SpaceDecoration itemDecoration = new SpaceDecoration(DisplayMetricsUtil.dip2px(this, 3));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        recyclerViewBill.addItemDecoration(itemDecoration);

        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多

                isLoadingMore = true;
                // The next page starts from the id of the last record held. For example, 40
                // records ending with id 861 give start_index 861; with no records the value is 0.
                int size = bills.size();
                int startIndex = 0;
                if (size != 0){
                    startIndex = bills.get(size - 1).getId();
                }
                LogUtil.w("欠费订单"+" size:"+size);
                LogUtil.w("欠费订单"+" start_index:" +startIndex +"  minid:"+minId);
                // Stops when the last held id already equals the lowest id the server reported, or
                // when fewer than a full page is held in total. For example, 25 records with
                // pageSize 40 stop here, while 80 records continue.
                if (minId == startIndex || size < pageSize) {
                    adapter.setNoMore(R.layout.view_nomore);
                    adapter.stopMore();
                } else {
                    // Same keys and values as requestBills except start_index.
                    Map<String, Object> options = new HashMap<>();
                    options.put("querytype", "all");
                    options.put("start_index", startIndex);
                    options.put("max_results", pageSize);
                    options.put("pagedirect", 1);
                    options.put("plate_number",plateNumbers);
                    options.put("non_payment",1);

                    ((BillRecordPresenter) mvpPresenter).loadBillRecordData(options);
                }

            }
        });
        // Sets the end-of-list footer up front, so it is already in place when a load-more stops.
        adapter.setNoMore(R.layout.view_nomore);
        recyclerViewBill.setRefreshListener(this);

        // Tapping the error footer resumes the load-more request.
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.resumeMore();
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item.
                recyclerViewBill.scrollToPosition(0);
            }
        });

        // The first page is requested only after the adapter and listeners exist, so the reply has
        // a list to fill.
        requestBills();
    }

    /**
     * Requests the newest page: start_index 0 with the same plate filter and non_payment flag as
     * load-more.
     */
    private void requestBills() {
        //请求服务器数据
        Map<String, Object> options = new HashMap<>();

        options.put("querytype", "all");
        options.put("start_index", 0);
        options.put("max_results", pageSize);
        options.put("pagedirect", 1);
        options.put("plate_number",plateNumbers);
        options.put("non_payment",1);
        ((BillRecordPresenter) mvpPresenter).loadBillRecordData(options);
    }


    protected BillRecordPresenter newPresenter() {
        return new BillRecordPresenter(BillNoPaidActivity.this);
    }

    /**
     * Handles every list reply, whether it came from the first request, a refresh or a load-more.
     */
    @Override
    public void getaDataSuccess(BillrecordModle model) {
        LogUtil.i("欠费订单:"+ model.toString());
        int status = model.getStatus();
        // Status 0 is success. 30007 and 50001 go to the empty view, and any other status goes to
        // the error view with a looked-up message.
        if (status == 0) {
            minId = model.getMinid();
            maxId = model.getMaxid();

            LogUtil.i("mindid:" + minId + "maxid:" + maxId);
            List<BillinfoBean> records = model.getRecords();
            // A reply with both bounds at 0 and no record list shows the empty view; the next
            // check then also stops load-more.
            if (maxId == 0 && minId == 0 && records == null) {//无数据
                recyclerViewBill.showEmpty();
                top.setVisibility(View.INVISIBLE);
            }
            // An empty page ends load-more but keeps the rows already shown.
            if (records == null || records.size() == 0) {
                adapter.setNoMore(R.layout.view_nomore);
                adapter.stopMore();
            } else {
                top.setVisibility(View.VISIBLE);
                LogUtil.w("欠费订单"+"billinfoBeanList  addAll前："+bills.size());
                // Records are appended before the adapter is rebuilt, so bills stays the source
                // for the next start_index and for item clicks.
                bills.addAll(records);

                // The adapter is cleared and refilled rather than appended to, so each reply
                // replaces the whole visible list.
                adapter.clear();
                // Load-more shows everything accumulated. Otherwise only this page is shown, which
                // equals bills because bills was empty before this reply on both the first request
                // and a refresh.
                if (isLoadingMore) {
                    LogUtil.w("欠费订单"+"上拉加载：" + bills.size());
                    adapter.addAll(bills);
                } else {
                    LogUtil.w("欠费订单"+"下拉刷新：" + records.size());
                    adapter.addAll(records);
                }
                // The listener is set again on every non-empty reply and reads bills at click
                // time, so it always sees the current contents.
                adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // bills holds every item the adapter currently shows
                        if (bills.size() != 0) {
                            BillinfoBean itemData = bills.get(position);
                            int journalid = itemData.getId();
                            Bundle bundle = new Bundle();
                            // The detail screen gets the id for its own detail query and the whole
                            // record as JSON, so it can fill its fields before that query returns.
                            bundle.putInt("journalid", journalid);
                            Gson gson = new Gson();
                            String billdata = gson.toJson(itemData);
                            bundle.putString("nopaidbill_data", billdata);
                            BaseActivity.enterFrament(BillNoPaidActivity.this, BillRecordDetailFragment.class.getName(), bundle);
                        }
                    }
                });
            }
        }else if (status == 30007 || status == 50001) {//无数据
            // These two statuses show the empty view without a toast.
            recyclerViewBill.showEmpty();
            top.setVisibility(View.INVISIBLE);
        } else {
            recyclerViewBill.showError();
            top.setVisibility(View.INVISIBLE);
            // The toast text is looked up from the status code.
            toastShow(ErrorMessages.getMessage(model.getStatus()));
        }
    }

    @Override
    public Context getCurContext() {
        return this;
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void getDataFail(String msg) {
        // A failure ends both the refresh spinner and any pending load-more, so neither stays
        // stuck.
        recyclerViewBill.setRefreshing(false);
        recyclerViewBill.showError();
        adapter.stopMore();
        top.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onRefresh() {
        // Marks the next reply as a refresh, so getaDataSuccess shows only the new page.
        isLoadingMore = false;
        LogUtil.i("maxid:" + maxId);
        int newestId = 0;
        if (bills.size() != 0) {
            newestId = bills.get(0).getId();
        }
        // No request is sent when the newest id held equals the last reported maxId, for example
        // bills[0].id 900 with maxId 900. With no bills, newestId is 0, which also matches maxId
        // before any successful reply.
        if (maxId == newestId) {
            recyclerViewBill.getSwipeToRefresh().setRefreshing(false);
            ToastUtils.show(this, "已经是最新数据啦！");
        } else {
            // Clearing before the request makes bills hold exactly the new page once the reply is
            // appended.
            if (bills.size() != 0) {
                bills.clear();
            }
            requestBills();
        }
    }
}
