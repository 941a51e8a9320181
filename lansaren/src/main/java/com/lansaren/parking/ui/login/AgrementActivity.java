/*
 * Shows the user agreement screen: getLayoutId supplies activity_agrement, and initData passes the
 * title text to setBackToolbarTitle.
 */
package com.lansaren.parking.ui.login;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;

public class AgrementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agrement;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("用户协议");
    }
}
