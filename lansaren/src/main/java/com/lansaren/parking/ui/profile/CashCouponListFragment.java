/*
 * Shows one tab of the user's parking coupons, keeping only those whose status equals this tab's
 * type. The flow runs in a fixed order. newInstance stores the type and starterMode as arguments.
 * onCreateView binds the views, reads the arguments and calls initView. initView builds the empty
 * view and adapter, wires the refresh listener and starts a refresh, which asks the presenter to
 * loadCoupons. The presenter answers through onCouponsLoaded or onError, which fill the list or
 * show the empty view. On the unused tab, when starterMode is nonzero, tapping a coupon hands its
 * id and denomination back to the calling activity.
 */
package com.lansaren.parking.ui.profile;

import android.app.Activity;
import android.content.Intent;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.CashCouponAdapter;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.ResultResponse;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.coupon.CashCouponPresenter;
import com.lansaren.parking.mvp.coupon.CashCouponView;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CashCouponListFragment extends MvpFragment implements CashCouponView {

    /**
     * Bound by ButterKnife in onCreateView; initView uses both views, so binding has to happen
     * before initView runs.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Created in initView with couponType, so each tab's adapter knows which kind of coupon it
     * renders.
     */
    CashCouponAdapter adapter;

    /**
     * Shown in place of the list when there is nothing to display or the load failed; tapping it
     * starts another refresh.
     */
    View emptyView;

    /**
     * 0, 1 or 2, read from the "type" argument (-1 if absent); it picks the empty tip text and is
     * compared against each coupon's status when filtering.
     */
    int couponType;

    /**
     * Read from the "starterMode" argument; 0 means browse only, and the default -1 (argument
     * absent) counts as nonzero.
     */
    int starterMode;

    @Override
    protected BasePresenter createPresenter() {
        // Returns whatever newPresenter builds, so overriding newPresenter changes the presenter
        // the fragment uses.
        return newPresenter();
    }

    /**
     * Sets no "starterMode", so onCreateView reads it as -1.
     */
    public static CashCouponListFragment newInstance(int couponType) {
        Bundle args = new Bundle();
        args.putInt("type", couponType);
        CashCouponListFragment fragment = new CashCouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CashCouponListFragment newInstance(int couponType, int starterMode) {
        Bundle args = new Bundle();
        args.putInt("type", couponType);
        args.putInt("starterMode", starterMode);
        CashCouponListFragment fragment = new CashCouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter gets this fragment as its CashCouponView and reports results back through
     * onCouponsLoaded and onError.
     */
    protected CashCouponPresenter newPresenter() {
        return new CashCouponPresenter(this);
    }

    /**
     * Needs the bound views and the couponType and starterMode fields, so it must run after
     * ButterKnife.bind and after the arguments are read.
     */
    protected void initView() {
        //添加emptyView
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_cash_coupon, ((ViewGroup) recyclerView.getParent()), false);
        TextView textTip = (TextView) emptyView.findViewById(R.id.text_tip);
        // Any type other than 0 or 1 falls through to the expired-coupons tip.
        if (couponType == 0) {
            textTip.setText("没有未使用的停车券");
        } else if (couponType == 1) {
            textTip.setText("没有已使用的停车券");
        } else {
            textTip.setText("没有已过期的停车券");
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
        adapter = new CashCouponAdapter(R.layout.item_cash_coupon_list, couponType);
        // Only the unused tab gets a click listener; used and expired coupons cannot be picked.
        if (couponType == 0) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // start() passes 0, which only browses; startForResult passes 1, so a tap
                    // returns the coupon. For example, a tap at position 2 sends the third coupon
                    // in the adapter's data.
                    if (starterMode!=0) {
                        CashCouponBean cashCouponBean = (CashCouponBean) adapter.getData().get(position);
                        Intent data = new Intent();
                        data.putExtra("id", cashCouponBean.getId());
                        data.putExtra("denomination", cashCouponBean.getDenomination());
                        // The caller reads the "id" and "denomination" extras in its
                        // onActivityResult once finish closes the host activity.
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Each pull-down, and each autoRefresh, reloads the full list from the presenter; the
        // answer comes back through onCouponsLoaded or onError.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((CashCouponPresenter) mPresenter).loadCoupons();
            }
        });
        // Triggers the first load as soon as the view is built, with no user gesture.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(int code, String message) {
        // Passing false ends the refresh animation as failed; the empty view then gives the user a
        // tap-to-retry target.
        refreshLayout.finishRefresh(false);
        adapter.setEmptyView(emptyView);
        showToast(message);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onCouponsLoaded(ResultResponse<List<CashCouponBean>> response) {
        // Status 0 means success; any other code is turned into a toast text by ErrorMessages.
        if (response.status == 0) {
            // The response holds coupons of every status; each tab filters the same list down to
            // its own status.
            final List<CashCouponBean> allCoupons = response.records;
            if (!CollectionUtils.isEmpty(allCoupons)) {
                // 根据类型过滤停车券
                Observable.from(allCoupons)
                        .filter(new Func1<CashCouponBean, Boolean>() {
                            @Override
                            public Boolean call(CashCouponBean cashCouponBean) {
                                // For example, on the used tab (couponType 1), a coupon with
                                // status 0 is dropped and one with status 1 is kept.
                                return cashCouponBean.getStatus() == couponType;
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<CashCouponBean>>() {
                            // observeOn delivers this on the main thread, so touching
                            // refreshLayout and adapter here is allowed. toList emits one list,
                            // possibly empty, after all coupons are filtered.
                            @Override
                            public void call(List<CashCouponBean> cashCouponBeans) {
                                //处理数据
                                refreshLayout.finishRefresh();
                                // The response can be non-empty while this tab still gets nothing.
                                // For example, if every coupon is expired, the unused tab shows
                                // the empty view.
                                if (!CollectionUtils.isEmpty(cashCouponBeans)) {
                                    adapter.setNewData(cashCouponBeans);
                                } else {
                                    adapter.setEmptyView(emptyView);
                                }
                                //有数据时添加footer，无数据时移除footer
                                if (!CollectionUtils.isEmpty(cashCouponBeans) && adapter.getFooterLayoutCount() == 0) {
                                    // Checking getFooterLayoutCount first keeps repeated refreshes
                                    // from stacking more than one footer.
                                    View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_cash_coupon, ((ViewGroup) recyclerView.getParent()), false);
                                    adapter.addFooterView(footView);
                                } else if (CollectionUtils.isEmpty(cashCouponBeans) && adapter.getFooterLayoutCount() != 0) {
                                    // Drops the footer once the filtered list is empty, so the
                                    // empty view is not followed by a footer.
                                    adapter.removeAllFooterView();
                                }
                            }
                        });
            } else {
                // Reached when records is null or empty; the refresh ends as successful, with
                // nothing to show.
                adapter.setEmptyView(emptyView);
                refreshLayout.finishRefresh();
            }
        } else {
            refreshLayout.finishRefresh(false);
            showToast(ErrorMessages.getMessage(response.status));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_cash_coupon_list, container, false);
        super.onViewCreated(contentView, savedInstanceState);
        // Binding must come before initView, which reads refreshLayout and recyclerView.
        ButterKnife.bind(this, contentView);
        // Arguments come from newInstance; a fragment built without them would fail on
        // getArguments() returning null.
        couponType = getArguments().getInt("type", -1);
        starterMode = getArguments().getInt("starterMode", -1);
        initView();
        return contentView;
    }
}
