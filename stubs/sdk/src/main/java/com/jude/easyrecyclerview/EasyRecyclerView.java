// Stand-in for jude EasyRecyclerView's EasyRecyclerView: a SwipeRefreshLayout around a RecyclerView with empty,
// error and progress views, built in code.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final View empty, error, progress;
    private RecyclerView.Adapter adapter;

    /** Data shows the list; the list losing all its data shows the empty view; no data keeps the progress or error view. */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        // Only onChanged switches the views here, so range notices such as notifyItemInserted
        // leave them as they are; EasyRecyclerView's own observer also reacts to those.
        @Override
        public void onChanged() {
            if (count() > 0) {
                show(recycler);
            } else if (recycler.getVisibility() == VISIBLE) {
                show(empty);
            }
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        empty = label(context, "暂无数据");
        error = label(context, "加载失败，下拉重试");
        progress = new ProgressBar(context);
        FrameLayout content = new FrameLayout(context);
        content.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        swipe = new SwipeRefreshLayout(context);
        swipe.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipe.setOnChildScrollUpCallback((parent, child) -> recycler.getVisibility() == VISIBLE && recycler.canScrollVertically(-1));
        swipe.setEnabled(false);
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(recycler);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void show(View view) {
        recycler.setVisibility(view == recycler ? VISIBLE : GONE);
        empty.setVisibility(view == empty ? VISIBLE : GONE);
        error.setVisibility(view == error ? VISIBLE : GONE);
        progress.setVisibility(view == progress ? VISIBLE : GONE);
        swipe.setRefreshing(false);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        recycler.setAdapter(adapter);
        show(recycler);
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        if (count() == 0) {
            show(progress);
        }
    }

    private int count() {
        return adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recycler.scrollToPosition(position);
    }

    public void showError() {
        show(error);
    }

    public void showEmpty() {
        show(empty);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipe;
    }
}
