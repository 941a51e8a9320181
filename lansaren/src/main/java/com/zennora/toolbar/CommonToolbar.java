/*
 * Inflates a toolbar layout into this RelativeLayout and caches the title, right text, back icon,
 * right icon, their containers and an app icon. It then offers setters for text, images, colours
 * and click handlers. Each image setter also forces its view visible. Click handlers go on the
 * containers, not the icons, so the right icon and the right text share one handler on
 * rightContainer. Whichever right-side listener setter is called last replaces the other's
 * handler.
 */
package com.zennora.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aokente.viewlib.R;

public class CommonToolbar extends RelativeLayout {
    private TextView titleView;//title
    private TextView rightTextView;//替代图片用的文本
    private ImageView backImageView;//返回 左侧icon
    private View rightContainer;
    private ImageView rightImageView;//右侧icon

    private View backContainer;
    private ImageView appIconView;

    public CommonToolbar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommonToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View root = View.inflate(context, R.layout.view_toolbar, this);
        titleView = (TextView) root.findViewById(R.id.toolbar_text_title);
        rightTextView = (TextView) root.findViewById(R.id.toolbar_text_right);
        backImageView = (ImageView) root.findViewById(R.id.toolbar_img_back);
        backContainer = root.findViewById(R.id.toolbar_back_content);
        rightImageView = (ImageView) root.findViewById(R.id.toolbar_image_right);
        rightContainer = root.findViewById(R.id.right_container);
        // This looks up through this view rather than root, but the inflate above returns this
        // toolbar as root, so both search the same tree.
        appIconView = (ImageView) findViewById(R.id.toolbar_appicon);
    }

    /**
     * 设置标题是否显示
     *
     * @param visibility true为显示，false为GONE
     */
    public void setTitleVisible(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden title gives up its layout space.
        titleView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置标题
     *
     * @param title 标题文本
     */
    public void setTextTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置return图标是否显示
     *
     * @param visibility true为显示，false为GONE
     */
    public void setBackVisible(boolean visibility) {
        backImageView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置左侧图标
     */
    public void setImageViewLeft(int res) {
        // Forcing VISIBLE here undoes an earlier setBackVisible(false).
        backImageView.setImageResource(res);
        backImageView.setVisibility(VISIBLE);
    }

    public void setImageViewLeft(Bitmap bitmap) {
        backImageView.setImageBitmap(bitmap);
        backImageView.setVisibility(VISIBLE);
    }

    public void setImageViewLeftSize(int resImage, int sizeDp) {
        // The existing params object is changed in place and then set again, so the new size
        // triggers a relayout.
        ViewGroup.LayoutParams layoutParams = backImageView.getLayoutParams();
        // The back icon is resized to sizeDp dp square before its image is set. At density 3.0,
        // 22dp gives 22 * 3 + 0.5 = 66.5, truncated to 66 px.
        layoutParams.width = dpToPx(sizeDp);
        layoutParams.height = dpToPx(sizeDp);
        backImageView.setLayoutParams(layoutParams);
        backImageView.setImageResource(resImage);
        backImageView.setVisibility(VISIBLE);
    }

    /**
     * 设置右侧图片
     */
    public void setImageViewRight(int res) {
        // The container must be shown as well as the icon for the icon to appear. The right text's
        // own visibility is left as the layout set it.
        rightContainer.setVisibility(VISIBLE);
        rightImageView.setVisibility(VISIBLE);
        rightImageView.setImageResource(res);
    }

    /**
     * 设置左上角的图标
     */
    public void setImgLeftTitleText(int res){
        appIconView.setVisibility(VISIBLE);
        appIconView.setImageResource(res);
    }

    /**
     * 右侧图标的点击事件
     */
    public void setImageViewRightOnClickListener(OnClickListener onClickListener) {
        // The tap target is the whole right container. Calling setTextRightOnClickListener later
        // replaces this handler.
        rightContainer.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧字符串 替换图片
     */
    public void setTextRight(CharSequence text) {
        // Only the text changes; neither the text view's nor the container's visibility is
        // touched.
        rightTextView.setText(text);
    }

    /**
     * 右侧文本点击事件
     */
    public void setTextRightOnClickListener(OnClickListener onClickListener) {
        rightContainer.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧图标的点击事件
     */
    public void setImgBackOnClickListener(ToolbarClickListener onClickListener) {
        // The handler sits on backContainer, so setBackVisible(false) hides only the icon and
        // leaves the container's click area in place.
        backContainer.setOnClickListener(onClickListener);
    }

    /**
     * 设置title的颜色
     */
    public void setTextTitleColor(@ColorRes int color) {
        // The argument is a colour resource id, resolved here to a colour value, so a raw ARGB int
        // would be looked up as an id.
        titleView.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置左键drawable
     */
    public void setImgBackDrawable(@DrawableRes int id) {
        backImageView.setImageDrawable(getResources().getDrawable(id));
    }

    public int dpToPx(float dp) {
        // Density comes from the system display metrics, not from this view's context. Adding 0.5
        // before the int cast rounds positive results to the nearest pixel.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
