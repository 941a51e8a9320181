/*
 * Lets the user top up their balance by typing an amount and choosing one of three payment paths
 * that come from BasePayAct. onCreate sets the layout and binds the amount field. onResume empties
 * that field and calls updateUser each time the screen comes back.
 */
package com.dalnorex.parking.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.ui.BasePayAct;
import com.wuxiaolong.androidutils.library.LogUtil;

public class RechargeActivity extends BasePayAct {

    @BindView(R.id.recharge_custom_money_et)
    EditText rechargeCustomMoneyEt;

    /**
     * All three payment entries share one check. Empty input or a lone "." shows a prompt, and only amounts
     * above zero and below 2000 reach a payment call. For example, "12.5" goes on as 12.5f.
     */
    @OnClick({R.id.rl_alipay, R.id.rl_wechat, R.id.rl_bank})
    public void onClick(View view) {
        int viewId = view.getId();
        String inputMoney = rechargeCustomMoneyEt.getText().toString().trim();
        // The text is trimmed first, so spaces-only input counts as empty and gets the same
        // prompt.
        if (inputMoney.equals("") || inputMoney.equals(".")) {
            toastShow("请输入金额");
        } else {
            Float money = Float.valueOf(inputMoney);
            if (money > 0 && money < 2000) {
                if (viewId == R.id.rl_alipay) {
                    payAlipay(money);
                } else if (viewId == R.id.rl_wechat) {
                    startWeChatPay(money);
                } else if (viewId == R.id.rl_bank) {
                    payBank(money);
                }
            } else {
                // The bounds are strict: 0 and below get the first message, while 2000 itself and
                // above get the second, so "2000" is refused.
                toastShow(money <= 0 ? "请输入大于0.01的金额" : "请输入小于2000的金额");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.w("RechargeActivity onResume");
        // Emptying the field on every resume means each return to this screen starts with no
        // amount entered.
        rechargeCustomMoneyEt.setText("");
        updateUser();//更新用户信息
    }
}
