/*
 * Custom toolbar that inflates its layout into itself and offers setters for the title, the back
 * button's listener and a right-side image or text.
 */
package com.obvara.keyboardlib.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvara.keyboardlib.R;

/**
 * <p/>
 * 常规带返回按钮的Toolbar
 */
public class CommBackToolbar extends RelativeLayout {
    TextView titleView;
    TextView rightTextView;
    View backButton;
    View rightImageView;

    public CommBackToolbar(Context context) {
        // The shorter constructors chain down to the three-argument one, so every creation path
        // runs the same setup.
        this(context, null);
    }

    public CommBackToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommBackToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to the toolbar, which is why
        // the lookups below find them.
        View rootView = View.inflate(context, R.layout.view_back_tool_bar, this);
        backButton = rootView.findViewById(R.id.iv_back);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rightImageView = rootView.findViewById(R.id.img_right);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_right);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setImgBackOnClickListener(ToolbarClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setImgParkListOnlickListener(ToolbarClickListener listener) {
        // Attaching a listener also makes the right image visible; nothing here hides it again.
        rightImageView.setVisibility(VISIBLE);
        rightImageView.setOnClickListener(listener);
    }

    /**
     * Changes only the text, not its visibility; setTextRightOnlickListener is what sets the right
     * text visible.
     */
    public void setTextRight(String text) {
        rightTextView.setText(text);
    }

    public void setTextRightOnlickListener(ToolbarClickListener listener) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setOnClickListener(listener);
    }


}
