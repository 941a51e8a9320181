/*
 * Shows two transaction-record lists as tabs: a ViewPager holds BillRecordFragment pages for index
 * 0 and 1, and a TabLayout linked to it takes its labels from tabTitles. The screen has no
 * presenter. On each onStart it posts setTabMargins, which reaches TabLayout's private mTabStrip
 * field by reflection and makes every tab an equal-width cell with 60dp side margins.
 */
package com.lansaren.parking.ui.record;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.mvp.MvpActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BillRecordActivity extends MvpActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, BillRecordActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.vp)
    ViewPager viewPager;

    /**
     * Filled in initData in the same order as tabTitles; getItem and getPageTitle both index by
     * position, so the two must keep the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String[] tabTitles = {"充值记录", "消费记录"};

    /**
     * Returns null because this screen sends no requests of its own; the pages load their own
     * data.
     */
    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_bill_record;
    }

    @Override protected void initData() {
        setBackToolbarTitle("交易记录");

        fragments.add(BillRecordFragment.newInstance(0));
        fragments.add(BillRecordFragment.newInstance(1));

        RecordPagerAdapter pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page, labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Depends on TabLayout keeping its tab container in a private field named exactly mTabStrip;
     * the reflected LinearLayout's children are the tab views.
     */
    public void setTabMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            //获取TabLayout的mTabStrip字段
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);//允许访问私有属性
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //因为dp到px是屏幕密度有关，所以你要考虑到不同屏幕下分辨率的问题
        float left = leftDip;
        float right = rightDip;
        // Converts dp to pixels with the system display density and truncates: 60dp at density 2.0
        // becomes 120px.
        int leftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
        int rightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among all tabs, and padding is
            // cleared so only the margins space them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftPx;
            params.rightMargin = rightPx;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so the change runs after the TabLayout has handled its pending layout and tab
        // views exist; it is reapplied on every onStart.
        tabLayout.post(new Runnable() {
            @Override public void run() {
                setTabMargins(tabLayout, 60, 60);
            }
        });
    }

    /**
     * Serves the prebuilt fragments list; its size is the page count.
     */
    class RecordPagerAdapter extends FragmentPagerAdapter {

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
