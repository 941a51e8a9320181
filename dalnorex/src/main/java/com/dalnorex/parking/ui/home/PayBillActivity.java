/*
 * Shows the parking bill for one plate and pays it from the account balance. A plate is chosen
 * from the session's vehicles, from a dialog, or from AddCarActivity, and each choice goes through
 * loadBill to BillGetPresenter. The presenter reports back through getaDataSuccess or getDataFail,
 * which fill or clear the fields and the bill field and enable or disable the submit button.
 * Submit opens a six-digit PasswordKeypad. The entered password is Base64-encoded and posted as
 * JSON on a worker thread. The reply is shown on the keypad through runOnUiThread.
 */
package com.dalnorex.parking.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aokente.parking.aokentelibrary.KeypadCallback;
import com.aokente.parking.aokentelibrary.PasswordKeypad;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.R;
import com.dalnorex.parking.adapter.PayRollViewAdapter;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.library.dialog.CaptureDialogView;
import com.dalnorex.parking.library.dialog.DialogBuilder;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpActivity;
import com.dalnorex.parking.mvp.billget.Bill;
import com.dalnorex.parking.mvp.billget.BillGetModle;
import com.dalnorex.parking.mvp.billget.BillGetPresenter;
import com.dalnorex.parking.mvp.billget.IBillGetView;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.profile.AddCarActivity;
import com.dalnorex.parking.ui.profile.PayPswFetchFragment;
import com.dalnorex.parking.ui.profile.RechargeActivity;
import com.dalnorex.parking.utils.DurationFormatter;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.SpUtils;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.GlobalTitleLayout;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车缴费Activity
 */

public class PayBillActivity extends MvpActivity implements IBillGetView {

    private ApiService parkingApi;

    @BindView(R.id.pay_title)
    GlobalTitleLayout payTitle;
    @BindView(R.id.pay_current_lot_name_tv)
    TextView payCurrentLotNameTv;  //停车场名或路段名
    @BindView(R.id.pay_parking_type_tv)
    TextView payParkingTypeTv;  //停车类型
    @BindView(R.id.pay_park_start_time_tv)
    TextView payParkStartTimeTv; //停车起始时间
    @BindView(R.id.pay_park_end_time_tv)
    TextView payParkEndTimeTv;
    @BindView(R.id.pay_park_time_len_tv)
    TextView payParkTimeLenTv;
    @BindView(R.id.pay_park_money_tv)
    TextView payParkMoneyTv;  //停车消费
    @BindView(R.id.pay_total_money_hint_tv)
    TextView payTotalMoneyHintTv;  //停车消费文本
    @BindView(R.id.pay_total_money_tv)
    TextView payTotalMoneyTv;  //实付款
    @BindView(R.id.pay_viewpager)
    RollPagerView payViewpager;  //滚动广告
    @BindView(R.id.pay_submit_btn)
    Button paySubmitBtn;  //提交支付
    @BindView(R.id.money_recharge_btn)
    Button moneyRechargeBtn; //账户充值
    @BindView(R.id.pay_account_radio)
    RadioButton payAccountRadio;  //账户余额
    @BindView(R.id.pay_car_no_tv)
    TextView payCarNoTv;   //渲染默认车牌号
    @BindView(R.id.pay_carNumber_change_btn)
    Button payCarNumberChangeBtn;  //更改车牌
    @BindView(R.id.tvCurrentParkName)
    TextView tvCurrentParkName;

    //账单数据实体类
    private Bill bill;

    // 金额格式化
    private java.text.DecimalFormat moneyFormat = new java.text.DecimalFormat("######0.00");

    /**
     * Built once in initPasswordKeypad from onCreate. It is shared by the submit click and the
     * payment result callbacks, so it must exist before either can run.
     */
    private PasswordKeypad passwordKeypad;

    @Override
    protected BasePresenter createPresenter() {
        // loadBill casts mvpPresenter to BillGetPresenter, so this must keep returning one.
        return createBillGetPresenter();
    }

    protected BillGetPresenter createBillGetPresenter() {
        return new BillGetPresenter(this);
    }

    @OnClick({R.id.pay_carNumber_change_btn, R.id.pay_carNumber_input, R.id.pay_submit_btn, R.id.money_recharge_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_carNumber_change_btn://更改车牌
                showPlateChooser();
                break;
            case R.id.pay_carNumber_input:
                Intent inputIntent = new Intent(this, AddCarActivity.class);
                // Request code 6 is the only code that onActivityResult handles.
                startActivityForResult(inputIntent, 6);
                break;
            case R.id.pay_submit_btn:  //立即支付点击事件
                // Nothing is sent here. Payment starts only when the keypad reports that all six
                // digits are entered.
                passwordKeypad.show(getSupportFragmentManager(), "PasswordKeypad");
                break;
            case R.id.money_recharge_btn:  //充值
                openRecharge();
                break;
        }
    }

    /**
     * Holds the plate returned by AddCarActivity. Plates picked in the dialog do not update it.
     */
    String plateNumber; //选择车牌回调结果

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //车牌号录入
        if (requestCode == 6 && null != data) {
            // Only the request code and a non-null intent are checked, not resultCode. The
            // "result" extra is shown and billed at once.
            plateNumber = data.getStringExtra("result");   //这个值就是录入的车牌号
            LogUtil.i("取返回的车牌号:" + plateNumber);
            payCarNoTv.setText(plateNumber);
            loadBill(plateNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        // Must run before any submit click, because onClick calls show on passwordKeypad without a
        // null check.
        initPasswordKeypad();  //密码盘初始化

        //显示默认车牌号，即列表的第一辆车
        List<UserInfo.Vehicle> plates = UserSession.getInstance().getVehicles();
        if (plates != null && !plates.isEmpty()) {
            payCarNoTv.setText(plates.get(0).getPlate_number());
        }
        LogUtil.i("当前默认取出的车牌号：" + payCarNoTv.getText().toString());
        // getText().toString() is never null, so a bill request is sent even when no vehicle set
        // the text. In that case it carries whatever text the layout holds.
        loadBill(payCarNoTv.getText().toString());

        // The ad pager advances every 3000 ms.
        payViewpager.setPlayDelay(3000);
        payViewpager.setAdapter(new PayRollViewAdapter(this, null));
        payViewpager.setHintView(new ColorPointHintView(MAplication.getAppContext(), Color.WHITE, R.color.gray));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("停车缴费onResume");

        //更新用户实体数据
        updateUser();
        // The balance label is refreshed on every resume, so it updates after returning from
        // RechargeActivity. It is left unchanged while the session has no user info.
        if (payAccountRadio != null) {

            if (UserSession.getInstance().getUserInfo() != null) {
                LogUtil.i(UserSession.getInstance().getUserInfo().getAccountBalance()+"");
                payAccountRadio.setText("账户余额 (余额：" + UserSession.getInstance().getUserInfo().getAccountBalance() + ")元");
                payAccountRadio.setEnabled(true);
            }
        }

    }

    /**
     * 显示车牌选择框
     */
    private void showPlateChooser() {
        UserSession session = UserSession.getInstance();

        int len;
        // A null vehicle list becomes zero plates, and the dialog then opens with an empty list.
        if (session.getVehicles() == null) {
            len = 0;
        } else {
            len = session.getVehicles().size();
        }
        final String[] plates = new String[len];
        for (int i = 0; i < len; ++i) {
            plates[i] = session.getVehicles().get(i).getPlate_number();
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, plates);
        ListView listView = new ListView(this);
        listView.setAdapter(arrayAdapter);

        CaptureDialogView contentView = new CaptureDialogView(listView);

        final DialogBuilder dialog = DialogBuilder.newDialog(this).setContentHolder(contentView)
                .setGravity(Gravity.CENTER).setExpanded(false).setCancelable(true)
                .setContentBackgroundResource(R.color.white).create();
        dialog.show();

        // The listener is attached after show. Taps map position straight into the plates array
        // because the adapter was built from that same array.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                payCarNoTv.setText(plates[position]);
                loadBill(plates[position]);
            }
        });
    }

    /**
     * 获取账单
     *
     * @param plateNumber 车牌号
     */
    private void loadBill(String plateNumber) {
        // Only null is filtered. An empty string still goes to the presenter.
        if (plateNumber != null) {
            ((BillGetPresenter) mvpPresenter).loadBillData(plateNumber);
        }
    }

    /**
     * 充值
     */
    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    // 用账户余额支付
    private void payWithPassword(final String password) {
        // The session id comes from shared preferences. It is an empty string when none is stored.
        String sessionId = (String) SpUtils.get(MAplication.getAppContext(), "sessionid", "");
        parkingApi = RetrofitClient.getRetrofit(null, null)
                .create(ApiService.class);

        // LinkedHashMap keeps insertion order, so the JSON keys appear in the order put here.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Reads bill without a null check. The submit button is disabled whenever bill is null,
        // and that is what keeps this call from running without one.
        map.put("serviceid", bill.getServiceid() + "");
        map.put("servicetype", bill.getServicetype());
        map.put("out_trade_no", bill.getOut_trade_no());
        // This is already the Base64 text from onInputCompleted, not the raw digits.
        map.put("paypasswd", password);
        map.put("paytype", "dadapay");
        map.put("sessionid", sessionId);
        Gson gson = new Gson();
        final String jsonString = gson.toJson(map);

        // postPayment uses a blocking OkHttp call, so it runs off the UI thread. Every view update
        // it makes goes back through runOnUiThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                postPayment(jsonString);
            }
        };
        thread.start();
    }

    private void postPayment(String params) {
        OkHttpClient httpClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, params);
        // The endpoint path is appended to ApiService.BASE_URL. The client and media type are
        // built fresh for each payment.
        Request request = new Request.Builder().url(ApiService.BASE_URL + "v0.1/billing/onlinepay/")
                .post(body)
                .build();
        try {
            // execute blocks until the response arrives or an IOException is thrown.
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Response resp = response.newBuilder().build();
                String responseJson = resp.body().string();
                LogUtil.d("立即支付返回:" + responseJson);

                JSONObject responseObj = new JSONObject(responseJson);
                // getInt throws JSONException when "status" is missing or not numeric. The catch
                // below treats that like a network failure.
                final int status = responseObj.getInt("status");
                LogUtil.d("立即支付返回status:" + status);
                // Status 0 refreshes the user, marks the keypad password as accepted, shows
                // success and opens MainActivity.
                if (status == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUser();  //支付成功立刻更新用户交易信息
                            // Passing true here is what makes the keypad call onPasswordCorrect,
                            // which dismisses it.
                            passwordKeypad.setPasswordState(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    passwordKeypad.showMessage(false, "支付成功");
                                    Intent intent = new Intent(PayBillActivity.this, MainActivity.class);
                                    PayBillActivity.this.startActivity(intent);
                                }
                            });
                        }
                    });
                } else {
                    // 30005 gets its own recharge prompt. Every other nonzero status is looked up
                    // in ErrorMessages.
                    if (status == 30005) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                passwordKeypad.showMessage(false, "您的余额不足请先充值");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                passwordKeypad.showMessage(false, ErrorMessages.getMessage(status));
                            }
                        });
                    }
                }
            } else {
                // A non-2xx reply is closed without reading the body, and the user sees the
                // generic server-error message.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        passwordKeypad.showMessage(false, "服务器错误，稍候再试");
                    }
                });
            }


        } catch (IOException | JSONException e) {
            // Covers both a failed call and an unparsable body, with the same message as a non-2xx
            // reply.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    passwordKeypad.showMessage(false, "服务器错误，稍候再试");
                }
            });
        }
    }

    /**
     * 获取停车账单数据成功
     *
     * @param billGetModle 账单数据
     */
    @Override
    public void getaDataSuccess(BillGetModle billGetModle) {

        LogUtil.i("停车缴费getaDataSuccess:" + billGetModle.toString());
        int status = billGetModle.getStatus();
        // Assigned before the status check, so a nonzero status can still leave a non-null bill in
        // place.
        bill = billGetModle.getTrade_no();

        // The first gate on submit is a non-null bill. For status 0 it is set again below based on
        // the amount.
        paySubmitBtn.setEnabled(bill != null);  //不为空就能提交支付

        if (status == 0) {
            LogUtil.i("status==0");
            payCurrentLotNameTv.setText(bill.getParking_lot());

            // Any lot type containing "路边" is labelled as a road segment with roadside parking.
            // Everything else is labelled as an enclosed lot.
            if (bill.getLot_type().contains("路边")) {
                tvCurrentParkName.setText("当前路段");
                payParkingTypeTv.setText("路边停车");
            } else {
                tvCurrentParkName.setText("当前车场");
                payParkingTypeTv.setText("封闭式停车场");
            }

            payParkStartTimeTv.setText(bill.getParking_time());

            payParkEndTimeTv.setText(bill.getBilling_time());

            payParkTimeLenTv.setText(DurationFormatter.format(bill.getCharged_duration()));

            // The amount is divided by 100 and formatted with at least one integer digit and two
            // decimals. For example, 1250 shows as 12.50 and 5 shows as 0.05.
            payParkMoneyTv.setText(moneyFormat.format(Double.parseDouble(String.valueOf(bill.getAmount())) / 100)) ;

            payTotalMoneyTv.setText(moneyFormat.format(Double.parseDouble(String.valueOf(bill.getAmount())) / 100));

            //不能为0
            if (bill.getAmount() == 0) {
                // A zero amount disables submit even though a bill exists, so nothing can be paid
                // for 0.
                paySubmitBtn.setEnabled(false);
            } else {
                paySubmitBtn.setEnabled(true);
            }

        } else {
            LogUtil.i("status:" + status);
            switch (status) {
                // 50001 and 30007 share the not-in-lot message. 30008 reports the bill as already
                // paid. Other codes go through ErrorMessages.
                case 50001:
                case 30007:
                    ToastUtils.show(this, "该车辆不在停车场内");
                    break;
                case 30008:
                    ToastUtils.show(this, "此车牌账单已支付");
                    break;
                default:
                    ToastUtils.show(this, ErrorMessages.getMessage(status));
                    break;
            }

            // Clearing these keeps the previous plate's bill from staying on screen after a lookup
            // fails.
            payCurrentLotNameTv.setText("");

            payParkingTypeTv.setText("");

            payParkStartTimeTv.setText("");

            payParkEndTimeTv.setText("");

            payParkTimeLenTv.setText("");

            payParkMoneyTv.setText("");

            // The total is set to a single space rather than empty, unlike the other fields.
            payTotalMoneyTv.setText(" ");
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
        LogUtil.i("hideProgress");
        dismissProgressDialog();
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(this, "请求出错，请稍候再试");
        // Dropping the bill and disabling submit means payWithPassword cannot run against an
        // earlier plate's bill.
        bill = null;
        paySubmitBtn.setEnabled(false);
        payCurrentLotNameTv.setText("");

        payParkingTypeTv.setText("");

        payParkStartTimeTv.setText("");

        payParkEndTimeTv.setText("");

        payParkTimeLenTv.setText("");

        payParkMoneyTv.setText("");

        payTotalMoneyTv.setText(" ");
    }

    private void initPasswordKeypad() {
        //数字小键盘
        passwordKeypad = new PasswordKeypad();
        // Six digits completes input and triggers onInputCompleted.
        passwordKeypad.setPasswordCount(6);

        passwordKeypad.setCallback(new KeypadCallback() {
            @Override
            public void onForgetPassword() {
                // Opens the payment-password recovery screen through BaseActivity.enterFrament
                // with no arguments.
                BaseActivity.enterFrament(PayBillActivity.this, PayPswFetchFragment.class.getName(), null);
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                String passwordKey;
                Log.e("paylog", "输入的密码长度:" + s.length());

                // 对输入的密码进行Base64编码处理
                passwordKey = Base64.encodeToString(s.toString().getBytes(), Base64.DEFAULT).replace("\n", "");
                // Base64.DEFAULT wraps its output with newlines, and the replace above strips them
                // before the value goes into the JSON. The bytes come from getBytes, which uses
                // the platform default charset.
                payWithPassword(passwordKey);  //提交支付
            }

            @Override
            public void onPasswordCorrect() {
                // Reached after payment success sets the password state to true.
                passwordKeypad.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
