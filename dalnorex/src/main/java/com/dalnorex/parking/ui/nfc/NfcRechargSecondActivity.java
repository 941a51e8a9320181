/*
 * Shows the confirmation step of a recharge. onCreate reads the amount and the "lable" extra from
 * the launching intent, shows one of two layouts by that lable, and puts the two-decimal amount
 * beside the session's account balance. The pay button later uses the same lable to pick the
 * finish screen, so it relies on source being set in onCreate.
 */
package com.dalnorex.parking.ui.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.utils.UserSession;

import java.text.DecimalFormat;

public class NfcRechargSecondActivity extends BaseMainActivity {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rl_nfc)
    RelativeLayout rlNfc;
    @BindView(R.id.rl_nonfc)
    RelativeLayout rlNonfc;

    @BindView(R.id.tv_wallet)
    TextView tvWallet;

    private String amount;
    private String source = null;

    /**
     * Always prints two decimals, for example "10" becomes "10.00" and "0.5" becomes "0.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("######0.00");

    @OnClick(R.id.tv_Pay)
    public void click() {

        // "nfcfg" leads to NfcRechargFinishActivity and every other lable leads to
        // NfcNoFinishActivity.
        if (source.equals("nfcfg")) {

            Intent intent = new Intent(NfcRechargSecondActivity.this, NfcRechargFinishActivity.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(NfcRechargSecondActivity.this, NfcNoFinishActivity.class);
            startActivity(intent);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_recharg_second);
        ButterKnife.bind(this);

        // amount must be numeric text, because parseDouble below throws on anything else.
        amount = getIntent().getStringExtra("number");

        //得到NFC的标签
        source = getIntent().getStringExtra("lable");
        // INVISIBLE hides the other layout but keeps its space in the screen.
        if (source.equals("nfcfg")) {
            rlNfc.setVisibility(View.VISIBLE);
            rlNonfc.setVisibility(View.INVISIBLE);

        } else {

            rlNfc.setVisibility(View.INVISIBLE);
            rlNonfc.setVisibility(View.VISIBLE);

        }
        //充值金额
        String amountText = moneyFormat.format(Double.parseDouble(amount));
        // For example, a "number" extra of "10" is shown as "￥ 10.00".
        tvNumber.setText("￥ " + amountText);
        // The balance is read from the session's user info, so that info must be set before this
        // screen opens.
        tvWallet.setText(String.valueOf(UserSession.getInstance().getUserInfo().getAccountBalance()));

    }
}
