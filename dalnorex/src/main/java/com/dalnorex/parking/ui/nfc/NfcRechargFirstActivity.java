/*
 * Lets the user choose a recharge amount. The layout depends on the "lable" extra: "nfcfg", which
 * NfcHaveActivity sends, shows the NFC layout, and any other value shows the non-NFC one. It also
 * shows the account balance from UserSession. The app-wallet button opens RechargeActivity. Each
 * amount button passes its own label text as "number", plus the received "lable", on to
 * NfcRechargSecondActivity.
 */
package com.dalnorex.parking.ui.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.ui.profile.RechargeActivity;
import com.dalnorex.parking.utils.UserSession;

public class NfcRechargFirstActivity extends BaseMainActivity {
    @BindView(R.id.myappwallet)
    TextView myappwallet; //系统钱包的钱包余额
    @BindView(R.id.yuer)
    TextView yuer; //卡上余额
    @BindView(R.id.change_logpsw)
    RelativeLayout changeLogpsw; //第一个余额
    @BindView(R.id.rl_nfc)    //nfc充值的布局
    RelativeLayout rlNfc;
    @BindView(R.id.rl_nonfc)    //点击第二个选项之后的布局 非nfc
    RelativeLayout rlNonfc;

    /**
     * Holds the "lable" extra from onCreate and forwards it unchanged to the next step.
     */
    private String source = null;


    @OnClick({R.id.tv_appRecharge, R.id.tv_10, R.id.tv_20, R.id.tv_50, R.id.tv_100, R.id.tv_200, R.id.tv_300})
    public void click(View view) {

            int id = view.getId();

            if (id == R.id.tv_appRecharge) {   //系统钱包充值
                Intent intent=new Intent(NfcRechargFirstActivity.this,RechargeActivity.class);
                startActivity(intent);
            }

            // The six amount ids and the wallet id are checked by separate ifs, and their sets do
            // not overlap, so one click starts at most one screen.
            if (id == R.id.tv_10 ||
                    id == R.id.tv_20 ||
                    id == R.id.tv_50 ||
                    id == R.id.tv_100 ||
                    id == R.id.tv_200 ||
                    id == R.id.tv_300) {

                // The button's label is the amount passed on; tapping the 50 button sends whatever
                // text that button shows.
                String text = (String) ((RadioButton) view).getText();
                Log.e("devuser", "text:" + text);

                Intent intent = new Intent(NfcRechargFirstActivity.this, NfcRechargSecondActivity.class);
                intent.putExtra("number", text);
                intent.putExtra("lable", source);
                startActivity(intent);
            }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_recharg_first);
        ButterKnife.bind(this);

        //得到NFC的标签
        source = getIntent().getStringExtra("lable");
        // Only the exact value "nfcfg" picks the NFC layout; both layouts stay in place, and only
        // their visibility is swapped.
        if (source.equals("nfcfg")) {
            rlNfc.setVisibility(View.VISIBLE);
            rlNonfc.setVisibility(View.INVISIBLE);

        } else {

            rlNfc.setVisibility(View.INVISIBLE);
            rlNonfc.setVisibility(View.VISIBLE);

        }

        // The balance comes from the user info stored in UserSession, for example by registration
        // after fetching user info.
        myappwallet.setText(String.valueOf(UserSession.getInstance().getUserInfo().getAccountBalance()));

    }

}
