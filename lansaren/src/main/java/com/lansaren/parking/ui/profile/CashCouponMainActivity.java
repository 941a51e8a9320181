/*
 * Hosts three coupon tabs (unused, used, expired) in a ViewPager linked to a TabLayout, with a
 * toolbar link to the usage rules. start opens it for browsing with starterMode 0. startForResult
 * uses starterMode 1, so tapping an unused coupon finishes this activity with that coupon as its
 * result. initData builds the three list fragments in tab order, and only the first one receives
 * starterMode. onStart posts setTabSpacing, which uses reflection to reach TabLayout's inner tab
 * strip and give every tab equal width with fixed side margins.
 */
package com.lansaren.parking.ui.profile;

import android.app.Activity;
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
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zennora.toolbar.ToolbarClickListener;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CashCouponMainActivity extends BaseActivity {

    /**
     * Index 0, 1 and 2 line up with titles and with each fragment's couponType; the pager adapter
     * reads both lists by position.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels in order: unused, used, expired, matching couponType 0, 1 and 2.
     */
    String[] titles = {"未使用", "已使用", "已过期"};
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager viewPager;

    /**
     * Taken from the launch intent; -1 when the intent has no "starterMode" extra.
     */
    int starterMode;

    public static void start(Context context) {
        Intent intent = new Intent(context, CashCouponMainActivity.class);
        intent.putExtra("starterMode", 0);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CashCouponMainActivity.class);
        intent.putExtra("starterMode", 1);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_coupon_main;
    }

    @Override
    protected void initData() {
        setBackToolbarTitle("停车券");
        mBackToolbar.setTextRight("使用规则");
        mBackToolbar.setTextRightOnlickListener(new ToolbarClickListener() {
            @Override
            protected void onToolbarClick(View view) {
                XieyiActivity.start(CashCouponMainActivity.this, "youhui");
            }
        });
        starterMode = getIntent().getIntExtra("starterMode", -1);
        // Only the unused tab gets starterMode, because it is the only tab whose items respond to
        // taps.
        fragments.add(CashCouponListFragment.newInstance(0, starterMode));
        fragments.add(CashCouponListFragment.newInstance(1));
        fragments.add(CashCouponListFragment.newInstance(2));
        CashCouponPagerAdapter adapter = new CashCouponPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page's fragment created, so all three tabs
        // load at start instead of on first visit.
        viewPager.setOffscreenPageLimit(3);
        // Tab labels come from the pager adapter's getPageTitle, that is, from titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    class CashCouponPagerAdapter extends FragmentPagerAdapter {

        public CashCouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that position instead of creating a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * 设置tableLayout中各个tab的左右间距
     *
     * @param tabs     TableLayout本身
     * @param leftDip  左margin
     * @param rightDip 右margin
     */
    public void setTabSpacing(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private "mTabStrip" field, the LinearLayout that holds one child
            // view per tab.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics. For example, 30 dip at density
        // 2.0 gives 60 px; the cast drops any fraction.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip's width evenly across the tabs; the
            // margins are then taken from inside each share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting delays the change until the tab views have been created and attached, which is
        // when the strip's children exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Gives each tab 30 dip on both sides.
                setTabSpacing(tabLayout, 30, 30);
            }
        });
    }
}
