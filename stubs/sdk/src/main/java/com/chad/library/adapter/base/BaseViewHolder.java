// Stands in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder, under the short names its callers use.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** getView */
    public View b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /** setText */
    public BaseViewHolder a(int viewId, CharSequence value) {
        ((TextView) b(viewId)).setText(value);
        return this;
    }

    /** setImageResource */
    public BaseViewHolder a(int viewId, int imageResId) {
        ((ImageView) b(viewId)).setImageResource(imageResId);
        return this;
    }

    /** setBackgroundRes */
    public BaseViewHolder b(int viewId, int backgroundRes) {
        b(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** setTextColor */
    public BaseViewHolder c(int viewId, int textColor) {
        ((TextView) b(viewId)).setTextColor(textColor);
        return this;
    }

    /** setGone: visible or gone */
    public BaseViewHolder a(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setVisible: visible or invisible */
    public BaseViewHolder b(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** addOnClickListener: a click on this child goes to the adapter's OnItemChildClickListener. */
    public BaseViewHolder a(int viewId) {
        b(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getLayoutPosition() - adapter.getHeaderLayoutCount());
                }
            }
        });
        return this;
    }
}
