/*
 * Shows an agreement page in a WebView, chosen by the type extra that start puts in the intent.
 */
package com.lansaren.parking.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansaren.parking.R;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.base.BaseActivity;

public class XieyiActivity extends BaseActivity {

    @BindView(R.id.wbView)
    WebView mWbView;

    private String type = "";

    /**
     * Intent key shared by start and initData.
     */
    public static String EXTRA_TYPE = "type";

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, XieyiActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_xieyi;
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getStringExtra(EXTRA_TYPE);
        WebSettings webSettings = mWbView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript, zoom and single-column layout are set before any loadUrl call, so the page
        // loads with them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // wallet loads pay_protocol and youhui loads activity_rules; any other type loads
        // user_protocol, each under ApiConfig.BASE_URL.
        if (type.equals("wallet")) {
            setBackToolbarTitle("APP钱包支付协议");
            mWbView.loadUrl(ApiConfig.BASE_URL + "agreements/pay_protocol.html");
        } else if (type.equals("youhui")) {
            setBackToolbarTitle("优惠券使用说明");
            mWbView.loadUrl(ApiConfig.BASE_URL + "agreements/activity_rules.html");
        } else {
            setBackToolbarTitle("用户注册协议");
            mWbView.loadUrl(ApiConfig.BASE_URL + "agreements/user_protocol.html");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
