/*
 * Shows the finish screen of the non-NFC card flow. Tapping the rl_nonfc layout opens
 * MainActivity. This activity does not call finish, so it stays on the back stack beneath
 * MainActivity.
 */
package com.dalnorex.parking.ui.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.ui.MainActivity;

public class NfcNoFinishActivity extends BaseMainActivity {
    @BindView(R.id.iv_init)
    ImageView ivInit;
    @BindView(R.id.rl_nonfc)
    RelativeLayout rlNonfc;

    @OnClick(R.id.rl_nonfc)
    public void click() {
        Intent intent=new Intent(NfcNoFinishActivity.this,MainActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_no_finish);
        ButterKnife.bind(this);
    }


}
