package com.dalnorex.parking.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorex.parking.R;

/**
 * The title bar: back (closes the screen), the title from android:text, and the search and list
 * buttons, which show once a screen gives them a listener.
 */
public class GlobalTitleLayout extends LinearLayout {
    private final TextView title;
    private final TextView search;
    private final TextView parkList;

    public GlobalTitleLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.titleColor));
        ImageView back = new ImageView(context);
        back.setId(R.id.back);
        back.setImageResource(R.mipmap.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        addView(back, new LayoutParams(dp(48), dp(48)));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title = button(a.getText(0));
        a.recycle();
        title.setTextSize(18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        search = button("搜索");
        parkList = button("列表");
        addView(search);
        addView(parkList);
        search.setVisibility(GONE);
        parkList.setVisibility(GONE);
    }

    private TextView button(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), dp(12), dp(8), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSearch(OnClickListener listener) {
        search.setOnClickListener(listener);
        search.setVisibility(VISIBLE);
    }

    public void setParkList(OnClickListener listener) {
        parkList.setOnClickListener(listener);
        parkList.setVisibility(VISIBLE);
    }
}
