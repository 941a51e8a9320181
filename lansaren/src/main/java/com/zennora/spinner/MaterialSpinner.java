/*
 * The adapter and listener are plain fields set by the caller; a tap does nothing until an adapter
 * is set. Each tap builds a new ListView and PopupWindow as wide as this view, so no popup state
 * is kept between taps.
 */
package com.zennora.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text that, tapped, drops the adapter's items down below it; the chosen item becomes the text
 * and goes to the listener.
 */
public class MaterialSpinner extends TextView {
    private MaterialSpinnerAdapter adapter;
    private OnItemSelectedListener listener;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    showItems();
                }
            }
        });
    }

    public void setAdapter(MaterialSpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Suppressed because the listener is held as a raw type and gets the item as Object, whatever
     * T it was declared with.
     */
    @SuppressWarnings("unchecked")
    private void showItems() {
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        // The last argument makes the popup focusable, so the back key and touches outside it
        // dismiss it.
        final PopupWindow popup = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first. Then the adapter's item at that position, not the row
                // view, sets the text through toString and goes to the listener with the row's
                // position and id.
                popup.dismiss();
                Object item = adapter.getItem(position);
                setText(item.toString());
                if (listener != null) {
                    listener.onItemSelected(MaterialSpinner.this, position, id, item);
                }
            }
        });
        // Drops down from this view's bottom-left corner.
        popup.showAsDropDown(this);
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }
}
