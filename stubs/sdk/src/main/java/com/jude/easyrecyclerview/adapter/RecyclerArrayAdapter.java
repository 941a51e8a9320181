// Stand-in for jude EasyRecyclerView's RecyclerArrayAdapter (obfuscated members): a list adapter with a footer
// that shows the "more" view (binding it asks the load-more listener for the next page), the "no more" view or
// the error view. b(ViewGroup, int) = OnCreateViewHolder, a(int, d) = setMore, a(int) = setNoMore,
// b(int) = setError, a() = stopMore, b() = resumeMore, f() = clear, a(Collection) = addAll;
// d.a() = OnLoadMoreListener.onLoadMore, b.a(int) = OnItemClickListener.onItemClick.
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

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface d {
        void a();
    }

    public interface b {
        void a(int position);
    }

    private static final int FOOTER_TYPE = -1001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private View moreView, noMoreView, errorView, footer;
    private d moreListener;
    private b clickListener;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder b(ViewGroup parent, int viewType);

    public void a(int moreRes, d listener) {
        moreView = inflate(moreRes);
        moreListener = listener;
        showFooter(moreView);
    }

    public void a(int noMoreRes) {
        noMoreView = inflate(noMoreRes);
    }

    public View b(int errorRes) {
        errorView = inflate(errorRes);
        return errorView;
    }

    public void a() {
        showFooter(noMoreView);
    }

    public void b() {
        showFooter(moreView);
    }

    public void f() {
        items.clear();
        showFooter(moreView);
    }

    public void a(Collection<? extends T> collection) {
        items.addAll(collection);
        showFooter(collection.isEmpty() ? noMoreView : moreView);
    }

    public void setOnItemClickListener(b listener) {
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
        final BaseViewHolder holder = b(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (clickListener != null && position >= 0 && position < items.size()) {
                clickListener.a(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < items.size()) {
            ((BaseViewHolder<T>) holder).a(items.get(position));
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
            handler.post(() -> moreListener.a());
        }
    }
}
