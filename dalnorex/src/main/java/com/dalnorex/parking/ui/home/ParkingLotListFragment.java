/*
 * Shows the parking lots of the user's located city in a paged, pull-to-refresh list. On view
 * creation it reads the city code from the session and, if one is present, sets up the list and
 * requests the first page. Each page arrives through the base fragment's city-code callback, which
 * appends it to the in-memory model and shows it in the adapter. Load-more asks for the next page
 * starting at the id of the last held lot. Refresh compares the first held id with the server's
 * maxId and either reports that the data is current or clears the held lots and reloads from the
 * start. The shared state is minId and maxId from the latest response plus the loadingMore flag,
 * and tapping an item serializes it with Gson and opens the detail screen.
 */
package com.dalnorex.parking.ui.home;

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

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.wuxiaolong.androidutils.library.DisplayMetricsUtil;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.adapter.ParkLotListAdapter;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.mvp.lotmanager.BaseLotFragment;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.mvp.parkinglot.ParkLotModle;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;

import java.util.List;

/**
 * 停车场Fragment
 */
public class ParkingLotListFragment extends BaseLotFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.top)
    com.github.clans.fab.FloatingActionButton top;

    /**
     * Accumulates the lots received across pages; load-more reads its last id, refresh reads its
     * first id and clears it before reloading.
     */
    ParkLotModle parkingLotModel = new ParkLotModle();  //停车场数据实体类

    @BindView(R.id.recyclerView_parlotlist)
    EasyRecyclerView recyclerViewParlotlist;
    private ParkLotListAdapter adapter;

    String cityCode; //城市编码
    /**
     * Set true by load-more and false by refresh; the result callback uses it to choose between
     * showing the whole accumulated list or just the new page.
     */
    private boolean loadingMore = false;  //是否是加载更多数据
    /**
     * Sent with each request; load-more asks for another page only while at least this many lots
     * are held.
     */
    private int pageSize = 40;  //每次从服务器请求多少条数据
    /**
     * minId and maxId hold the id range reported by the latest response: load-more stops when
     * minId equals the last held id, and refresh stops when maxId equals the first held id.
     */
    private int minId;//返回这段id范围内的数据
    private int maxId;//返回这段id范围内的数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parklot_list, container, false);
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Without location info there is no city code, so the list is never set up and only a
        // toast is shown.
        if (UserSession.getInstance().getLocationInfo() != null) {
            cityCode = UserSession.getInstance().getLocationInfo().getCityCode();
            initList();
        } else {
            ToastUtils.show(getContext(), "百度地图定位失败，请允许应用权限并退出重新进入获取定位信息");
        }

        return view;
    }

    private void initList() {
        adapter = new ParkLotListAdapter(getContext());
        recyclerViewParlotlist.setAdapterWithProgress(adapter);
        //设置布局管理器
        recyclerViewParlotlist.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        //添加样式
        SpaceDecoration itemDecoration = new SpaceDecoration(DisplayMetricsUtil.dip2px(getContext(), 3.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        recyclerViewParlotlist.addItemDecoration(itemDecoration);
        //加载更多
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // The id of the last held lot becomes the start point of the next request; with
                // nothing held it falls back to 0.
                int size = parkingLotModel.getParking_lots().size();  //判断数组大小
                int startIndex;  //起始id
                if(size!=0){
                    //取最后一个实体的id值
                    startIndex = (int) parkingLotModel.getParking_lots().get(size - 1).getId();
                } else{
                    startIndex=0;
                }
                LogUtil.i("停车场列表：size:" + size);
                LogUtil.i("停车场列表：start_index:" + startIndex + " minid:" + minId);

                // Example: with 40 lots held, the last id 120 and minId 80, the next page from 120
                // is requested; if the last id equals minId, or fewer than 40 lots are held, the
                // footer switches to no-more.
                if (size >= pageSize && minId != startIndex) {
                    //若当前已经加载数据的条数不少于预定的每页条数并且最小id不等于开始id时，继续加载
                    updateParkingLotByCityCodeList(cityCode, startIndex, pageSize, 1);
                } else {
                    //加载没有更多
                    LogUtil.i("停车场列表 加载没有更多");
                    adapter.setNoMore(R.layout.view_nomore);
                    adapter.stopMore();
                }
            }

        });

        recyclerViewParlotlist.setRefreshListener(this);
        // Tapping the error footer resumes loading more, so a failed page can be retried.
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.resumeMore();
            }
        });

        /**
         * 回到顶部
         */
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewParlotlist.scrollToPosition(0);
            }
        });

        //拿数据请求
        updateParkingLotByCityCodeList(UserSession.getInstance().getLocationInfo().getCityCode(), 0, pageSize, 1);

        observeCityCodeResult();

    }


    private void observeCityCodeResult() {

        //定位的城市码值获得停车场列表数据回调
        setOnCityCodeResultListener(new OnCityCodeResultListener() {
            @Override
            public void onResult(final ParkLotModle modle) {

                if (modle != null) {

                    // Both bounds are updated for any non-null response, whatever its status or
                    // lot count.
                    minId = modle.getMinid();
                    maxId = modle.getMaxid();

                    LogUtil.i("mindid:" + minId);
                    LogUtil.i("maxid:" + maxId);

                    if (modle.getStatus() == 0) {

                        if (maxId == 0 && minId == 0 && modle.getParking_lots().isEmpty()) {
                            //未找到当前城市的停车场数据
                            recyclerViewParlotlist.showEmpty();
                            top.setVisibility(View.INVISIBLE);
                        }

                        if (modle.getParking_lots() != null && modle.getParking_lots().size() != 0) {
                            top.setVisibility(View.VISIBLE);

                            final List<ParkLot> lots = modle.getParking_lots();

                            //将新数据加到内存集合中
                            parkingLotModel.getParking_lots().addAll(lots);
                            adapter.clear();   //先清除已加载的数据

                            if (loadingMore) {
                                //加载更多
                                adapter.addAll(parkingLotModel.getParking_lots());
                            } else {
                                adapter.addAll(lots);
                            }


                            //item监听
                            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (lots != null) {

                                        Gson gson = new Gson();
                                        ParkLot lot = adapter.getItem(position);

                                        Bundle bundle = new Bundle();
                                        String lotjson = gson.toJson(lot);
                                        bundle.putString("lot_data", lotjson);
                                        BaseActivity.enterFrament(getContext(), ParkingDetailFragment.class.getName(), bundle);

                                    }
                                }
                            });

                        } else {
                            // A successful response with no lots ends paging by showing the
                            // no-more footer.
                            adapter.setNoMore(R.layout.view_nomore);
                            adapter.stopMore();
                        }

                    } else {
                        // A non-zero status shows the empty view and hides the back-to-top button.
                        recyclerViewParlotlist.showEmpty();
                        top.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a refresh, the result callback shows only the returned page rather than the
        // accumulated list.
        loadingMore = (false);

        int id;
        LogUtil.i("maxid:" + maxId);
        // The id of the first held lot is compared with maxId from the latest response; with
        // nothing held it counts as 0.
        if (parkingLotModel.getParking_lots().size() != 0) {
            ParkLot parkingLot = parkingLotModel.getParking_lots().get(0);
            id = (int) parkingLot.getId();
        } else {
            id = 0;
        }

        // Example: a first held id of 200 with maxId 200 means nothing is newer, so the spinner
        // stops and a toast reports current data; with maxId 230 the held lots are cleared and the
        // first page is requested again from 0.
        if (maxId == id) {
            recyclerViewParlotlist.getSwipeToRefresh().setRefreshing(false);
            ToastUtils.show(getContext(), "已经是最新数据啦！");
        } else {
            if (parkingLotModel.getParking_lots().size() != 0) {
                parkingLotModel.getParking_lots().clear();
            }
            updateParkingLotByCityCodeList(cityCode, 0, pageSize, 1);
        }

    }
}
