/*
 * Shows a parking-space detail screen from the layout activity_parkdetail_home, whose view ids the
 * @BindView fields name: a SmartRefreshLayout, an image Banner, several TextViews and a pay
 * Button. initData only sets the back-toolbar title to 停车位详情, so the views keep whatever the
 * layout gives them.
 */
package com.lansaren.parking.ui.home;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansaren.parking.R;
import com.youth.banner.Banner;

public class ParkingDetailHomeActivity extends ParkBaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.tv_parklotName)
    TextView tv_parklotName;

    @BindView(R.id.tv_lotadress)
    TextView tv_lotadress;

    @BindView(R.id.tv_light)
    TextView tv_light;
    @BindView(R.id.text_tingcheshijian)
    TextView text_tingcheshijian;

    @BindView(R.id.text_feiyong)
    TextView text_feiyong;

    @BindView(R.id.text_daojishi)
    TextView text_daojishi;

    @BindView(R.id.text_kaishishijian)
    TextView text_kaishishijian;

    @BindView(R.id.btn_pay)
    Button btn_pay;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_parkdetail_home;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("停车位详情");
    }

}
