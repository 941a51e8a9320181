/*
 * A ViewPager whose swiping can be switched off. While scrollable is false, which is the default,
 * it neither intercepts touches from its pages nor reports handling them, so its children still
 * receive taps.
 */
package com.dalnorex.parking.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.wuxiaolong.androidutils.library.LogUtil;

/**
 * 可以控制 滚动和 点击的 viewpager
 */
public class UnScrollViewPager extends ViewPager {


    private boolean scrollable = false;
    private Context context;

    public UnScrollViewPager(Context context) {
        super(context);
        this.context = context;
        new Scroller(this.context);

    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        if (scrollable) {
            result = super.onTouchEvent(ev);

        } else {
            // The event is still passed to ViewPager for the log, but false is returned whatever
            // that call yields.
            LogUtil.w("UnScrollViewPager.class onTouchEvent" + super.onTouchEvent(ev));
            result = false;
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return scrollable ? super.onInterceptTouchEvent(ev) : false;

    }


}
