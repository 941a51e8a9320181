// Stand-in for jude RollViewPager's RollPagerView: a ViewPager with hint dots at the bottom that turns to the
// next page every play delay while it is on screen.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private ColorPointHintView hintView;
    private int playDelay;

    /**
     * Turns the page even while the user is touching the pager. The library holds off auto-play
     * for a while after a touch.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only RelativeLayout, so the play delay and hint view must be set in
     * code. The library also reads its own play-delay and hint attributes from XML.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        updateHint();
        schedule();
    }

    public void setHintView(ColorPointHintView view) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = view;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(view, params);
        updateHint();
    }

    public void setPlayDelay(int millis) {
        playDelay = millis;
        schedule();
    }

    private void updateHint() {
        if (hintView != null) {
            hintView.initView(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount(), pager.getCurrentItem());
        }
    }

    private void schedule() {
        removeCallbacks(turn);
        if (playDelay > 0 && isAttachedToWindow()) {
            postDelayed(turn, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
