/*
 * Parking payment screen: the user picks a plate, loads its bill, sees the fee and balance, then
 * pays with a six-digit password. Pull-to-refresh and spinner selection both query the bill for
 * the spinner's plate text. The presenter answers in onBillSuccess, which stores the bill in a
 * shared field and fills the labels. A completed password is Base64-encoded and posted by
 * payWithPassword together with fields from that stored bill. The balance label is refreshed on
 * resume and on RxBus events with code 260, and that subscription is removed in onDestroy.
 */
package com.lansaren.parking.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvara.keyboardlib.KeyboardActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.spinner.MaterialSpinner;
import com.zennora.spinner.MaterialSpinnerAdapter;
import com.viewthird.pswkeybord.PasswordKeypad;
import com.viewthird.pswkeybord.PasswordKeypadListener;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.Bill;
import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.pay.PayBillPresenter;
import com.lansaren.parking.mvp.pay.PayBillView;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.ui.profile.PayPswFetchFragment;
import com.lansaren.parking.ui.profile.RechargeActivity;
import com.lansaren.parking.utils.DurationUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.MoneyUtils;
import com.lansaren.parking.utils.SpUtils;
import com.lansaren.parking.utils.ColorTextUtils;
import com.lansaren.parking.utils.ToastUtils;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.functions.Action1;

public class PayBillActivity2 extends MvpActivity implements PayBillView {
    /**
     * Written by onBillSuccess and read by payWithPassword. Pay is enabled only after a status-0
     * bill with a non-zero amount.
     */
    private Bill bill;
    @BindView(R.id.text_tingchechang)
    TextView text_tingchechang;
    @BindView(R.id.text_leixing)
    TextView text_leixing;
    @BindView(R.id.text_kaishishijian)
    TextView text_kaishishijian;
    @BindView(R.id.text_jieshushijian)
    TextView text_jieshushijian;
    @BindView(R.id.text_shichang)
    TextView text_shichang;
    @BindView(R.id.text_chefei)
    TextView text_chefei;
    @BindView(R.id.text_yu_e)
    TextView text_yu_e;
    @BindView(R.id.text_heji)
    TextView text_heji;
    @BindView(R.id.btn_chongzhi)
    TextView btn_chongzhi;
    @BindView(R.id.btn_zhifu)
    TextView btn_zhifu;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private PasswordKeypad passwordKeypad;
    /**
     * Filled from the plate keyboard's result in onActivityResult.
     */
    String plateNumber;

    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Starts the screen with no extras. The plate comes from the user's saved vehicles instead.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PayBillActivity2.class);
        context.startActivity(starter);
    }

    /**
     * Clears every bill field, including the balance and total labels that initView pre-filled,
     * and disables paying.
     */
    void resetBillDisplay() {
        text_tingchechang.setText("");
        text_leixing.setText("");
        text_kaishishijian.setText("");
        text_jieshushijian.setText("");
        text_shichang.setText("");
        text_chefei.setText("");
        text_yu_e.setText("");
        text_heji.setText("");
        btn_zhifu.setEnabled(false);
    }

    @OnClick({R.id.btn_chongzhi, R.id.btn_zhifu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chongzhi:
                startRecharge();
                break;
            case R.id.btn_zhifu:
                // Payment itself starts later, in the keypad's onInputCompleted callback.
                passwordKeypad.show(getSupportFragmentManager(), "PasswordKeypad");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay2;
    }

    @Override
    protected void initViews() {
        setBackToolbarTitle("停车缴费");
        // The balance subscription is set up before any bill request, so balance events are not
        // missed.
        subscribeBalanceEvent();

        // Labels without amounts until the bill and balance arrive.
        text_yu_e.setText("账户余额: ");
        text_heji.setText("合计: ");

        // Built here so that passwordKeypad is not null when the pay button is tapped.
        initPasswordKeypad();


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The plate is taken from the spinner's current text, not from the plateNumber
                // field.
                queryBill(spinner.getText().toString());
            }
        });


        List<UserInfo.Vehicle> vehicles = UserManager.getInstance().getVehicles();

        // With no saved vehicles, no adapter is set and no refresh runs, so only the pre-filled
        // labels show.
        if (!CollectionUtils.isEmpty(vehicles)) {

            spinner.setAdapter(new MaterialSpinnerAdapter(this, vehicles));
            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    // A new selection refreshes, and that refresh reads the plate from the spinner
                    // text in onRefresh.
                    refreshLayout.autoRefresh();
                }
            });

            // Shows the first vehicle's plate, then autoRefresh triggers onRefresh, which queries
            // that plate's bill.
            spinner.setText(vehicles.get(0).getPlate_number());
            refreshLayout.autoRefresh();
        }


    }

    private void subscribeBalanceEvent() {
        // Receives every EventMessage on the bus. Only code 260 is acted on below.
        Subscription subscription = getRxBus().subscribe(EventMessage.class, new Action1() {
            @Override
            public void call(Object o) {
                handleBalanceEvent((EventMessage) o);
            }

            public void handleBalanceEvent(EventMessage event) {
                if (event.code == 260) {
                    // The recharge button's enabled state gates this update. refreshBalance
                    // disables it when there is no user info, and onBillSuccess enables it.
                    if (btn_chongzhi.isEnabled()) {
                        if (UserManager.getInstance().getUserInfo() != null) {
                            String textTemplate = "账户余额: " + "%s" + "元";
                            // Example: a balance of 12.5 gives "账户余额: 12.5元", and highlight colors
                            // the "12.5" part in text_red and the rest in text_20.
                            String text = String.format(textTemplate, UserManager.getInstance().getUserInfo().getAccountBalance());
                            text_yu_e.setText(ColorTextUtils.highlight(PayBillActivity2.this,
                                    text, String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()), R.color.text_20, R.color.text_red));
                        }
                    }
                }
            }
        });
        // Registered under this activity, so that unsubscribe(this) in onDestroy can remove it.
        getRxBus().addSubscription(this, subscription);
    }

    /**
     * Builds the same balance text as the RxBus handler. Without user info it disables recharge
     * instead, which also stops later balance events from updating the label.
     */
    void refreshBalance() {
        if (UserManager.getInstance().getUserInfo() != null) {
            String textTemplate = "账户余额: " + "%s" + "元";
            String text = String.format(textTemplate, UserManager.getInstance().getUserInfo().getAccountBalance());
            text_yu_e.setText(ColorTextUtils.highlight(PayBillActivity2.this,
                    text, String.valueOf(UserManager.getInstance().getUserInfo().getAccountBalance()), R.color.text_20, R.color.text_red));
        } else {
            btn_chongzhi.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the balance is current again after returning from
        // RechargeActivity.
        refreshBalance();
    }

    private void queryBill(String plateNumber) {

        LogUtils.info("plate_unmber : " + plateNumber);
        // A null plate sends no request. Otherwise the answer arrives in onBillSuccess, onFailure
        // or onError.
        if (plateNumber != null) {
            ((PayBillPresenter) mPresenter).getBill(plateNumber);
        }


    }

    /**
     * 充值功能
     */
    private void startRecharge() {

        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    private void payWithPassword(String password) {

        // Falls back to an empty session id when none is stored.
        String sessionId = (String) SpUtils.get(MAplicationLike.getContext(), "sessionid", "");
        // LinkedHashMap keeps insertion order, so the JSON keys are written in the order they are
        // put here.
        Map map = new LinkedHashMap();
        // Appending "" turns the service id into a String value in the JSON.
        map.put("serviceid", bill.getServiceid() + "");
        map.put("servicetype", bill.getServicetype());
        map.put("out_trade_no", bill.getOut_trade_no());
        map.put("paypasswd", password);
        map.put("paytype", "dadapay");
        map.put("sessionid", sessionId);

        Gson gson = new Gson();
        String jsonstring = gson.toJson(map);
        // Sends the map as a UTF-8 JSON body through the presenter, whose answer is only logged in
        // onPayResult.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstring);

        ((PayBillPresenter) mPresenter).payBill(body);

    }

    @Override
    public void onBillSuccess(BillBean billBean) {
        LogUtils.info("获取账单getaDataSuccess:" + billBean.toString());

        int status = billBean.getStatus();

        Bill fetchedBill = billBean.getTrade_no();
        // Stored before the status check, so a failed response still replaces the previous bill;
        // paying is then disabled below.
        bill = fetchedBill;

        if (status == 0) {
            // Ends the pull-to-refresh as successful before the labels are filled.
            refreshLayout.finishRefresh(true);
            text_tingchechang.setText("当前车场 " + fetchedBill.getParking_lot());

            // A lot type containing "路边" shows as a roadside lot. Anything else shows as a closed
            // lot.
            if (fetchedBill.getLot_type().contains("路边")) {
                text_leixing.setText("路边停车场");
            } else {
                text_leixing.setText("封闭式停车场");
            }

            // refreshBalance may disable recharge when there is no user info, but the next line
            // enables it again either way.
            refreshBalance();

            btn_chongzhi.setEnabled(true);

            // The formatted fee is reused for both the fee label and the total.
            String chefei = MoneyUtils.format(fetchedBill.getAmount());

            text_kaishishijian.setText(fetchedBill.getParking_time());
            text_jieshushijian.setText(fetchedBill.getBilling_time());
            text_shichang.setText(DurationUtils.format(fetchedBill.getCharged_duration()));
            text_chefei.setText(chefei + "元");

            // A zero fee leaves nothing to pay, so paying is blocked.
            if (fetchedBill.getAmount() == 0) {
                btn_zhifu.setEnabled(false);
            } else {
                btn_zhifu.setEnabled(true);
            }

            String textTemplate = "合计: " + "%s" + "元";

            // Example: a fee formatted as "5.00" gives "合计: 5.00元", with "5.00" highlighted in
            // red.
            String text = String.format(textTemplate, chefei);

            text_heji.setText(ColorTextUtils.highlight(PayBillActivity2.this, text, chefei,
                    R.color.text_20, R.color.text_red));

        } else {
            // Only paying is disabled here. The labels keep whatever the last successful bill
            // showed.
            btn_zhifu.setEnabled(false);
            LogUtils.debug("status:" + status);
            // Statuses 30007 and 50001 mean the car is not in a lot, and 30008 means the bill is
            // already paid. Other statuses use the shared error message table.
            if (status == 30007 || status == 50001) {
                refreshLayout.finishRefresh(false);
                ToastUtils.show(PayBillActivity2.this, "该车辆不在停车场内");
            } else if (status == 30008) {
                refreshLayout.finishRefresh(false);
                ToastUtils.show(PayBillActivity2.this, "此车牌账单已支付");
            } else {
                refreshLayout.finishRefresh(false);
                ToastUtils.show(PayBillActivity2.this, ErrorMessages.getMessage(status));
            }

        }
    }

    @Override
    public void onPayResult(CommonBean commonBean) {
        // The pay result is only logged. No label or balance changes follow from it here.
        LogUtils.info(commonBean);

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        LogUtils.debug("hideProgress");
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only stops the refresh indicator. The labels stay as they were and no message is shown.
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onError(String msg) {
        refreshLayout.finishRefresh(true);
        ToastUtils.show(PayBillActivity2.this, "请求出错，请稍候再试");
        // Clears every label and disables paying, so the old bill cannot be paid after a failed
        // request.
        resetBillDisplay();
    }


    protected PayBillPresenter createPresenter() {
        return new PayBillPresenter(this);
    }

    private void initPasswordKeypad() {
        passwordKeypad = new PasswordKeypad();
        // onInputCompleted fires once six digits are entered.
        passwordKeypad.setPasswordCount(6);
        //设置监听器
        passwordKeypad.setCallback(new PasswordKeypadListener() {
            @Override
            public void onCancel() {
                passwordKeypad.dismiss();
            }

            @Override
            public void onForgetPassword() {
                // Opens the password-recovery fragment inside BaseActivity with no arguments.
                BaseActivity.start(PayBillActivity2.this,
                        PayPswFetchFragment.class.getName(),
                        null);
            }

            @Override
            public void onInputCompleted(CharSequence charSequence) {
                String password = charSequence.toString();
                // Base64.DEFAULT inserts line breaks, and a trailing one as well. Removing every
                // "\n" yields a single-line value for the JSON body.
                String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT).replace("\n", "");
                payWithPassword(encodedPassword);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the province keyboard request that carry data are handled. Other
        // results go straight to super.
        if (requestCode == KeyboardActivity.TYPE_PROVINCE && data != null) {
            plateNumber = data.getStringExtra("result");
            /*** 判断是否重复，是否在用户车牌列表之中 **/
            LogUtils.debug("取返回的车牌号:" + plateNumber);
            // A plate already in the user's list is refused with a toast, and no bill is queried
            // for it.
            boolean isRepeat = UserManager.getInstance().containsPlate(plateNumber);
            if (!isRepeat) {
                queryBill(plateNumber);
            } else {
                showToast("列表已存在此车牌，不能重复添加");
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscriptions registered under this activity in subscribeBalanceEvent.
        getRxBus().unsubscribe(this);
    }
}
