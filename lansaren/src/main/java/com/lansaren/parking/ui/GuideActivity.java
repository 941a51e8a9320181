/*
 * Launch screen that shows a carousel of splash images and a button leading to MainActivity.
 * initViews asks the presenter for the "index_page" images and watches the pager, so the button
 * appears only when scrolling settles on the last page. The presenter answers through
 * onImageSuccess, or through onFailure or onError. Each of these fills the shared imageUrls list
 * and installs a new SplashViewAdapter with a dot indicator. Back must be pressed twice within two
 * seconds to close the screen.
 */
package com.lansaren.parking.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.SplashViewAdapter;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.DowndImageBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.guide.GuidePresenter;
import com.lansaren.parking.mvp.guide.GuideView;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.LogUtils;
import com.xuemei.utilslib.StatusChecker;
import com.xuemei.utilslib.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 主启动页界面
 */


public class GuideActivity extends MvpActivity implements GuideView {

    /**
     * Filled by onError or onImageSuccess; the adapter reads it.
     */
    List<String> imageUrls = new ArrayList<>();
    @BindView(R.id.splash_view_pager)
    RollPagerView splashViewPager;
    @BindView(R.id.bt_gohome)
    Button btGohome;
    /**
     * Starts at 0, so the first back press always falls into the toast branch, because the current
     * time minus 0 exceeds 2000.
     */
    private long lastBackPressTime;


    /**
     * The presenter returned here becomes mPresenter. loadIndexPage casts it to GuidePresenter, so
     * both must stay in step.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {

        // Only starts the request. The pager has no adapter until one of the presenter callbacks
        // below sets it.
        loadIndexPage();
        final ViewPager viewPager = splashViewPager.getViewPager();


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // State 0 is ViewPager.SCROLL_STATE_IDLE. The button shows only when the pager
                    // comes to rest on its last page, a placeholder's when imageUrls is empty.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1)) {
                            btGohome.setClickable(true);
                            btGohome.setVisibility(View.VISIBLE);
                        } else {
                            // Hides the button again whenever the pager settles on any page before
                            // the last.
                            btGohome.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        break;
                }


            }
        });
    }

    @OnClick(R.id.bt_gohome)
    public void onClick() {
        Intent intentHome = new Intent(this, MainActivity.class);
        startActivity(intentHome);
        // Must follow startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        // Removes the guide screen so that back from MainActivity does not return here.
        finish();
    }

    private void loadIndexPage() {
        ((GuidePresenter) mPresenter).loadImages("index_page");
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFailure(int code, String msg) {
        // The error code is ignored, and every failure takes the same fallback as onError.
        onError(msg);
    }

    @Override
    public void onError(String msg) {
        Toaster.show(msg);

        // Inserts at indexes 0, 1 and 2, so these three entries go in front of anything already in
        // imageUrls. For example, a list holding [a] becomes [M, M, M, a], where M is the media
        // base URL.
        for (int i = 0; i < 3; i++) {

            imageUrls.add(i, ApiConfig.MEDIA_URL);

        }

        // A fresh adapter is built on each callback, so the pager always reflects the current
        // contents of imageUrls.
        splashViewPager.setAdapter(new SplashViewAdapter(this, imageUrls));
        splashViewPager.setHintView(new ColorPointHintView(MAplicationLike.getContext(), getResources().getColor(R.color.white), getResources().getColor(R.color.color_blue)));

    }

    @Override
    public void onImageSuccess(DowndImageBean imageBean) {
/******
 * 获取轮播图
 ****/

        LogUtils.debug("onSuccess 图片名称：" + imageBean.toString());
        // Status 0 is the only success case. Any other status shows its mapped message instead.
        if (imageBean.getStatus() == 0) {
            if (imageBean.getIndex_page() != null) {
                // Takes up to the first three names. Each is appended to the media base URL and
                // added after whatever imageUrls already holds.
                for (int i = 0; i < 3 && i < imageBean.getIndex_page().size(); i++) {
                    imageUrls.add(ApiConfig.MEDIA_URL + imageBean.getIndex_page().get(i));
                }
            }
        } else {
            // The adapter is still installed below. If imageUrls is empty at that point, the pager
            // shows the local placeholders.
            Toaster.show(ErrorMessages.getMessage(imageBean.getStatus()));

        }

        splashViewPager.setAdapter(new SplashViewAdapter(this, imageUrls));
        splashViewPager.setHintView(new ColorPointHintView(MAplicationLike.getContext(), getResources().getColor(R.color.white), getResources().getColor(R.color.color_blue)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check is called twice. A non-null result is the message shown to the user.
        if (StatusChecker.check(this) != null) {
            Toaster.show(StatusChecker.check(this));

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at 10000 ms toasts and stores 10000. A second press at 11500
            // ms gives 1500, which is not over 2000, so the activity finishes. A press at 13000 ms
            // would toast again.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                // 超时，重新赋值时间
                this.lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                this.finish();
            }
            // Returning true consumes the back key so the default back handling does not also
            // close the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected GuidePresenter createPresenter() {
        return new GuidePresenter(this);
    }
}
