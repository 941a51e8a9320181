/*
 * Shows one bill's details and lets the user pay an unpaid one with a six-character password.
 * onCreateView first fills the screen from the JSON record passed in the arguments, then asks the
 * presenter for the parking detail by journal id, and that reply lands in getaDataSuccess. The pay
 * button opens the keypad. A completed entry is Base64-encoded and posted to the online-pay
 * endpoint on a background thread by postPayment, and each outcome returns to the keypad through
 * payBtn.post. The initial binding, the payment request and the parking-lot fallback all read the
 * same billInfo.
 */
package com.dalnorex.parking.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aokente.parking.aokentelibrary.KeypadCallback;
import com.aokente.parking.aokentelibrary.PasswordKeypad;
import com.google.gson.Gson;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.billrecord.BillinfoBean;
import com.dalnorex.parking.mvp.billrecord.billdetail.BillDetailModle;
import com.dalnorex.parking.mvp.billrecord.billdetail.BillDetailPresenter;
import com.dalnorex.parking.mvp.billrecord.billdetail.BilldetailBean;
import com.dalnorex.parking.mvp.billrecord.billdetail.IBillDetailView;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.utils.DurationFormatter;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.SpUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.wuxiaolong.androidutils.library.LogUtil;

/**
 * Serves as the presenter's IBillDetailView; the bill it shows comes from the arguments bundle,
 * while the presenter supplies only the extra detail fields.
 */
public class BillRecordDetailFragment extends MvpFragment implements IBillDetailView {

    @BindView(R.id.iv_icon_detail)
    ImageView ivIconDetail;
    @BindView(R.id.tv_styleDtail)
    TextView tvStyleDtail;
    @BindView(R.id.tv_stateDetail)
    TextView tvStateDetail;
    @BindView(R.id.tv_moneyDetail)
    TextView tvMoneyDetail;
    @BindView(R.id.tv_updateTime)
    TextView tvUpdateTime;
    @BindView(R.id.tv_stopTime)
    TextView tvStopTime;
    @BindView(R.id.tv_trade_no)
    TextView tvTradeNo;
    @BindView(R.id.rl_intime)
    RelativeLayout rlIntime;
    @BindView(R.id.rl_outtime)
    RelativeLayout rlOuttime;
    @BindView(R.id.rl_inouttime)
    RelativeLayout rlInouttime;
    /**
     * tv_payTime is bound to tvCreateTime and tv_payTimeInfo to tvCreateInfo; the latter receives
     * the entry time from the detail reply.
     */
    @BindView(R.id.tv_payTime)
    TextView tvCreateTime;
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;
    @BindView(R.id.tv_payStyle)
    TextView tvPayStyle;
    @BindView(R.id.tv_payInfo)
    TextView tvPayInfo;
    @BindView(R.id.tv_payTimeInfo)
    TextView tvCreateInfo;
    @BindView(R.id.tv_updateTimeInfo)
    TextView tvUpdateTimeInfo;
    @BindView(R.id.tv_stopTimeInfo)
    TextView tvStopTimeInfo;
    @BindView(R.id.tv_goodName)
    TextView tvGoodName;
    @BindView(R.id.rl_shanghuName)
    RelativeLayout rlShanghuName;
    @BindView(R.id.tv_goodInfo)
    TextView tvGoodInfo;
    @BindView(R.id.pay_btn)
    Button payBtn;


    /**
     * Taken from the arguments and sent as journalid in the detail query.
     */
    private int journalId;
    /**
     * Created by setupKeypad during onCreateView, so click can show it.
     */
    private PasswordKeypad passwordKeypad;
    private ApiService apiService;

    /**
     * Decoded from the arguments and read by bindBill, payWithPassword and the parking-lot
     * fallback in getaDataSuccess.
     */
    BillinfoBean billInfo;
    /**
     * Two decimals with at least one integer digit, so 5 gives "5.00" and 0.5 gives "0.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("######0.00");

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick(R.id.pay_btn)
    public void click(){
        // Shown through the hosting activity's fragment manager.
        passwordKeypad.show(getActivity().getSupportFragmentManager(), "PasswordKeypad");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bill_detail, container, false);
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // The id and the JSON record are the two values BillNoPaidActivity puts in the bundle.
        journalId = bundle.getInt("journalid");
        String json = bundle.getString("nopaidbill_data");
        Gson gson = new Gson();
        billInfo = gson.fromJson(json, BillinfoBean.class);

        // Views are bound before bindBill writes to them.
        ButterKnife.bind(this, view);

        bindBill(billInfo);
        setupKeypad();

        // The detail query runs after the initial binding, so its reply only adds the times,
        // duration and place name.
        Map<String, String> options = new HashMap<>();
        options.put("querytype", "one");
        options.put("journalid", "" + journalId);
        ((BillDetailPresenter) mvpPresenter).loadBillDetailData(options);

        return view;
    }
    private void bindBill(BillinfoBean billInfo) {
        // The payment channel picks the layout; a channel other than the four below keeps only the
        // fields set before the branches.
        String payName = billInfo.getPayment_channel();
        tvStyleDtail.setText(billInfo.getPlate_number());//车牌号
        // The amount is held in hundredths, so 1250 becomes 12.5 and shows as "12.50".
        tvMoneyDetail.setText(moneyFormat.format(Double.parseDouble(String.valueOf(billInfo.getAmount())) / 100));
        tvTradeNo.setText(billInfo.getOut_trade_no());
        tvCompanyName.setText(getContext().getResources().getString(R.string.companyName));

        // Unpaid bills show the pay button, but the top-up channels below hide it again.
        if (!billInfo.isPaid()) {
            tvStateDetail.setText("未交易完成");
            tvStateDetail.setTextColor(getContext().getResources().getColor(R.color.money_red));
            payBtn.setVisibility(View.VISIBLE);
        }else {
            tvStateDetail.setText("已交易完成");
            payBtn.setVisibility(View.INVISIBLE);
        }
        // dadapay keeps the plate, the time rows and the pay button state. The other three
        // channels set up a top-up view that shows order_desc instead of the plate and hides the
        // pay button and the three time rows.
        if (payName.equals("dadapay") ) {
            tvGoodInfo.setText("停车地点");
            ivIconDetail.setBackgroundResource(R.mipmap.app_logo);
            rlShanghuName.setVisibility(View.GONE);
            tvPayStyle.setText("支付方式");
            tvPayInfo.setText(getContext().getResources().getString(R.string.strAppName)+"账户余额");
        } else if (payName.equals("alipay")) {
            tvGoodInfo.setText("商品说明");
            tvStyleDtail.setText(billInfo.getOrder_desc());
            ivIconDetail.setBackgroundResource(R.mipmap.pay_alipay);
            rlShanghuName.setVisibility(View.VISIBLE);
            tvPayStyle.setText("充值方式");
            tvPayInfo.setText("支付宝");
            payBtn.setVisibility(View.GONE);

            rlIntime.setVisibility(View.GONE);
            rlOuttime.setVisibility(View.GONE);
            rlInouttime.setVisibility(View.GONE);
        } else if (payName.equals("wechatpay")) {
            tvGoodInfo.setText("商品说明");
            tvStyleDtail.setText(billInfo.getOrder_desc());
            ivIconDetail.setBackgroundResource(R.mipmap.pay_wechat);
            rlShanghuName.setVisibility(View.VISIBLE);
            tvPayStyle.setText("充值方式");
            tvPayInfo.setText("微信");
            payBtn.setVisibility(View.GONE);
            rlIntime.setVisibility(View.GONE);
            rlOuttime.setVisibility(View.GONE);
            rlInouttime.setVisibility(View.GONE);
        } else if (payName.equals("unionpay")) {
            tvGoodInfo.setText("商品说明");
            tvStyleDtail.setText(billInfo.getOrder_desc());
            ivIconDetail.setBackgroundResource(R.mipmap.pay_bank);
            rlShanghuName.setVisibility(View.VISIBLE);
            tvPayStyle.setText("充值方式");
            tvPayInfo.setText("银联");
            payBtn.setVisibility(View.GONE);

            rlIntime.setVisibility(View.GONE);
            rlOuttime.setVisibility(View.GONE);
            rlInouttime.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the payment JSON with keys in insertion order and sends it off the UI thread, because
     * postPayment blocks on the network; password arrives already Base64-encoded.
     */
    private void payWithPassword(String password) {
        // The stored session id goes with the request and is an empty string when none is stored.
        String sessionid = (String) SpUtils.get(MAplication.getAppContext(), "sessionid", "");
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("serviceid",""+billInfo.getServiceid());
        map.put("servicetype", billInfo.getServicetype());
        map.put("out_trade_no", billInfo.getOut_trade_no());
        map.put("paypasswd", password);
        map.put("paytype", "dadapay");
        map.put("sessionid",sessionid);
        Gson gson = new Gson();
        final String json = gson.toJson(map);

        // A new thread per attempt; its result reaches the screen only through payBtn.post in
        // postPayment.
        new Thread() {
            @Override
            public void run() {
                // 在后台线程执行网络请求
                postPayment(json);

            }
        }.start();
    }




    private void setupKeypad() {
        passwordKeypad = new PasswordKeypad();
        // The keypad takes a six-character password.
        passwordKeypad.setPasswordCount(6);
        passwordKeypad.setCallback(new KeypadCallback() {
            @Override
            public void onForgetPassword() {
                Toast.makeText(getContext(), "忘记密码", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInputCompleted(CharSequence charSequence) {
                // 密码输入完成后的回调
                Log.e("keypad", "输入的密码长度:" + charSequence.length());
                String password = charSequence.toString();

                //base64
                String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
                // Base64.DEFAULT ends the output with a line break, which is removed so the JSON
                // value holds only the encoded text.
                encodedPassword = encodedPassword.replace("\n", "");
                payWithPassword(encodedPassword);


            }

            @Override
            public void onPasswordCorrect() {
                passwordKeypad.dismiss();
            }

            @Override
            public void onCancel() {
            }

        });
    }

    /**
     * Runs on the payment thread and blocks until the server answers. Every outcome, including an
     * exception, is posted back to the keypad.
     */
    private void postPayment(String json) {
        //1.创建OkHttpClient对象

        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);

        // Posts the JSON body to the online-pay path under ApiService.BASE_URL.
        Request request = new Request.Builder().url(ApiService.BASE_URL + "v0.1/billing/onlinepay/")
                .post(requestBody)
                .build();
        // try-with-resources closes the response and its body whichever branch runs.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                Response rs = response.newBuilder().build();
                String rsBody = rs.body().string();

                LogUtil.d("立即支付返回:" + rsBody);
                JSONObject jsonObject = new JSONObject(rsBody);
                // A response without "status" throws JSONException. It is caught below, and the
                // keypad shows the server error.
                final int status = jsonObject.getInt("status");

                LogUtil.d("立即支付返回status:" + status);
                if (status == 0) {
                    // Keypad and navigation changes must run on the UI thread because this code
                    // runs on the payment thread. They go through payBtn, which holds them once the
                    // screen is gone, while getActivity() is then null.
                    payBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            // Returns if the fragment is no longer attached, before the keypad and
                            // getActivity() are used.
                            if (!isAdded()) {
                                return;
                            }
                            // Marks the password as accepted before the success message is shown.
                            passwordKeypad.setPasswordState(true);

                            // The code is already on the UI thread here, so runOnUiThread runs
                            // this block at once, after setPasswordState.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    passwordKeypad.showMessage(false, "支付成功");
                                    updateUser();

                                    // 支付成功，跳转到 MainActivity
                                    Intent intent = new Intent(getContext(), MainActivity.class);
                                    // Success leaves this screen for MainActivity.
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                } else if (status == 30005) {
                    // Status 30005 gets its own fixed message, while other non-zero statuses use
                    // the lookup by code.
                    payBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            passwordKeypad.showMessage(false, "您的余额不足请先充值");
                        }
                    });
                } else {
                    payBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            passwordKeypad.showMessage(false, ErrorMessages.getMessage(status));
                        }
                    });
                }
            }else{
                // A non-2xx HTTP reply shows the same retry message as an IO or JSON failure.
                payBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        passwordKeypad.showMessage(false, "服务器错误，稍候再试");
                    }
                });
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            payBtn.post(new Runnable() {
                @Override
                public void run() {
                    passwordKeypad.showMessage(false, "服务器错误，稍候再试");
                }
            });
        }

    }

    protected BillDetailPresenter newPresenter() {
        return new BillDetailPresenter(BillRecordDetailFragment.this);
    }

    /**
     * Fills fields the arguments record lacks from the first element of the detail list; a null or
     * empty list leaves the screen as bindBill set it.
     */
    @Override
    public void getaDataSuccess(BillDetailModle modle) {
        LogUtil.i("交易详情:" + modle.toString());
        if (modle.getStatus() == 0) {

            if (modle.getBilldetail() != null && modle.getBilldetail().size() != 0) {
                BilldetailBean billdetail = modle.getBilldetail().get(0);
                tvCreateInfo.setText(billdetail.getIntime());
                tvUpdateTimeInfo.setText(billdetail.getOutime());
                int chargedDuration = billdetail.getCharged_duration();
                // A duration of 0 shows a plain "0"; any other value goes through
                // DurationFormatter.
                if (chargedDuration == 0) {
                    tvStopTimeInfo.setText("0");
                } else {
                    tvStopTimeInfo.setText(DurationFormatter.format(chargedDuration));
                }
                String parking_lot = billdetail.getParking_lot();
                // Without a parking-lot name, the order description from the arguments record is
                // shown instead.
                if (parking_lot != null) {
                    tvGoodName.setText(parking_lot);
                } else {
                    tvGoodName.setText(billInfo.getOrder_desc());
                }
            }
        } else {
            // A non-zero status only shows a toast and leaves the fields from bindBill.
            toastShow(ErrorMessages.getMessage(modle.getStatus()));
        }
    }

    @Override
    public Context getCurContext() {
        // getContext() returns null once the fragment is detached.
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
    public void getDataFail(String msg) {
        // A failed detail load only shows a toast; the screen keeps the record from the arguments.
        toastShow(msg);
    }
}
