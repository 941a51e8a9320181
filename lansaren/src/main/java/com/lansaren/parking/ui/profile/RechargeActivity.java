/*
 * Account recharge screen. It reads a custom amount, checks that it parses as a number and lies in
 * range, then passes it to one of three payment routines inherited from BasePayAct, chosen by the
 * tapped row. Dependencies are injected through Dagger when the views are set up.
 */
package com.lansaren.parking.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.di.component.DaggerActivityComponent;
import com.lansaren.parking.di.component.ActivityModule;
import com.lansaren.parking.ui.MAplicationLike;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

public class RechargeActivity extends BasePayAct {
    @BindView(R.id.rl_alipay)
    RelativeLayout mRlAlipay;
    @BindView(R.id.rl_wechat)
    RelativeLayout mRlWechat;
    @BindView(R.id.rl_bank)
    RelativeLayout mRlBank;
    @BindView(R.id.recharge_custom_money_et)
    EditText rechargeCustomMoneyEt;


    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RechargeActivity.class);
        context.startActivity(starter);
    }

    @OnClick({R.id.rl_alipay, R.id.rl_wechat, R.id.rl_bank})
    public void onClick(View v) {
        int id = v.getId();
        // Leading and trailing spaces are trimmed, so " 5 " is read as 5.
        String custom = rechargeCustomMoneyEt.getText().toString().trim();
        // Blank input after trimming, or input that is no number, only prompts for an amount.
        if (custom.equals("")) {
            ToastUtils.show("请输入金额");
        } else {
            Float value;
            try {
                // Float.valueOf also accepts forms such as "1e2", which reads as 100 and passes
                // the range check.
                value = Float.valueOf(custom);
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入金额");
                return;
            }
            // The accepted range is above 0.009 and below 2000. For example, 2000 itself gets the
            // upper-bound hint, and 0 or a negative amount gets the 0.01 hint.
            if (value > 0.009 && value < 2000) {
                // The tapped row picks the payment channel. All three channels receive the same
                // validated amount.
                if (id == R.id.rl_alipay) {
                    requestPayment(value);
                } else if (id == R.id.rl_wechat) {
                    startWeChatPay(value);
                } else if (id == R.id.rl_bank) {
                    payWithUnionPay(value);
                }
            } else {
                // An out-of-range value picks its hint by size. For example, 2500 is not below
                // 0.01 and gets the under-2000 hint, while 0.005 gets the 0.01 hint.
                String hint = value < 0.01 ? "请输入大于或等于0.01的金额" : "请输入小于2000的金额";
                ToastUtils.show(hint);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        // Builds the activity component from the application-wide component and injects this
        // activity's fields.
        DaggerActivityComponent.builder()
                .appComponent(MAplicationLike.getsApplicationComponent())
                .activityModule(new ActivityModule())
                .build()
                .inject(this);
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("账户充值");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("RechargeActivity onResume");
    }
}
