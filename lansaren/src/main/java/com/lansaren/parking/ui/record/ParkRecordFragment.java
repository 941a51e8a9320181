/*
 * Lists parking records for one of the user's vehicles, picked in a spinner whose text supplies
 * the plate_number of every request. A pull, a vehicle pick or a tap on the empty view runs a
 * first-page request through the presenter with start_index 0. Load-more sends the id of the last
 * held record. The presenter answers through showParkRecords, onRequestFailed or onError, and
 * loadingMore tells each of them whether to finish the refresh or the load-more. Pages are shown
 * as received, and minId and maxId mark the ends of the data.
 */
package com.lansaren.parking.ui.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennora.spinner.MaterialSpinner;
import com.zennora.spinner.MaterialSpinnerAdapter;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.ParkRecordAdapter;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.ParkRecord;
import com.lansaren.parking.bean.ParkRecordBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.parkrecord.ParkRecordPresenter;
import com.lansaren.parking.mvp.parkrecord.ParkRecordView;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.ListUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ParkRecordFragment extends MvpFragment implements ParkRecordView {

    //停车记录
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;

    private ParkRecordAdapter adapter;
    private List<ParkRecord> records = new ArrayList<>();
    private boolean loadingMore = false;
    private int pageSize = 20;
    /**
     * This is the start_index for load-more. The load-more listener recomputes it from the last
     * held record on each call.
     */
    private int lastRecordId = 0;
    /**
     * Overwritten by every non-null response, failed ones included, and compared with a page's
     * ends to set noOlderData and noNewerData.
     */
    private int minId = -1;
    private int maxId = -1;

    private View emptyView;

    private View rootView;

    /**
     * noOlderData closes load-more after appending a page that ends on minId. noNewerData is set
     * when a first page starts on maxId, and each pull clears it.
     */
    private boolean noOlderData;
    private boolean noNewerData;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record_parking, container, false);
        super.onViewCreated(rootView, savedInstanceState);
        // Binding must come before initViews, which uses every bound view.
        ButterKnife.bind(this, rootView);

        setBackToolbarTitle("停车记录");
        initViews();
        return rootView;
    }

    private void initViews() {
        // Inflated against the list's parent but not attached. The adapter shows it when a refresh
        // ends with nothing held, and a tap on it refreshes.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_parkrecord, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });

        adapter = new ParkRecordAdapter(R.layout.item_record_park);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadingMore = true;

                int count = records.size();
                if (count != 0) {
                    // Example: held records ending at id 57 send start_index 57. With nothing held
                    // the cursor is 0, the same as a first page.
                    lastRecordId = records.get(count - 1).getId();
                } else {
                    lastRecordId = 0;
                }
                loadNextPage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Because noNewerData is cleared here, loadFirstPage always sends the request when
                // it is called from a pull.
                loadingMore = false;
                noNewerData = false;
                loadFirstPage();
            }
        });

        //设置事件监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only logs the tapped record.
                Logger.print(records.get(position));
            }
        });

        // With no vehicles, nothing below runs: the spinner gets no adapter or listener, and no
        // first load starts.
        List<UserInfo.Vehicle> vehicles = UserManager.getInstance().getVehicles();
        if (!ListUtils.isEmpty(vehicles)) {
            spinner.setAdapter(new MaterialSpinnerAdapter(getActivity(), vehicles));
            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<UserInfo.Vehicle>() {
                @Override
                public void onItemSelected(MaterialSpinner spinner, int position, long id, UserInfo.Vehicle item) {
                    noNewerData = false;

                    Logger.print(item);
                    // Once the adapter shares records, clearing the list and notifying blanks the
                    // screen while the new plate's first page loads.
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.autoRefresh();
                }
            });

            // The text must be set before the first refresh, because loadFirstPage reads the plate
            // from spinner.getText().
            spinner.setText(vehicles.get(0).getPlate_number());
            refreshLayout.autoRefresh();
        }
    }

    protected ParkRecordPresenter newPresenter() {
        return new ParkRecordPresenter(this);
    }

    @Override
    public void showParkRecords(ParkRecordBean recordBean) {

        if (recordBean != null) {
            // These are read before the status check, so a failed response also overwrites them.
            minId = recordBean.getMinid();
            maxId = recordBean.getMaxid();

            int status = recordBean.getStatus();
            // 0 is success. 50001 always shows its message, and other statuses show one only when
            // ErrorMessages has non-empty text for them.
            if (status == 0) {
                List<ParkRecord> pageRecords = recordBean.getRecords();
                if (!ListUtils.isEmpty(pageRecords)) {
                    if (loadingMore) {
                        ParkRecord lastRecord = pageRecords.get(pageRecords.size() - 1);
                        int lastId = lastRecord.getId();
                        // Example: with minId 5, a load-more page ending at id 5 means no older
                        // records, so load-more closes after the append.
                        if (minId == lastId) {
                            noOlderData = true;
                        }
                    } else {
                        // A new first page reopens a load-more that an earlier end of data had
                        // closed.
                        refreshLayout.setLoadmoreFinished(false);
                        noOlderData = false;
                        ParkRecord firstRecord = pageRecords.get(0);
                        int firstId = firstRecord.getId();
                        if (maxId == firstId) {
                            noNewerData = true;
                        }
                    }

                    // The raw server page is applied directly, with no filtering step. After the
                    // first page the adapter holds records itself, so a page added to records is in it.
                    if (loadingMore) {
                        refreshLayout.finishLoadmore();
                        records.addAll(pageRecords);
                        adapter.notifyDataSetChanged();

                        if (noOlderData) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    } else {
                        refreshLayout.finishRefresh();
                        records.clear();
                        records.addAll(pageRecords);
                        adapter.setNewData(records);
                    }

                } else {
                    // An empty page on load-more closes load-more. On a refresh, the empty view
                    // appears if nothing is held.
                    if (loadingMore) {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        finishLoading(true);
                    }
                }
            } else if (status == 50001) {
                ToastUtils.show(ErrorMessages.getMessage(status));
                if (loadingMore) {
                    refreshLayout.finishLoadmore(false);
                } else {
                    finishLoading(false);
                }
            } else {
                String errorMsg = ErrorMessages.getMessage(recordBean.getStatus());
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
                if (loadingMore) {
                    refreshLayout.finishLoadmore(false);
                } else {
                    finishLoading(false);
                }
            }
        } else {
            // A null response ends the running load as failed.
            if (loadingMore) {
                refreshLayout.finishLoadmore(false);
            } else {
                finishLoading(false);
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
        // Ends whichever load is running as failed. Unlike finishLoading, it leaves the empty view
        // alone, and onError below does the same.
        if (loadingMore) {
            refreshLayout.finishLoadmore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * 加载首页
     */
    private void loadFirstPage() {
        if (noNewerData) {
            refreshLayout.finishRefresh(true);
        } else {
            Map<String, String> map = buildParams(spinner.getText().toString(),0,pageSize,1);
            ((ParkRecordPresenter) mPresenter).loadRecords(map);
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        Map<String, String> map = buildParams(spinner.getText().toString(),lastRecordId,pageSize,1);
        ((ParkRecordPresenter) mPresenter).loadRecords(map);
    }

    /**
     * Every value is sent as a string, so a startIndex of 57 becomes "57".
     */
    private Map<String, String> buildParams(String plateNumber, int startIndex, int pageSize, int pageDirect) {
        Map<String, String> map = new HashMap<>();
        map.put("plate_number", plateNumber);
        map.put("start_index", startIndex + "");
        map.put("max_results", pageSize + "");
        map.put("pagedirect", pageDirect + "");
        return map;
    }

    @Override
    public void onError(String errorMessage) {
        if (loadingMore) {
            refreshLayout.finishLoadmore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    private void finishLoading(boolean success) {
        // The refresh ends with the given result either way. The empty view is set only when no
        // records are held, for example after a vehicle switch cleared them.
        if (ListUtils.isEmpty(records)) {
            refreshLayout.finishRefresh(success);
            adapter.setEmptyView(emptyView);
        } else {
            refreshLayout.finishRefresh(success);
        }
    }

}
