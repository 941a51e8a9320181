// Stands in for SmartRefreshLayout 1.0: pull down to refresh, pull up to load more, with a text header and footer built in code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.a_2;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int triggerDistance;
    private View content;
    private c refreshListener;
    private a_2 loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = bar(context);
        footer = bar(context);
    }

    private TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        int padding = triggerDistance / 4;
        bar.setPadding(0, padding, 0, padding);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** setOnRefreshListener */
    public SmartRefreshLayout a(c listener) {
        refreshListener = listener;
        return this;
    }

    /** setOnLoadmoreListener */
    public SmartRefreshLayout a(a_2 listener) {
        loadmoreListener = listener;
        return this;
    }

    /** setOnRefreshLoadmoreListener */
    public SmartRefreshLayout a(d listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        return a(new c() {
            @Override
            public void a_(RefreshLayout refreshLayout) {
                listener.onRefresh(refreshLayout);
            }
        });
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** autoRefresh: shows the header and, once the current pass is over, calls the refresh listener, unless refresh is off or busy. */
    public boolean p() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        show(header, "正在刷新...");
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.a_(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    public boolean autoRefresh() {
        return p();
    }

    /** finishRefresh() */
    public SmartRefreshLayout l() {
        return e(true);
    }

    /** finishRefresh(success) */
    public SmartRefreshLayout e(boolean success) {
        refreshing = false;
        header.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return e(success);
    }

    /** finishRefresh(delayed, success) */
    @Override
    public SmartRefreshLayout d(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                e(success);
            }
        }, delayed);
        return this;
    }

    /** finishLoadmore() */
    public SmartRefreshLayout m() {
        return f(true);
    }

    /** finishLoadmore(success) */
    public SmartRefreshLayout f(boolean success) {
        loading = false;
        footer.setVisibility(GONE);
        return this;
    }

    /** setLoadmoreFinished: true means no more data, so pulling up loads nothing. */
    public SmartRefreshLayout d(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    private boolean canPullUp() {
        return enableLoadmore && loadmoreListener != null;
    }

    private void show(TextView bar, String text) {
        bar.setText(text);
        bar.setVisibility(VISIBLE);
    }

    private void showPull(float dy) {
        boolean far = Math.abs(dy) >= triggerDistance;
        if (pull > 0) {
            show(header, far ? "释放立即刷新" : "下拉可以刷新");
        } else {
            show(footer, loadmoreFinished ? "没有更多数据了" : far ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (refreshing || loading || content == null) {
                    break;
                }
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    pull = 1;
                } else if (dy < -touchSlop && canPullUp() && !content.canScrollVertically(1)) {
                    pull = -1;
                }
                return pull != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return !refreshing && !loading && (enableRefresh || canPullUp());
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && !refreshing && !loading) {
                    pull = dy > touchSlop && enableRefresh ? 1 : dy < -touchSlop && canPullUp() ? -1 : 0;
                }
                if (pull != 0) {
                    showPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= triggerDistance;
                if (pull > 0) {
                    header.setVisibility(GONE);
                    if (release) {
                        p();
                    }
                } else if (pull < 0) {
                    footer.setVisibility(GONE);
                    if (release && !loadmoreFinished) {
                        loading = true;
                        show(footer, "正在加载...");
                        loadmoreListener.a(this);
                    }
                }
                pull = 0;
                return true;
            default:
                return true;
        }
    }
}
