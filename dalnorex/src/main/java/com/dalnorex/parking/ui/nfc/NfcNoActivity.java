/*
 * Shows the no-NFC layout and, when its next button is tapped, opens the first recharge screen
 * with a "lable" extra; the button is wired only once onCreate has bound the views.
 */
package com.dalnorex.parking.ui.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseActivity;

public class NfcNoActivity extends BaseActivity {
    @BindView(R.id.et_CardNmber)
    TextView etCardNmber;

    @OnClick(R.id.tv_next)
    public void click() {
        Intent intent = new Intent(NfcNoActivity.this, NfcRechargFirstActivity.class);
        // "nonfcfg" selects the non-NFC path, because the recharge screens treat any lable other
        // than "nfcfg" that way.
        intent.putExtra("lable", "nonfcfg");
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_no);
        // Must follow setContentView, since ButterKnife looks the bound views up in the inflated
        // layout and would otherwise find nothing.
        ButterKnife.bind(this);
    }

}
