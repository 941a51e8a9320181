/*
 * Shows the user's billing records in a paged list with pull-to-refresh, backed by
 * BillRecordPresenter. setupRecyclerView wires the adapter, load-more, refresh, error retry and
 * back-to-top button, then sends the first request. The presenter answers through getaDataSuccess
 * or getDataFail. billList collects every page received, and minId from the latest response
 * decides whether load-more asks again. Refresh empties billList and asks for the first page,
 * while load-more sends the last record's id as start_index.
 */
package com.dalnorex.parking.ui.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.billrecord.BillRecordPresenter;
import com.dalnorex.parking.mvp.billrecord.BillinfoBean;
import com.dalnorex.parking.mvp.billrecord.BillrecordModle;
import com.dalnorex.parking.mvp.billrecord.IBillRecordView;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.DisplayMetricsUtil;

public class BillRecordFragment extends MvpFragment implements SwipeRefreshLayout.OnRefreshListener, IBillRecordView {

    @BindView(R.id.recyclerView_bill)
    EasyRecyclerView recyclerViewBill;
    @BindView(R.id.top)
    FloatingActionButton top;

    /**
     * Created in setupRecyclerView; it shows either only the newest page or the whole of billList,
     * as getaDataSuccess decides.
     */
    private BillRecordAdapter adapter;


    /**
     * 是否是加载更多
     */
    private boolean isLoadingMore = false;

    /**
     * Every record received since the last refresh, in server order. Refresh reads the id at index
     * 0, and the id at the last index becomes the next page's start_index.
     */
    private List<BillinfoBean> billList = new ArrayList<>();
    /**
     * Used both as max_results in every request and as the smallest list size at which load-more
     * will ask for another page.
     */
    private int pageSize = 40;
    /**
     * Bounds from the latest successful response. Load-more stops once the last shown id equals
     * minId.
     */
    private int minId;
    private int maxId;


    //创建presenter实例
    protected BillRecordPresenter newPresenter() {
        return new BillRecordPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_record, container, false);
        super.onViewCreated(rootView, savedInstanceState);
        // Binding must come before setupRecyclerView, which uses recyclerViewBill and top and ends
        // by sending the first request.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView() {
        adapter = new BillRecordAdapter(getContext());
        // setAdapterWithProgress shows the list's progress view until the adapter first gets data.
        recyclerViewBill.setAdapterWithProgress(adapter);
        //垂直布局
        recyclerViewBill.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        //设置分隔线
        SpaceDecoration itemDecoration = new SpaceDecoration(DisplayMetricsUtil.dip2px(getContext(), 3.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        recyclerViewBill.addItemDecoration(itemDecoration);

        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //显示加载更多
                isLoadingMore = true;
                //传入起始id
                int size = billList.size();
                int startIndex = 0;
                if (size != 0) {
                    // The id of the last shown record is the cursor for the next page.
                    startIndex = billList.get(size - 1).getId();
                }
                LogUtil.w("交易记录列表size:" + size);
                LogUtil.w("交易记录列表 start_index:" + startIndex + "  minid:" + minId);
                // Another page is requested only when the list holds at least a full page and the
                // cursor has not reached minId. Example: 40 rows, last id 812, minId 500 sends
                // start_index 812. With 25 rows, or a last id of 500, the no-more footer is shown
                // and loading stops.
                if (minId != startIndex && size >= pageSize) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("querytype", "all");
                    params.put("start_index", startIndex);
                    params.put("max_results", pageSize);
                    params.put("pagedirect", 1);
                    //网络请求 获取更多的数据
                    ((BillRecordPresenter) mvpPresenter).loadBillRecordData(params);
                } else {
                    //到底不再显示 加载更多
                    adapter.setNoMore(R.layout.view_nomore);
                    adapter.stopMore();
                }
            }

        });
        //到底不再显示 加载更多
        adapter.setNoMore(R.layout.view_nomore);
        //下拉刷新
        recyclerViewBill.setRefreshListener(this);
        //处理错误加载视图
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error footer retries the load-more that failed.
                adapter.resumeMore();
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回顶部
                recyclerViewBill.scrollToPosition(0);
            }
        });
        //进来第一次进来加载
        loadBillRecords();

    }

    @Override
    public void getaDataSuccess(BillrecordModle billrecordModle) {
        LogUtil.i("交易记录:" + billrecordModle.toString());
        // Only status 0 updates minId and maxId; any other status keeps the previous bounds.
        int status = billrecordModle.getStatus();
        if (status == 0) {
            minId = billrecordModle.getMinid();
            maxId = billrecordModle.getMaxid();
            LogUtil.i("mindid:" + minId + "maxid:" + maxId);
            final List<BillinfoBean> records = billrecordModle.getRecords();
            // Both bounds zero and no records list shows the empty view. The else branch below
            // then also ends load-more.
            if (maxId == 0 && minId == 0 && records == null) {
                recyclerViewBill.showEmpty();
                top.setVisibility(View.INVISIBLE);
            }

            if (records != null && records.size() != 0) {
                top.setVisibility(View.VISIBLE);
                // The page is appended to billList before the adapter is rebuilt, so billList
                // holds at least what the adapter shows.
                billList.addAll(records);
                adapter.clear();
                // Load-more refills the adapter with the whole collected list, while the first
                // load and refresh show only this page. Example: a 40-row page plus a 40-row
                // load-more gives 80 rows in both billList and the adapter.
                if (isLoadingMore) {
                    adapter.addAll(billList);
                } else {
                    adapter.addAll(records);
                }
                //条目点击事件
                adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtil.w("交易记录点击条目:" + records.size());
                        int size = billList.size();
                        if (size != 0) {
                            BillinfoBean item = billList.get(position);
                            LogUtil.w("交易记录点击条目:" + item.toString());
                            int journalid = item.getId();
                            Bundle bundle = new Bundle();
                            bundle.putInt("journalid", journalid);
                            bundle.putString("nopaidbill_data", new Gson().toJson(item));
                            BaseActivity.enterFrament(getContext(), BillRecordDetailFragment.class.getName(), bundle);
                        }
                    }
                });
            } else {
                //到底不再显示 加载更多
                adapter.setNoMore(R.layout.view_nomore);
                adapter.stopMore();
            }
        } else if (status == 30007) {
            //没有交易记录
            recyclerViewBill.showEmpty();
            top.setVisibility(View.INVISIBLE);
        } else {
            // Any other status shows the error view and a toast with the text that ErrorMessages
            // maps to that status.
            recyclerViewBill.showError();
            top.setVisibility(View.INVISIBLE);
            toastShow(ErrorMessages.getMessage(status));
        }
    }

    @Override
    public Context getCurContext() {
        return getContext();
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
    public void getDataFail(String error) {
        // Stops the refresh spinner and the load-more footer so neither keeps running after a
        // failed request.
        recyclerViewBill.setRefreshing(false);
        recyclerViewBill.showError();
        adapter.stopMore();
    }

    @Override
    public void onRefresh() {
        /**刷新加载第一页数据**/
        isLoadingMore = false;
        LogUtil.i("maxid:" + maxId);
        // maxId came with the records shown, so only the server can tell whether newer ones exist:
        // a pull forgets it and asks again.
        maxId = -1;
        int size = billList.size();
        int newestId = 0;
        if (size != 0) {
            BillinfoBean item = billList.get(0);
            newestId = item.getId();
        }
        // If the newest shown id already equals maxId, no request is made; after the reset above a
        // pull always asks.
        if (maxId == newestId) {
            recyclerViewBill.getSwipeToRefresh().setRefreshing(false);
            ToastUtils.show(getContext(),"已经是最新数据啦！");
        } else {
            if (billList.size() != 0) {
                //刷新的时候先清空旧的数据在添加新的
                billList.clear();
            }
            // billList has just been emptied and isLoadingMore is false, so the next response
            // replaces the adapter contents with the first page only.
            loadBillRecords();
        }
    }

    //加载数据
    private void loadBillRecords() {
        // Always the first page: start_index 0, with the same querytype, page size and direction
        // that load-more uses.
        Map<String, Object> params = new HashMap<>();
        params.put("querytype", "all");
        params.put("start_index", 0);
        params.put("max_results", pageSize);
        params.put("pagedirect", 1);
        ((BillRecordPresenter) mvpPresenter).loadBillRecordData(params);
    }


}
