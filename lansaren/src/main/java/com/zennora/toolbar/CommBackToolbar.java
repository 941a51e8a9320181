/*
 * Inflates a layout into this RelativeLayout and keeps four of its child views: a title, a back
 * view, a right image and a right text. Callers then set the title and right text and attach a
 * click handler to each control. The right image and the right text are made visible only when
 * their listener is set, so their starting visibility comes from the layout.
 */
package com.zennora.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aokente.viewlib.R;

public class CommBackToolbar extends RelativeLayout {
    TextView titleView;
    TextView rightTextView;
    View backView;
    View rightImageView;

    /**
     * The shorter constructors both chain to the three-argument one, so inflation and view lookup
     * happen in one place.
     */
    public CommBackToolbar(Context baseContext) {
        this(baseContext, null);
    }

    public CommBackToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommBackToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the parent attaches the layout's children to this toolbar, so the
        // lookups below search within it.
        View root = View.inflate(context, R.layout.view_back_tool_bar, this);
        backView = root.findViewById(R.id.iv_back);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        rightImageView=root.findViewById(R.id.img_right);
        rightTextView= (TextView) root.findViewById(R.id.tv_right);
    }


    public void setTitleText(String title){
        titleView.setText(title);
    }

    public void setImgBackOnClickListener(ToolbarClickListener onClickListener){
        backView.setOnClickListener(onClickListener);
    }

    /**
     * Showing the image here means a right icon appears only once a handler is attached.
     */
    public void setImgParkListOnlickListener(ToolbarClickListener onClickListener){
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(onClickListener);
    }

    public void setTextRight(String right){
        rightTextView.setText(right);
    }

    public void setTextRightOnlickListener(ToolbarClickListener onClickListener){
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(onClickListener);
    }

}
