// Stand-in for jude EasyRecyclerView's SpaceDecoration (vertical lists): setPaddingEdgeSide, setPaddingStart,
// setPaddingHeaderFooter.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean edgeSide = true, start = true, headerFooter;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        edgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        start = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        headerFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets one-column vertical offsets, whatever the layout manager is. The
        // library's decoration also spaces grid and staggered layouts by span.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || !headerFooter && adapter instanceof RecyclerArrayAdapter
                && position >= ((RecyclerArrayAdapter) adapter).getCount()) {
            return;
        }
        if (edgeSide) {
            outRect.left = space;
            outRect.right = space;
        }
        if (start && position == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
