/*
 * Offers two card entries, both gated on login. A user who is not logged in is sent to
 * LoginActivity and this screen closes. The card-holder entry first checks that NFC hardware
 * exists, then that it is switched on, and opens the system NFC settings when it is off. The other
 * entry opens NfcNoActivity with no NFC checks. The helpers look up the adapter again on each
 * call.
 */
package com.dalnorex.parking.ui.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.utils.UserSession;

public class NfcCardActivity extends BaseActivity {


    @OnClick({R.id.rl_NfcHaveRecharge, R.id.rl_NfcNoRecharge})
    public void click(View view) {

        // The login check runs before the switch, so neither entry can open without a session.
        if (!UserSession.getInstance().isLoggedIn()) {
            Intent loginintent = new Intent(NfcCardActivity.this, LoginActivity.class);
            startActivity(loginintent);
            finish();
        } else {
            switch (view.getId()) {
                case R.id.rl_NfcHaveRecharge:
                    if (!isNfcAvailable()) {
                        Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isNfcEnabled()) {
                            toastShow("NFC硬件已被禁用,请先启用它！");
                            // The toast is shown first; the user must come back after enabling NFC
                            // and tap the entry again.
                            Intent settingsIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
                            startActivity(settingsIntent);
                        } else {
                            Intent intent = new Intent(NfcCardActivity.this, NfcHaveActivity.class);
                            startActivity(intent);
                        }
                    }


                    break;
                case R.id.rl_NfcNoRecharge:
                    Intent intent = new Intent(NfcCardActivity.this, NfcNoActivity.class);
                    startActivity(intent);
                    break;
            }

        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_card);
        ButterKnife.bind(this);
    }

    /**
     * A null default adapter means the device has no NFC hardware.
     */
    private boolean isNfcAvailable() {
        NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        return nfcAdapter != null;
    }

    private boolean isNfcEnabled() {
        NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();

        // Only called after isNfcAvailable returned true, so the adapter is not null here.
        return nfcAdapter.isEnabled();
    }


}
