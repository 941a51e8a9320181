/*
 * Start-up guide screen. It loads image names from the server, shows at most three of them in a
 * RollPagerView with dot hints, and reveals the go-home button only while the pager rests on the
 * last page. onCreate clears the shared RetrofitClient instance, builds ApiService and starts the
 * image request. The adapter is set only when the response arrives, so imageUrls is filled before
 * the pager uses it. A failed request swaps the whole layout for an error view, and back must be
 * pressed twice within two seconds to close every tracked activity.
 */
package com.dalnorex.parking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.dalnorex.parking.R;
import com.dalnorex.parking.adapter.SplashViewAdapter;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.mvp.downdiamge.DowndImageSpModle;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.ActivityManagerUtil;

/*
*开机启动页
* */
public class GuideActivity extends BaseMainActivity {

    @BindView(R.id.splash_view_pager)
    RollPagerView splashViewPager;
    @BindView(R.id.bt_gohome)
    Button btGohome;
    /**
     * Filled only in showImages; its size decides which page counts as the last one.
     */
    List<String> imageUrls = new ArrayList<>();

    private ApiService apiStores;
    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * shows the hint instead of exiting.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Registers this screen so the double back press can close it together with the other
        // tracked activities.
        ActivityManagerUtil.getInstance().pushOneActivity(this);
        RetrofitClient.instance = null;
        apiStores = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // Started before the pager listener is set; the adapter comes later, when the response is
        // handled.
        loadIndexPage();


        final ViewPager pager = splashViewPager.getViewPager();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Checked only when scrolling settles. With three images the button
                        // appears on item 2; with an empty list the target is -1, no page matches,
                        // and the button stays hidden.
                        if (pager.getCurrentItem() == imageUrls.size() - 1) {//停在最后一页时显示按钮
                            btGohome.setClickable(true);
                            btGohome.setVisibility(View.VISIBLE);
                        } else {
                            btGohome.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    //跳转到主页面
    @OnClick(R.id.bt_gohome)
    public void onClick() {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps back on the main screen from returning to the guide.
        finish();
    }

    /*
    * 获取首页轮播图
    * */
    private void loadIndexPage() {
        // The raw ApiCallback delivers Object, so onSuccess casts it to DowndImageSpModle; a
        // response of another type would throw ClassCastException.
        addSubscription(apiStores.getDownImage("index_page"), new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                showImages((DowndImageSpModle) object);
            }

            public void showImages(DowndImageSpModle downdImageModle) {
                LogUtil.i("onSuccess 图片名称：" + downdImageModle.toString());
                // A nonzero status shows its message, but the adapter and hint view below are
                // still set with whatever imageUrls holds.
                if (downdImageModle.getStatus() == 0) {
                    if (downdImageModle.getIndex_page() != null) {
                        // At most the first three names are used, each prefixed with BASE_URL plus
                        // media/. For example, name x becomes BASE_URL + "media/" + x.
                        for (int i = 0; i < Math.min(3, downdImageModle.getIndex_page().size()); i++) {
                            imageUrls.add(ApiService.BASE_URL + "media/" + downdImageModle.getIndex_page().get(i));
                        }
                    }
                } else {
                    showToast(ErrorMessages.getMessage(downdImageModle.getStatus()));
                }

                splashViewPager.setAdapter(new SplashViewAdapter(GuideActivity.this, imageUrls, btGohome));
                splashViewPager.setHintView(new ColorPointHintView(MAplication.getAppContext(), getResources().getColor(R.color.white), getResources().getColor(R.color.color_blue)));//显示切换小点
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("onFailure msg：" + msg);
                ToastUtils.show(GuideActivity.this, msg);
                // The error layout replaces the whole content view, so the pager and the button
                // are no longer on screen.
                View view = getLayoutInflater().inflate(R.layout.view_error_quest, null, false);
                setContentView(view);
            }

            // Left empty because this screen shows no progress indicator to hide.
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Example: presses at 10000 and 11500 ms are 1500 apart, not over 2000, so the second
            // exits. A press at 12500 instead, 2500 after the first, only shows the hint again and
            // resets the time.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                // Closes the activities tracked by ActivityManagerUtil, which this screen joined
                // in onCreate, then finishes itself.
                ActivityManagerUtil.getInstance().finishAllActivity();
                finish();
            }
            // Back is consumed either way, so the default back handling never runs on this screen.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
