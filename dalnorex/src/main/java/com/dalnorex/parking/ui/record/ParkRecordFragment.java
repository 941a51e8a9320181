/*
 * Shows parking entry and exit records for one plate in a paged list with pull-to-refresh, backed
 * by ParkInOutPresenter. The plate in mCarNumberTv is the query key. It starts as the first
 * vehicle in UserSession, and the change button lets the user pick another plate, which resets the
 * list and reloads. Every request is built by buildQueryParams. Responses arrive in getDataSucess
 * or getDataFail, where recordList collects pages and minId from the latest response guides
 * load-more.
 */
package com.dalnorex.parking.ui.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.dalnorex.parking.R;
import com.dalnorex.parking.library.dialog.CaptureDialogView;
import com.dalnorex.parking.library.dialog.DialogBuilder;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.parkingrecord.IParkRecordView;
import com.dalnorex.parking.mvp.parkingrecord.ParkInOutPresenter;
import com.dalnorex.parking.mvp.parkingrecord.ParkRecordModle;
import com.dalnorex.parking.mvp.parkingrecord.ParkRecordsBean;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.DisplayMetricsUtil;

public class ParkRecordFragment extends MvpFragment implements SwipeRefreshLayout.OnRefreshListener, IParkRecordView {


    @BindView(R.id.recyclerView_park)
    EasyRecyclerView easyRecyclerView;
    @BindView(R.id.pay_car_no_tv)
    TextView mCarNumberTv;//显示的车牌号
    @BindView(R.id.carRecord_change_btn)
    Button modifBt;

    private ParkRecordAdapter adapter;
    private View rootView;
    /**
     * Records received for the current plate since the last refresh or plate change. The id at
     * index 0 is read on refresh, and the last id is the next page's cursor.
     */
    private List<ParkRecordsBean> recordList = new ArrayList<>();
    /**
     * 是否是加载更多
     */
    private boolean isLoadingMore = false;
    /**
     * Used both as max_results and as the smallest list size at which load-more will ask for
     * another page.
     */
    private int pageSize = 40;
    /**
     * Set from every non-null response, whatever its status. The last shown id equal to minId ends
     * load-more.
     */
    private int minId;
    private int maxId;

    //创建presenter实例
    protected ParkInOutPresenter newPresenter() {
        return new ParkInOutPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record_parking, container, false);
        super.onViewCreated(rootView, savedInstanceState);
        // Views must be bound before setupRecyclerView and loadCurrentCarRecords, since both use
        // the bound views.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        loadCurrentCarRecords();
        return rootView;
    }


    private void loadCurrentCarRecords() {
        /**停车记录显示第一辆车**/
        List<UserInfo.Vehicle> vehicles = UserSession.getInstance().getVehicles();
        // With no vehicles, nothing is requested and the plate text keeps whatever the layout gave
        // it. Refresh and load-more later query with that text.
        if (vehicles != null && !vehicles.isEmpty()) {
            mCarNumberTv.setText(vehicles.get(0).getPlate_number());
            //网络请求获取停车记录
            Map<String, String> params = buildQueryParams(vehicles.get(0).getPlate_number(), 0, pageSize, 1);
            ((ParkInOutPresenter) mvpPresenter).getParkInOutRecord(params);
        }

    }


    //构造请求的请求参数
    private Map<String, String> buildQueryParams(String plateNum, int index, int pageSize, int pageDirect) {
        // All values are sent as strings. For example, (plate, 0, 40, 1) gives start_index "0",
        // max_results "40" and pagedirect "1".
        Map<String, String> params = new HashMap<>();
        params.put("plate_number", plateNum);
        params.put("start_index", "" + index);
        params.put("max_results", "" + pageSize);
        params.put("pagedirect", "" + pageDirect);
        return params;
    }

    private void setupRecyclerView() {
        adapter = new ParkRecordAdapter(getContext());
        // Plain setAdapter, so no progress view is shown before the first data arrives.
        easyRecyclerView.setAdapter(adapter);
        //垂直布局
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        //设置分隔线
        SpaceDecoration itemDecoration = new SpaceDecoration(DisplayMetricsUtil.dip2px(getContext(), 3.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        easyRecyclerView.addItemDecoration(itemDecoration);

        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //逻辑与BillRecordFragment一样
                isLoadingMore = true;
                int size = recordList.size();
                int startIndex = 0;
                if (size != 0) {
                    // The id of the last shown record is the cursor for the next page.
                    startIndex = recordList.get(size - 1).getId();
                }
                Log.d("parkdev", "start_index:" + startIndex);
                // Asks again only when the list holds at least a full page and the cursor has not
                // reached minId. Example: 40 rows, last id 300, minId 120 asks from 300. With 12
                // rows, or a last id of 120, the no-more footer is shown.
                if (minId != startIndex && size >= pageSize) {
                    // The plate is read back from the text view, so load-more continues the plate
                    // now on screen.
                    Map<String, String> params = buildQueryParams(mCarNumberTv.getText().toString(), startIndex, pageSize, 1);
                    ((ParkInOutPresenter) mvpPresenter).getParkInOutRecord(params);
                } else {
                    adapter.setNoMore(R.layout.view_nomore);
                    adapter.stopMore();
                }

            }

        });

        //到底不再显示 加载更多
        adapter.setNoMore(R.layout.view_nomore);
        //下拉刷新
        easyRecyclerView.setRefreshListener(this);
        //处理错误加载视图
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error footer retries the load-more that failed.
                adapter.resumeMore();
            }
        });

        modifBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//修改停车记录车牌号
                UserSession userSession = UserSession.getInstance();
                // A null vehicle list counts as zero plates, giving an empty dialog list.
                int length = userSession.getVehicles() == null ? 0 : userSession.getVehicles().size();
                final String[] plates = new String[length];
                for (int i = 0; i < length; i++) {
                    plates[i] = userSession.getVehicles().get(i).getPlate_number();
                }
                //适配器
                ArrayAdapter<String> plateAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, plates);
                ListView lv = new ListView(getContext());
                lv.setAdapter(plateAdapter);
                CaptureDialogView contentView = new CaptureDialogView(lv);
                // With plates the dialog cannot be cancelled, so it closes only when a plate is
                // picked; an empty list can be cancelled.
                final DialogBuilder dialog = DialogBuilder.newDialog(getContext()).setContentHolder(contentView).setGravity(Gravity.CENTER).setCancelable(length == 0).setExpanded(true).setContentBackgroundResource(R.color.white).create();
                dialog.show();

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        //改变车牌号码
                        dialog.dismiss();
                        /** 刷新停车记录 第一页 删除上次的记录**/
                        if (recordList.size() != 0) {
                            // Both the collected list and the adapter are emptied, so the new
                            // plate's records are not mixed with the old plate's.
                            recordList.clear();
                            adapter.clear();
                        }
                        // The text is set before the request because refresh and load-more later
                        // read the plate from this view.
                        mCarNumberTv.setText(plates[position]);
                        LogUtil.w("刷新停车记录");
                        //网络请求 获取停车记录
                        Map<String, String> params = buildQueryParams(plates[position], 0, pageSize, 1);
                        ((ParkInOutPresenter) mvpPresenter).getParkInOutRecord(params);
                    }
                });

            }
        });
    }

    @Override
    public void onRefresh() {
        /** 刷新加载第一页数据 删除上次的记录**/
        isLoadingMore = false;
        LogUtil.i("maxid:" + maxId);
        // maxId came with the records shown, so only the server can tell whether newer ones exist:
        // a pull forgets it and asks again.
        maxId = -1;
        int size = recordList.size();
        int newestId = 0;
        if (size != 0) {
            ParkRecordsBean item = recordList.get(0);
            newestId = item.getId();
        }
        // If the newest shown id already equals maxId, nothing is requested; after the reset above
        // a pull always asks.
        if (maxId == newestId) {
            easyRecyclerView.getSwipeToRefresh().setRefreshing(false);
            ToastUtils.show(getContext(),"已经是最新数据啦！");
        } else {
            if (recordList.size() != 0) {
                // Only recordList is emptied here. The adapter is cleared when the response
                // arrives in getDataSucess.
                recordList.clear();
            }
            //刷新停车记录
            Map<String, String> params = buildQueryParams(mCarNumberTv.getText().toString(), 0, pageSize, 1);
            ((ParkInOutPresenter) mvpPresenter).getParkInOutRecord(params);
        }
    }

    @Override
    public void getDataSucess(ParkRecordModle parkRecordModle) {
        // A null model changes nothing on screen.
        if (parkRecordModle != null) {
            LogUtil.i("ParkRecordModle:" + parkRecordModle.toString());

            // Unlike BillRecordFragment, the bounds are stored before the status check, so error
            // responses also overwrite them.
            minId = parkRecordModle.getMinid();
            maxId = parkRecordModle.getMaxid();
            LogUtil.i("mindid:" + minId);
            LogUtil.i("maxid:" + maxId);
            int status = parkRecordModle.getStatus();
            if (status == 0) {
                // An empty or missing records list ends load-more and keeps what the adapter
                // already shows.
                if (parkRecordModle.getRecords() != null && parkRecordModle.getRecords().size() != 0) {
                    recordList.addAll(parkRecordModle.getRecords());
                    adapter.clear();
                    // Load-more refills the adapter with the whole collected list, while the first
                    // load, refresh and plate change show only this page. Example: 40 rows plus a
                    // 40-row load-more gives 80 rows in the adapter.
                    if (isLoadingMore) {
                        adapter.addAll(recordList);
                    } else {
                        adapter.addAll(parkRecordModle.getRecords());
                    }
                } else {
                    //到底不再显示 加载更多
                    adapter.setNoMore(R.layout.view_nomore);
                    adapter.stopMore();
                }
            } else if (status == 50001) {
                // Status 50001 shows the empty view; any other non-zero status shows the error
                // view and a toast from ErrorMessages.
                easyRecyclerView.showEmpty();
            } else {
                easyRecyclerView.showError();
                toastShow(ErrorMessages.getMessage(status));
            }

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
        easyRecyclerView.setRefreshing(false);
        easyRecyclerView.showError();
        adapter.stopMore();
    }
}
