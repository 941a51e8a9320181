/*
 * A two-tile page: one tile opens the payment-code screen, the other opens the QR scanner. The
 * layout is inflated and bound in onCreateView, and each tap is dispatched by view id in onClick.
 */
package com.dalnorex.parking.ui.around;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;
import com.dalnorex.parking.library.zxing.activity.CaptureActivity;

public class MyScanFragment extends BaseFragment {
    @OnClick({R.id.rl_payCode,R.id.rl_ScanScan})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_payCode://付款码
                Intent intent = new Intent(getContext(), PayCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_ScanScan://扫一扫
                Intent intentScan = new Intent(getContext(), CaptureActivity.class);
                // Started for a result with request code 100, so the scanner's answer comes back
                // through onActivityResult tagged with that code.
                startActivityForResult(intentScan,100);
                break;

        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanmy, container, false);
        // The bind call is what attaches onClick to both tiles.
        ButterKnife.bind(this, view);

        return view;
    }


}
