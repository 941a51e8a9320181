/*
 * Shows the NFC recharge finish layout and nothing more; it binds no views and handles no clicks.
 */
package com.dalnorex.parking.ui.nfc;

import android.os.Bundle;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;

public class NfcRechargFinishActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_recharg_finish);
    }

}
