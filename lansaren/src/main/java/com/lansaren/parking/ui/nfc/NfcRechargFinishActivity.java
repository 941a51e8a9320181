/*
 * Plain screen for a finished NFC recharge, which sets its own layout in onCreate once the base
 * class onCreate has run.
 */
package com.lansaren.parking.ui.nfc;

import android.os.Bundle;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;

public class NfcRechargFinishActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_recharg_finish);
    }
}
