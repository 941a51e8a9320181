/*
 * Shows a parking bill for one plate and pays it from the account balance after a six-digit
 * password. initViews chooses the mode from the intent: an arrearage passed as JSON with flag
 * "bujiao", a plate passed under payNumberKey, or the user's own vehicles in a spinner. Each mode
 * ends in a PayBillPresenter request whose answer reaches getBillSuccess or getDataFail and sets
 * the bill field. The keypad hands the password to submitPayment, and onPayResult reports the
 * result. A coupon chosen in CashCouponMainActivity under request 101 sets couponId and lowers the
 * total shown.
 */
package com.lansaren.parking.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvara.keyboardlib.KeyboardActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.spinner.MaterialSpinner;
import com.zennora.spinner.MaterialSpinnerAdapter;
import com.viewthird.pswkeybord.KeypadCallback;
import com.viewthird.pswkeybord.PasswordKeypad;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.Bill;
import com.lansaren.parking.bean.BillArrearage;
import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.ResultResponse;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.bill.PayBillPresenter;
import com.lansaren.parking.mvp.bill.PayBillView;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.profile.CashCouponMainActivity;
import com.lansaren.parking.ui.profile.PayPswFetchFragment;
import com.lansaren.parking.ui.profile.RechargeActivity;
import com.lansaren.parking.utils.AlertUtils;
import com.lansaren.parking.utils.ColorTextUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.MoneyUtils;
import com.lansaren.parking.utils.SpUtils;
import com.lansaren.parking.utils.TimeUtils;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.LogUtils;
import com.xuemei.utilslib.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：停车缴费
 */
public class PayBillActivity extends MvpActivity implements PayBillView {

    @BindView(R.id.text_shichang)
    TextView text_shichang;
    @BindView(R.id.text_tingchechang)
    TextView text_tingchechang;
    @BindView(R.id.text_leixing)
    TextView text_leixing;
    @BindView(R.id.text_kaishishijian)
    TextView text_kaishishijian;
    @BindView(R.id.text_jieshushijian)
    TextView text_jieshushijian;
    @BindView(R.id.text_chefei)
    TextView text_chefei;
    @BindView(R.id.text_heji)
    TextView text_heji;
    @BindView(R.id.text_yu_e)
    TextView text_yu_e;
    @BindView(R.id.text_tingchequan)
    TextView text_tingchequan;
    @BindView(R.id.tv_carName)
    TextView mTvcarName;
    @BindView(R.id.tv_tvCar)
    TextView mTvCar;
    @BindView(R.id.tv_payRule)
    TextView mTvPayRule;
    @BindView(R.id.tv_outHint)
    TextView mTvOutHint;
    @BindView(R.id.tv_jieshu)
    TextView mTvJieshu;
    @BindView(R.id.linespace)
    View mTvlineSpace;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    @BindView(R.id.btn_chongzhi)
    TextView btn_chongzhi;
    @BindView(R.id.btn_zhifu)
    TextView btn_zhifu;
    @BindView(R.id.btn_xaunzhe)
    TextView btn_xaunzhe;

    private String tempText = "";
    private String tempStr = "";
    /**
     * Trade number of the arrearage, set in showArrearage and passed to queryArrearage.
     */
    private String outTradeNo = "";
    private PasswordKeypad passwordKeypad;
    /**
     * Formatted amount of the arrearage bill last drawn by showBill.
     */
    private String amountText = "";

    /**
     * The bill last returned by the presenter; it is null after a refresh starts or a load fails.
     * submitPayment reads its ids, while showCouponCount and the coupon result read its amount.
     */
    private Bill bill;
    /**
     * -1 means no coupon is chosen. submitPayment adds couponid only when the value differs, and
     * every pull refresh resets it.
     */
    private int couponId = -1;
    /**
     * Intent extra keys that the start methods write and initViews reads.
     */
    public static String bujiaoKey = "bujiao_key";
    public static String bujiaobeanKey = "bujiaobean_key";
    public static String payNumberKey = "inTopaynumber_key";
    private String payNumber;
    private BillArrearage arrearage;
    /**
     * Read from the intent in initViews; "bujiao" selects the arrearage mode. It is null when the
     * extra is absent, as after start or startWithPayNumber, and getBillSuccess uses that null to
     * choose the normal bill layout.
     */
    private String bujiaoFlag = "";

    /**
     * 其他入口 对应有车牌号的 传参
     *
     * @param mContext
     * @param payNumber
     */
    public static void startWithPayNumber(Context mContext, String payNumber) {
        Intent intent = new Intent(mContext, PayBillActivity.class);
        intent.putExtra(payNumberKey, payNumber);
        mContext.startActivity(intent);
    }

    /**
     * @param mContext
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PayBillActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 从补缴来这里
     *
     * @param context
     * @param bujiaoFlag
     * @param arrearage
     */
    public static void startWithArrearage(Context context, String bujiaoFlag, BillArrearage arrearage) {
        Intent intent = new Intent(context, PayBillActivity.class);
        Bundle bundle = new Bundle();
        // The arrearage travels as a JSON string inside a Bundle stored under the same key at both
        // levels. initViews reads it back with Gson.
        bundle.putString(bujiaobeanKey, new Gson().toJson(arrearage));
        intent.putExtra(bujiaobeanKey, bundle);
        intent.putExtra(bujiaoKey, bujiaoFlag);
        context.startActivity(intent);
    }

    /**
     * Called after a refused or failed load: it blanks the bill text, hides the hints and disables
     * paying, so the figures of an earlier bill are not left beside an enabled pay button.
     */
    void clearBillViews() {
        text_tingchechang.setText("");
        text_leixing.setText("");
        text_kaishishijian.setText("");
        text_jieshushijian.setText("");
        text_shichang.setText("");
        text_chefei.setText("");
        text_heji.setText("");
        mTvPayRule.setVisibility(View.GONE);
        mTvOutHint.setVisibility(View.GONE);
        btn_zhifu.setEnabled(false);
    }

    @OnClick({R.id.btn_chongzhi, R.id.btn_xaunzhe, R.id.ll_daijinquan, R.id.btn_zhifu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chongzhi://充值
                openRecharge();
                break;

            case R.id.btn_zhifu://支付
                // Opening the keypad sends nothing. The payment goes out from onInputCompleted
                // once the password is entered.
                passwordKeypad.show(getSupportFragmentManager(), PasswordKeypad.class.getSimpleName());
                break;
            case R.id.btn_xaunzhe://选择代金券
            case R.id.ll_daijinquan:
                // onActivityResult matches request code 101 to apply the chosen coupon.
                CashCouponMainActivity.startForResult(this, 101);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        setBackToolbarTitle("停车缴费");
        // Subscribes before any bill loads, so a later event 260 can update the balance line.
        subscribeBalanceEvent();
        text_yu_e.setText("账户余额: ");
        mTextYouhui.setText("优惠：0元");
        text_heji.setText("￥0.00");
        text_tingchequan.setText("停车券: ");
        initPasswordKeypad();

        // Pull-to-refresh drops the coupon and the held bill, then reloads by mode: the arrearage
        // again, or the bill for the plate shown as the spinner's text.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                couponId = -1;
                bill = null;
                if (bujiaoFlag != null && bujiaoFlag.equals("bujiao")) {
                    showArrearage();
                } else {
                    loadBill(spinner.getText().toString());
                }
            }
        });

        LogUtils.d("BillGet  getIntent: " + getIntent());
        if (getIntent() != null) {
            bujiaoFlag = getIntent().getStringExtra(bujiaoKey);
            payNumber = getIntent().getStringExtra(payNumberKey);
            LogUtils.d("BillGet bujiaoStr: " + bujiaoFlag);
            if (bujiaoFlag != null && bujiaoFlag.equals("bujiao")) {
                Bundle bundleExtra = getIntent().getBundleExtra(bujiaobeanKey);
                LogUtils.d("BillGet bundleExtra: " + bundleExtra);
                if (bundleExtra != null) {
                    String billArrearge = bundleExtra.getString(bujiaobeanKey);
                    LogUtils.d("BillGet billArrearge: " + billArrearge);
                    // Rebuilds the arrearage from the JSON written by startWithArrearage.
                    arrearage = new Gson().fromJson(billArrearge, BillArrearage.class);
                    showArrearage();
                }
            } else {
                // With no plate passed, the user's vehicles fill the spinner and the first one is
                // loaded. If the user has no vehicles, the method returns and no bill is
                // requested.
                if (payNumber==null||payNumber.equals("")){
                    List<UserInfo.Vehicle> vehicles = UserManager.getInstance().getVehicles();
                    if (CollectionUtils.isEmpty(UserManager.getInstance().getVehicles())) return;
                    spinner.setAdapter(new MaterialSpinnerAdapter(this, vehicles));
                    spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                            // autoRefresh runs the refresh listener above, which reads the
                            // spinner's text to choose the plate.
                            refreshLayout.autoRefresh();
                        }
                    });
                    // The text is set before autoRefresh because the refresh listener reads it.
                    spinner.setText(vehicles.get(0).getPlate_number());
                    refreshLayout.autoRefresh();
                }else {
                    // A passed plate is loaded directly, without a spinner adapter or a pull
                    // refresh.
                    spinner.setText(payNumber);
                    loadBill(payNumber);
                }

            }

        }
    }

    /**
     * 显示补交
     */
    private void showArrearage() {
        // Keeps the trade number so that the refresh listener can query the same arrearage again.
        outTradeNo = arrearage.getOut_trade_no();
        mTvcarName.setText("补缴车牌");
        spinner.setText(arrearage.getPlate_number());
        queryArrearage(outTradeNo);
    }

    /**
     * 显示补缴账单
     *
     * @param bill
     */
    private void showBill(Bill bill) {
        // Arrearage layout: a fixed plate label replaces the spinner, and refresh, load-more,
        // hints and the coupon row are all turned off, so only this bill can be paid.
        spinner.setVisibility(View.GONE);
        mTvCar.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        mTvOutHint.setVisibility(View.GONE);
        mTvPayRule.setVisibility(View.GONE);
        ll_daijinquan.setVisibility(View.GONE);
        mTvcarName.setText("补缴车牌");
        mTvCar.setText(arrearage.getPlate_number());
        text_tingchechang.setText("停车车场 " + bill.getParking_lot());
        text_leixing.setText("路边停车场");
        mTvOutHint.setText(ColorTextUtils.getColoredText(this, "请在支付完成后5分钟内离场，否则将产生新的费用", "5分钟",
                R.color.text_20, R.color.money_red, true));
        refreshBalance();
        btn_chongzhi.setEnabled(true);
        amountText = MoneyUtils.format(bill.getAmount());
        text_kaishishijian.setText(bill.getParking_time());
        // A null or empty billing time is replaced by a placeholder text.
        if (bill.getBilling_time() == null || bill.getBilling_time().equals("")) {
            text_jieshushijian.setText("未查询到对应时间");
        } else {
            text_jieshushijian.setText(bill.getBilling_time());
        }
        text_shichang.setText(TimeUtils.formatDuration(bill.getCharged_duration()));
        text_chefei.setText(amountText + "元");
        // A zero amount leaves nothing to pay, so the pay button stays disabled.
        if (bill.getAmount() == 0.0f) {
            btn_zhifu.setEnabled(false);
        } else {
            btn_zhifu.setEnabled(true);
        }
        String str_heji = "￥" + amountText;
        LogUtils.e("str_heji:" + str_heji);
        text_heji.setText(str_heji);
    }

    /**
     * Subscriptions are kept under this activity as owner and released in onDestroy.
     */
    private void subscribeBalanceEvent() {
        Subscription subscription = getRxBus().subscribe(EventMessage.class, new Action1<EventMessage>() {
            @Override
            public void call(EventMessage balanceEvent) {
                // Only event 260 updates the balance, and only while recharge is enabled.
                // refreshBalance disables recharge when UserManager holds no user info, so such
                // events are then ignored.
                if (balanceEvent.code == 260
                        && btn_chongzhi.isEnabled()) {
                    if (UserManager.getInstance().getUserInfo() != null) {
                        String strBanlance = "账户余额: " + UserManager.getInstance().getUserInfo().getAccountBalance() + "元";
                        text_yu_e.setText(ColorTextUtils.getColoredText(PayBillActivity.this, strBanlance,
                                String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()), R.color.text_20, R.color.text_red));
                    }
                }
            }
        });
        getRxBus().addSubscription(this, subscription);
    }

    /**
     * Reads the balance from UserManager. A balance of 12.5, for example, gives "账户余额: 12.5元" with
     * "12.5" as the colored part. Without user info it leaves the text unchanged and disables
     * recharge.
     */
    void refreshBalance() {
        if (UserManager.getInstance().getUserInfo() != null) {
            double balance = UserManager.getInstance().getUserInfo().getAccountBalance();
            String strBanlance = "账户余额: " + balance + "元";
            text_yu_e.setText(ColorTextUtils.getColoredText(this, strBanlance, String.valueOf(balance), R.color.text_20, R.color.text_red));
        } else {
            btn_chongzhi.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, such as from RechargeActivity, so the balance shown follows
        // UserManager.
        refreshBalance();
    }

    private void loadBill(String plateNumber) {
        LogUtils.i("plate_unmber : " + plateNumber);
        // A null plate sends no request.
        if (plateNumber != null) {
            ((PayBillPresenter) mPresenter).getBill(plateNumber);
        }
    }

    private void queryArrearage(String out_trade_number) {
        // A null trade number sends no request.
        if (out_trade_number != null) {
            ((PayBillPresenter) mPresenter).getArrearageBill(out_trade_number);
        }
    }

    private void openRecharge() {
        RechargeActivity.start(this);
    }


    private void submitPayment(String payPassword) {
        // The session id comes from SharedPreferences and goes into the JSON body.
        String sessionid = (String) SpUtils.get(MAplicationLike.getContext(), "sessionid", "");
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // put.
        Map<String, String> map = new LinkedHashMap<>();
        // Reads the ids of the bill last loaded.
        map.put("serviceid", "" + bill.getServiceid());
        map.put("servicetype", bill.getServicetype());
        map.put("out_trade_no", bill.getOut_trade_no());
        map.put("paypasswd", payPassword);
        map.put("paytype", "dadapay");
        map.put("sessionid", sessionid);
        // couponid is sent only when a coupon was chosen for a loaded bill.
        if (couponId != -1) {
            map.put("couponid", couponId + "");
        }
        String json = new Gson().toJson(map);
        // The body is sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ((PayBillPresenter) mPresenter).pay(requestBody);
    }

    /**
     * 初始化密码框
     */
    private void initPasswordKeypad() {
        passwordKeypad = new PasswordKeypad();
        // Sets the password length to six digits.
        passwordKeypad.setPasswordCount(6);
        passwordKeypad.setCallback(new KeypadCallback() {

            @Override
            public void onPasswordCorrectly() {
                // Runs the countdown task at once and then every 1000 ms. The task lowers
                // countdown, and handler opens MainActivity once countdown drops below zero.
                timer.schedule(countdownTask, 0, 1000);//倒计时

            }

            /**
             * 支付
             * @param text
             */
            @Override
            public void onInputCompleted(CharSequence text) {
                // Base64.DEFAULT output ends with a newline, which is removed before the value
                // goes into the JSON.
                String encodedPassword = Base64.encodeToString(text.toString().getBytes(), Base64.DEFAULT).replace("\n", "");
                submitPayment(encodedPassword);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onForgetPassword() {
                // Opens the payment-password recovery fragment through BaseActivity.start.
                BaseActivity.start(PayBillActivity.this, PayPswFetchFragment.class.getName(), null);
            }
        });
    }

    @Override
    public void getBillSuccess(BillBean billBean) {
        LogUtils.i("获取账单getaDataSuccess:" + billBean.toString());
        mTextYouhui.setText("优惠：" + "0" + "元");
        int status = billBean.getStatus();
        // The bill is stored before the status is checked, so even a refused answer replaces the
        // held bill.
        Bill fetchedBill = billBean.getTrade_no();
        bill = fetchedBill;
        if (status == 0) {
            mTvOutHint.setVisibility(View.VISIBLE);
            mTvPayRule.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(true);
            LogUtils.e("BillGet getBillSuccess bujiaoStr:" + bujiaoFlag);
            // A null flag means normal entry. Any non-null flag, as set by startWithArrearage,
            // draws the bill through showBill.
            if (bujiaoFlag == null) {
                text_tingchechang.setText("当前车场 " + fetchedBill.getParking_lot());
                mTvPayRule.setText("该车场收费规则: " + fetchedBill.getPrice_literal() + "");

                text_leixing.setText(fetchedBill.getParklot_type());
                // A lot type containing 路边 shows the coupon row and the 5-minute exit hint. Any
                // other lot hides coupons and gives 15 minutes.
                if (fetchedBill.getLot_type().contains("路边")) {
                    ll_daijinquan.setVisibility(View.VISIBLE);
                    mTvOutHint.setText(ColorTextUtils.getColoredText(this, "请在支付完成后5分钟内离场，否则将产生新的费用", "5分钟",
                            R.color.text_20, R.color.money_red, true));
                } else {
                    ll_daijinquan.setVisibility(View.GONE);
                    mTvOutHint.setText(ColorTextUtils.getColoredText(this, "请在支付完成后15分钟内离场，否则将产生新的费用", "15分钟",
                            R.color.text_20, R.color.money_red, true));

                }

                refreshBalance();
                // Recharge is enabled once a bill is shown, even when refreshBalance found no user
                // info.
                btn_chongzhi.setEnabled(true);

                String amountStr = MoneyUtils.format(fetchedBill.getAmount());
                text_kaishishijian.setText(fetchedBill.getParking_time());
                // The end-time row and its divider are hidden in this mode, though the text below
                // is still set.
                mTvJieshu.setVisibility(View.GONE);
                text_jieshushijian.setVisibility(View.GONE);
                mTvlineSpace.setVisibility(View.GONE);
                text_jieshushijian.setText(fetchedBill.getBilling_time());
                text_shichang.setText(TimeUtils.formatDuration(fetchedBill.getCharged_duration()));
                text_chefei.setText(amountStr + "元");

                // A zero amount keeps the pay button disabled.
                if (fetchedBill.getAmount() == 0.0f) {
                    btn_zhifu.setEnabled(false);
                } else {
                    btn_zhifu.setEnabled(true);
                }
                String str_heji = "￥" + amountStr;
                text_heji.setText(str_heji);
            } else {
                showBill(fetchedBill);
            }
        } else {
            LogUtils.d("status:" + status);
            // 30007 and 50001 both mean the car is not in a lot, and 30008 means the bill is
            // already paid. Any other code is looked up in ErrorMessages. Each of these ends the
            // refresh as failed and clears the bill views.
            if (status == 30007 || status == 50001) {
                refreshLayout.finishRefresh(false);
                AlertUtils.show(PayBillActivity.this, "该车辆不在停车场内");
                clearBillViews();
            } else if (status == 30008) {
                refreshLayout.finishRefresh(false);
                AlertUtils.show(PayBillActivity.this, "此车牌账单已支付");
                clearBillViews();
            } else {
                refreshLayout.finishRefresh(false);
                AlertUtils.show(PayBillActivity.this, ErrorMessages.getMessage(status));
                clearBillViews();
            }
        }
    }

    @Override
    public void getCouponSuccess(ResultResponse<List<CashCouponBean>> cashCouponBeanResultResponse) {
        LogUtils.i("获取代金券 , resultResponse : " + cashCouponBeanResultResponse);
        // Counts coupons whose status is 0. For example, records with statuses 0, 1 and 0 give a
        // count of 2, and choosing is enabled only if a bill with a positive amount is held.
        if (cashCouponBeanResultResponse.status == 0) {
            List<CashCouponBean> data = cashCouponBeanResultResponse.records;
            if (!CollectionUtils.isEmpty(data)) {
                // The filter runs on an IO thread, and the count is shown on the main thread.
                Observable.from(data)
                        .filter(new Func1<CashCouponBean, Boolean>() {
                            @Override
                            public Boolean call(CashCouponBean bean) {
                                return bean.getStatus() == 0;
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<CashCouponBean>>() {
                            @Override
                            public void call(List<CashCouponBean> list) {
                                if (!CollectionUtils.isEmpty(list)) {
                                    int size = list.size();
                                    showCouponCount(true, size);
                                } else {
                                    showCouponCount(false, -1);
                                }
                            }
                        });
            } else {
                showCouponCount(false, -1);
            }
        } else {
            showCouponCount(false, -1);
        }
    }

    /**
     * With coupons, the count is shown and choosing is enabled only when the held bill's amount is
     * above zero. Without coupons, the count reads 0 and choosing is disabled.
     */
    void showCouponCount(boolean hasCoupons, int couponSize) {
        if (hasCoupons) {
            String couponText = "停车券: " + couponSize + "张";
            text_tingchequan.setText(ColorTextUtils.getColoredText(PayBillActivity.this, couponText,
                    String.valueOf(couponSize), R.color.text_20, R.color.text_red));

            if (bill != null && bill.getAmount() > 0) {
                btn_xaunzhe.setEnabled(true);
            }
        } else {
            String couponText = "停车券: 0张";
            text_tingchequan.setText(ColorTextUtils.getColoredText(PayBillActivity.this, couponText,
                    String.valueOf(0), R.color.text_20, R.color.text_red));
            btn_xaunzhe.setEnabled(false);
        }
    }

    @Override
    public void onPayResult(CommonBean commonBean) {
        LogUtils.i(commonBean);
        int status = commonBean.getStatus();
        // Status 0 refreshes the balance, posts 261 and 264 for other screens, and sets the keypad
        // state to paid.
        if (status == 0) {
            subscribeBalanceEvent();
            refreshBalance();
            getRxBus().post(new EventMessage(261));
            getRxBus().post(new EventMessage(264));
            passwordKeypad.setPasswordState(true, "支付成功");
        } else if (status == 30005) {
            // 30005 is the insufficient-balance status and gets its own message. Other codes are
            // looked up in ErrorMessages.
            passwordKeypad.setPasswordState(false, "您的余额不足请先充值");
        } else {
            passwordKeypad.setPasswordState(false, ErrorMessages.getMessage(status));
        }
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        LogUtils.d("hideProgress");
    }

    @Override
    public void showError(int code, String msg) {
        // HTTP errors only stop the refresh animation, and the views keep what they showed.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void getDataFail(String msg) {
        LogUtils.e("获取账单 getDataFail:" + msg);
        refreshLayout.finishRefresh(false);
        bill = null;
        // The coupon count is reset only when a flag is present and is not "bujiao". With a null
        // flag the count is left as it was.
        if (bujiaoFlag != null && !bujiaoFlag.equals("bujiao")) {
            showCouponCount(false, -1);
        }
        AlertUtils.show(PayBillActivity.this, msg);
        clearBillViews();

    }

    @Override
    public void onPayFail(String msg) {
        passwordKeypad.setPasswordState(false, msg);
    }

    /**
     * Starts at 3, and the task lowers it before each message, so the tip reads 2, 1, 0 and then
     * -1. The tick that reaches -1, about three seconds after the first, opens MainActivity.
     */
    private int countdown = 3;
    /**
     * One Timer for the whole screen. It is cancelled when the countdown ends and in onDestroy.
     */
    private Timer timer = new Timer();//定时器

    /**
     * The Handler is created while the activity is built on the main thread, so handleMessage runs
     * there and may change views. The TimerTask runs on the Timer's thread and only sends
     * messages.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://计时

                    if (passwordKeypad.getTipsView() != null) {
                        passwordKeypad.getTipsView().setText(countdown + "秒跳转到首页");
                    }
                    if (countdown < 0) {
                        timer.cancel();
                        passwordKeypad.dismiss();
                        android.content.Intent intent = new android.content.Intent(PayBillActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing after starting MainActivity removes the pay screen from the
                        // back stack.
                        finish();
                    }
                    break;
            }
        }
    };
    /**
     * Runs on the Timer thread, so it changes only the counter and passes the display work to
     * handler.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            countdown--;
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };
    /**
     * Plate returned by the keyboard screen in onActivityResult.
     */
    String plateNumber;
    @BindView(R.id.text_youhui)
    TextView mTextYouhui;
    @BindView(R.id.ll_daijinquan)
    View ll_daijinquan;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PayBillPresenter newPresenter() {
        return new PayBillPresenter(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only RESULT_OK answers are handled. Any other result goes straight to the super call.
        if (resultCode == RESULT_OK) {
            if (requestCode == KeyboardActivity.TYPE_PROVINCE) {
                if (data != null) {
                    plateNumber = data.getStringExtra("result");
                    LogUtils.d("取返回的车牌号:" + plateNumber);
                    // A plate already bound to the user is refused with a toast, and only a new
                    // plate is loaded.
                    if (UserManager.getInstance().containsPlate(plateNumber)) showToast("列表已存在此车牌，不能重复添加");
                    else {
                        loadBill(plateNumber);
                    }
                }

            } else if (requestCode == 101) {
                // Coupon id and denomination fall back to -1 when the extra is missing.
                int cashCouponId = data.getIntExtra("id", -1);
                int denomination = data.getIntExtra("denomination", -1);
                ToastUtils.show("您成功选择了" + MoneyUtils.format(denomination) + "元优惠券");
                String youhuiBanlance = "优惠：-" + MoneyUtils.format(denomination) + "元";
                mTextYouhui.setText(ColorTextUtils.getColoredText(PayBillActivity.this, youhuiBanlance,
                        "-" + MoneyUtils.format(denomination), R.color.text_20, R.color.text_red));
                // The coupon is kept for payment only while a bill is held, but the discount text
                // above is set either way.
                if (bill != null) {
                    couponId = cashCouponId;
                    // For example, a 5 bill with a 10 coupon gives -5, which parses below zero and
                    // is shown as ￥0.00. A 3 coupon shows ￥ followed by the formatted 2.
                    float afterCouponMoney = bill.getAmount() - denomination;
                    String afterCouponMoneyStr = MoneyUtils.format(afterCouponMoney);
                    afterCouponMoneyStr = Double.valueOf(afterCouponMoneyStr) < 0 ? "0.00" : afterCouponMoneyStr;
                    String str_heji = "￥" + afterCouponMoneyStr;
                    text_heji.setText(str_heji);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the countdown task from running after the screen is gone.
        timer.cancel();
        // Ends every bus subscription this screen registered, including those added after a
        // payment.
        getRxBus().unsubscribe(this);
    }
}
