// Stand-in for jude EasyRecyclerView's RecyclerArrayAdapter: a list adapter with a footer that shows the "more"
// view (binding it asks the load-more listener for the next page), the "no more" view or the error view.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Has no header views and only one footer slot for the more, no-more and error views; the library
 * also lets callers add their own header and footer views.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int FOOTER_TYPE = -1001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private View moreView, noMoreView, errorView, footer;
    private OnLoadMoreListener moreListener;
    private OnItemClickListener clickListener;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int moreRes, OnLoadMoreListener listener) {
        moreView = inflate(moreRes);
        moreListener = listener;
        showFooter(moreView);
    }

    public void setNoMore(int noMoreRes) {
        noMoreView = inflate(noMoreRes);
    }

    /**
     * Only inflates and returns the view: no method here ever shows it. In the library,
     * pauseMore() puts the error view in the footer.
     */
    public View setError(int errorRes) {
        errorView = inflate(errorRes);
        return errorView;
    }

    public void stopMore() {
        showFooter(noMoreView);
    }

    public void resumeMore() {
        showFooter(moreView);
    }

    public void clear() {
        items.clear();
        showFooter(moreView);
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        showFooter(collection.isEmpty() ? noMoreView : moreView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    private View inflate(int res) {
        return LayoutInflater.from(context).inflate(res, new FrameLayout(context), false);
    }

    private void showFooter(View view) {
        footer = view;
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (footer != null && !items.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : FOOTER_TYPE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            FrameLayout box = new FrameLayout(context);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(box);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (clickListener != null && position >= 0 && position < items.size()) {
                clickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < items.size()) {
            ((BaseViewHolder<T>) holder).setData(items.get(position));
            return;
        }
        FrameLayout box = (FrameLayout) holder.itemView;
        box.removeAllViews();
        if (footer.getParent() != null) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        box.addView(footer);
        if (footer == moreView && moreListener != null && !loading) {
            loading = true;
            handler.post(() -> moreListener.onLoadMore());
        }
    }
}
