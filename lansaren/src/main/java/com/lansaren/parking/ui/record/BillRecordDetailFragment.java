/*
 * Shows the details of one transaction record that arrives as JSON in the fragment arguments. A
 * record with a positive amount is a top-up and is shown straight from that data; any other record
 * starts a refresh that asks BillDetailPresenter for the detail by journalid, and onDetailLoaded
 * fills the consumption section from the answer plus the local record. It also builds a six-digit
 * PasswordKeypad whose completed input is Base64-encoded and sent through the presenter's pay
 * call, with onPayResult and onPayFailed writing the outcome back to the keypad. recordInfo and
 * journalId are read once in onCreateView and shared by display, refresh and payment.
 */
package com.lansaren.parking.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.viewthird.pswkeybord.KeypadCallback;
import com.viewthird.pswkeybord.PasswordKeypad;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.BillDetailBean;
import com.lansaren.parking.bean.BillRecordfInfo;
import com.lansaren.parking.bean.Billdetail;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.Cupons;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.bill.detail.BillDetailPresenter;
import com.lansaren.parking.mvp.bill.detail.BillDetailView;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.profile.PayPswFetchFragment;
import com.lansaren.parking.utils.DurationUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.MoneyUtils;
import com.xuemei.utilslib.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class BillRecordDetailFragment extends MvpFragment implements BillDetailView {

    @BindView(R.id.text_status)
    TextView text_status;

    @BindView(R.id.text_money)
    TextView text_money;

    @BindView(R.id.text_xiaofei)
    TextView mTextXiaoFei;

    @BindView(R.id.text_youhui)
    TextView mTextYouhui;

    @BindView(R.id.img_type)
    ImageView img_type;

    @BindView(R.id.text_title)
    TextView text_title;

    @BindView(R.id.text_jiaoyidanhao)
    TextView text_jiaoyidanhao;

    @BindView(R.id.text_chongzhifangshi)
    TextView text_chongzhifangshi;

    @BindView(R.id.text_shangpinshuoming)
    TextView text_shangpinshuoming;

    @BindView(R.id.text_shanghumingcheng)
    TextView text_shanghumingcheng;

    @BindView(R.id.text_jiaoyidanhao2)
    TextView text_jiaoyidanhao2;

    @BindView(R.id.text_jiaoyifangshi)
    TextView text_jiaoyifangshi;

    @BindView(R.id.text_jingchangshijian)
    TextView text_jingchangshijian;

    @BindView(R.id.text_chuchangshijian)
    TextView text_chuchangshijian;

    @BindView(R.id.text_tingcheshichang)
    TextView text_tingcheshichang;

    @BindView(R.id.text_tingchedidian)
    TextView text_tingchedidian;

    @BindView(R.id.ll_jiaoyi)
    View ll_jiaoyi;

    @BindView(R.id.ll_chongzhi)
    View ll_chongzhi;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Parsed from the "nopaidbill_data" argument; read by showRecord, the refresh listener,
     * onDetailLoaded and payWithPassword.
     */
    BillRecordfInfo recordInfo;

    /**
     * Taken from the "journalid" argument and sent as a string in the detail query.
     */
    private int journalId;

    private PasswordKeypad keypad;

    @Override
    protected BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Protected so a subclass can swap the presenter, but the refresh and pay paths cast
     * mPresenter to BillDetailPresenter, so an override must return one.
     */
    protected BillDetailPresenter createDetailPresenter() {
        return new BillDetailPresenter(this);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bill_detail, container, false);
        ButterKnife.bind(this, view);
        setBackToolbarTitle("交易记录");

        Bundle bundle = getArguments();

        // Both argument keys must be present; a missing JSON string gives Gson nothing to parse
        // into recordInfo.
        journalId = bundle.getInt("journalid");
        String json = bundle.getString("nopaidbill_data");
        Gson gson = new Gson();
        recordInfo = gson.fromJson(json, BillRecordfInfo.class);
        showRecord(recordInfo);

        setupPasswordKeypad();
        setupRefresh();

        return view;
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {

                // A top-up is already fully shown from local data, so the refresh only ends as
                // successful after 1000 ms.
                if (recordInfo.getAmount() > 0) {
                    refreshlayout.finishRefresh(1000, true);
                } else {
                    // querytype "one" with the journal id asks for this single record; the answer
                    // arrives in onDetailLoaded or onLoadFailed.
                    Map<String, Object> params = new HashMap<>();
                    params.put("querytype", "one");
                    params.put("journalid", journalId + "");

                    ((BillDetailPresenter) mPresenter).requestDetail(params);
                }
            }
        });
    }

    private void showRecord(BillRecordfInfo model) {
        // A positive amount marks a top-up; the status text is the completed message only when the
        // record is paid and its status is 0, otherwise ErrorMessages supplies it.
        if (model.getAmount() > 0) {
            showChargeRecord(model);
            int status = model.getStatus();
            if (model.isPaid() && status == 0) {
                text_status.setText("已支付,订单已完成");
            } else {
                text_status.setText(ErrorMessages.getMessage(status));
            }
        } else {
            // Non-top-up records are filled only after the detail request returns.
            reloadDetail(model);
        }
    }

    private void showChargeRecord(BillRecordfInfo model) {
        ll_chongzhi.setVisibility(View.VISIBLE);
        // The coupon line belongs to the consumption view, so it is hidden for top-ups.
        mTextYouhui.setVisibility(View.GONE);

        text_money.setText(String.valueOf(MoneyUtils.format(model.getAmount()) + "元"));
        img_type.setImageResource(R.mipmap.icon_chongzhi);
        text_title.setText("示例停车账户充值");
        text_shangpinshuoming.setText("示例停车 账户充值");
        text_jiaoyidanhao.setText(model.getOut_trade_no());

        String payment_channel = model.getPayment_channel();
        // Maps the channel code to a label: alipay, wechatpay and unionpay each get their own
        // text, and any other value gets the generic account label.
        if (payment_channel.equals("alipay")) {
            payment_channel = "支付宝充值";
        } else if (payment_channel.equals("wechatpay")) {
            payment_channel = "微信充值";
        } else if (payment_channel.equals("unionpay")) {
            payment_channel = "银联充值";
        } else {
            payment_channel = "账户充值";
        }

        text_chongzhifangshi.setText(payment_channel);
        text_shanghumingcheng.setText("示例商户");
    }

    private void reloadDetail(BillRecordfInfo model) {
        // The model is not read here; autoRefresh fires the refresh listener, which sends the
        // detail request.
        refreshLayout.autoRefresh();
    }

    private void payWithPassword(String pass) {
        String serviceid = recordInfo.getServiceid() + "";
        String servicetype = recordInfo.getServicetype();
        String out_trade_no = recordInfo.getOut_trade_no();
        String paypasswd = pass;
        String paytype = "dadapay";

        // LinkedHashMap keeps the keys in insertion order in the generated JSON.
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("serviceid", serviceid);
        maps.put("servicetype", servicetype);
        maps.put("out_trade_no", out_trade_no);
        maps.put("paypasswd", paypasswd);
        maps.put("paytype", paytype);

        Gson gson = new Gson();
        String json = gson.toJson(maps);
        // Sent as a JSON body with a UTF-8 content type; the result comes back in onPayResult or
        // onPayFailed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ((BillDetailPresenter) mPresenter).pay(body);
    }

    private void setupPasswordKeypad() {
        keypad = new PasswordKeypad();
        // onInputCompleted fires once six digits are entered.
        keypad.setPasswordCount(6);
        keypad.setCallback(new KeypadCallback() {

            @Override public void onForgetPassword() {
                startFragmentActivity(PayPswFetchFragment.class.getName());
            }

            @Override public void onInputCompleted(CharSequence password) {
                // Base64.DEFAULT ends its output with a line break, so a six-character password
                // becomes eight Base64 characters plus "\n"; the break is removed before the value
                // goes into the JSON.
                String encodedPassword = Base64.encodeToString(password.toString().getBytes(), Base64.DEFAULT).replace("\n", "");
                payWithPassword(encodedPassword);
            }

            // The keypad is closed only once it reports the password as correct.
            @Override public void onPasswordCorrectly() {
                keypad.dismiss();
            }

            @Override public void onCancel() {

            }
        });
    }

    /**
     * Amounts, plate, trade number and paid flag come from the local recordInfo; entry and exit
     * times, duration and parking lot come from the first billdetail entry; the coupon line comes
     * from the first coupon, if any.
     */
    @Override public void onDetailLoaded(BillDetailBean bean) {
        Logger.log("交易详情:" + bean.toString());
        if (bean.getStatus() == 0) {
            // Status 0 with no or an empty billdetail list is treated like a failed load.
            if (bean.getBilldetail() != null && !bean.getBilldetail().isEmpty()) {
                refreshLayout.finishRefresh(true);

                if (recordInfo.isPaid()) {
                    text_status.setText("已完成交易");
                } else {
                    text_status.setText("未完成交易");
                }
                mTextXiaoFei.setText(String.valueOf("消费：" + MoneyUtils.format(recordInfo.getAmount()) + "元"));
                // The large amount shows the net receipt, while the consumption line shows the
                // full amount.
                text_money.setText(String.valueOf(MoneyUtils.format(recordInfo.getNetreceipts()) + "元"));
                img_type.setImageResource(R.mipmap.icon_mini_log);
                text_title.setText(recordInfo.getPlate_number());

                ll_jiaoyi.setVisibility(View.VISIBLE);

                text_jiaoyidanhao2.setText(recordInfo.getOut_trade_no());
                text_jiaoyifangshi.setText("示例停车账户余额");

                Billdetail billdetail = bean.getBilldetail().get(0);
                text_jingchangshijian.setText(billdetail.getIntime());
                text_chuchangshijian.setText(billdetail.getOutime());

                int charged_duration = billdetail.getCharged_duration();
                // A duration of 0 is shown as "0" instead of going through DurationUtils.format.
                text_tingcheshichang.setText(charged_duration == 0 ? "0" : DurationUtils.format(charged_duration));

                // When the detail has no parking lot, the record's order description is shown in
                // its place.
                text_tingchedidian.setText(billdetail.getParking_lot() == null ? recordInfo.getOrder_desc() : billdetail.getParking_lot());

                if (bean.getCoupons() != null && !bean.getCoupons().isEmpty()) {

                    Cupons cupons = bean.getCoupons().get(0);
                    String coupon_name = cupons.getCampaign_displayname();
                    String denomination = MoneyUtils.format(cupons.getDenomination());

                    mTextYouhui.setText(String.valueOf(coupon_name + denomination + "元"));
                }
            } else {
                refreshLayout.finishRefresh(false);
            }
        } else {
            // A non-zero status fails the refresh and shows the ErrorMessages text for that
            // status.
            refreshLayout.finishRefresh(false);
            showToast(ErrorMessages.getMessage(bean.getStatus()));
        }
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    @Override public void onServerError(int code, String message) {

    }

    /**
     * A transport failure ends the refresh as failed and shows the message.
     */
    @Override public void onLoadFailed(String message) {
        refreshLayout.finishRefresh(false);
        showToast(message);
    }

    @Override public void onPayResult(CommonBean bean) {
        int status = bean.getStatus();
        // On success the keypad gets a correct state and then the success message, and
        // MainActivity is started; 30005 gets a fixed balance prompt; other codes use
        // ErrorMessages.
        if (status == 0) {
            keypad.setPasswordState(true);
            keypad.setPasswordState(false, "支付成功");

            startActivity(new Intent(getContext(), MainActivity.class));
        } else if (status == 30005) {
            keypad.setPasswordState(false, "您的余额不足请先充值");
        } else {
            keypad.setPasswordState(false, ErrorMessages.getMessage(status));
        }
    }

    @Override public void onPayFailed(String message) {
        // Request failures are shown inside the keypad so the user can retry the password.
        keypad.setPasswordState(false, message);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }
}
