/*
 * Shows the wallet balance and the number of usable coupons, with entries to recharge, the balance
 * list, coupons and two agreement pages. onCreateView binds the views and subscribes to the bus
 * for balance updates, and onDestroyView drops that subscription. On each resume the cached
 * balance is written and WalletPresenter is asked for coupons. The coupon reply arrives at
 * showCoupons, which counts the coupons with status 0 into the badge, while onError and
 * showMessage hide the badge.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.account.UserInfoLoader;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.ResultResponse;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.wallet.WalletPresenter;
import com.lansaren.parking.mvp.wallet.WalletView;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WalletFragment extends MvpFragment implements WalletView {

    @BindView(R.id.mywallet)
    TextView mywallet;
    @BindView(R.id.text_youhuijuan)
    TextView text_youhuijuan;
    @BindView(R.id.tv_walletXieyi)
    TextView mTvXieyi;
    @BindView(R.id.tv_question)
    TextView mTvQuestion;

    /**
     * Dispatches by view id; the two agreement entries pass the type strings that XieyiActivity
     * maps to its pages.
     */
    @OnClick({R.id.ll_chongzhi, R.id.ll_yu_e, R.id.ll_youhuijuan, R.id.tv_question, R.id.tv_youhuiXieyi, R.id.tv_walletXieyi})
    public void onclick(View view) {
        int vid = view.getId();
        if (vid == R.id.ll_chongzhi) {
            RechargeActivity.start(getActivity());
        } else if (vid == R.id.ll_yu_e) {
            WalletBalanceActivity.start(getActivity());
        } else if (vid == R.id.ll_youhuijuan) {
            CashCouponMainActivity.start(getActivity());
        } else if (vid == R.id.tv_question) {
            ToastUtils.show("正在收集中...");
        } else if (vid == R.id.tv_youhuiXieyi) {
            XieyiActivity.start(getContext(), "youhui");
        } else if (vid == R.id.tv_walletXieyi) {
            XieyiActivity.start(getContext(), "wallet");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to container here; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before subscribeBalanceEvent, because its handler writes to
        // mywallet.
        ButterKnife.bind(this, view);
        setBackToolbarTitle("我的钱包");
        subscribeBalanceEvent();
        return view;
    }

    /**
     * Rewrites the balance when a bus event with code 260 arrives. The subscription is registered
     * under this fragment so that onDestroyView can drop it.
     */
    private void subscribeBalanceEvent() {
        Subscription subscription = getRxBus().subscribe(EventMessage.class, new Action1<EventMessage>() {
            @Override
            public void call(EventMessage event) {
                onBalanceEvent(event);
            }

            public void onBalanceEvent(EventMessage event) {
                // Other event codes are ignored, and a null user info leaves the text unchanged.
                if (event.code == 260) {
                    if (UserManager.getInstance().getUserInfo() != null) {
                        // As in onResume, the number is followed by " 元".
                        mywallet.setText(UserManager.getInstance().getUserInfo().getAccountBalance() + " 元");
                    }
                }
            }
        });
        getRxBus().addSubscription(this, subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text below comes from the cached user info as it stands at this moment.
        UserInfoLoader.refresh();
        if (UserManager.getInstance().getUserInfo() != null) {
            mywallet.setText(UserManager.getInstance().getUserInfo().getAccountBalance() + " 元");
        }
        ((WalletPresenter) mPresenter).loadCoupons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subscriptions registered for this fragment's view, so the bus handler no
        // longer writes to mywallet; the next view subscribes again.
        getRxBus().unsubscribe(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * onResume casts mPresenter to WalletPresenter, which this return type ensures.
     */
    protected WalletPresenter newPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // On a failure the badge is hidden rather than left with an old count.
        text_youhuijuan.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        text_youhuijuan.setVisibility(View.GONE);
    }

    @Override
    public void showCoupons(ResultResponse<List<CashCouponBean>> coupons) {
        // A non-zero status leaves the badge as it was.
        if (coupons.status == 0) {
            Observable.from(coupons.records)
                    .filter(new Func1<CashCouponBean, Boolean>() {
                        @Override
                        public Boolean call(CashCouponBean cashCouponBean) {
                            // Only coupons with status 0 are counted; statuses 0, 2 and 0 give a
                            // badge of 2.
                            return cashCouponBean.getStatus() == 0;
                        }
                    })
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<CashCouponBean>>() {
                        @Override
                        public void call(List<CashCouponBean> usableCoupons) {
                            onCouponsLoaded(usableCoupons);
                        }

                        public void onCouponsLoaded(List<CashCouponBean> usableCoupons) {
                            // An empty result hides the badge instead of showing 0.
                            if (!CollectionUtils.isEmpty(usableCoupons)) {
                                text_youhuijuan.setVisibility(View.VISIBLE);
                                text_youhuijuan.setText(String.valueOf(usableCoupons.size()));
                            } else {
                                text_youhuijuan.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }
}
