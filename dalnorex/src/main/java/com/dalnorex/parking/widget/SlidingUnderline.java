/*
 * Draws a horizontal bar across one of several equal-width slots of the view, so a row of tabs can
 * mark the selected one. The slot count and starting slot come from XML attributes read once in
 * the constructor, and setPos moves the bar and triggers a redraw.
 */
package com.dalnorex.parking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalnorex.parking.R;

/**
 * 画在某个地方的指示条
 */
public class SlidingUnderline extends View {

    private Paint paint;
    /**
     * Number of equal slots the width is split into; it must not be 0, since onDraw divides by it.
     */
    private int segmentCount = 1;
    private int position = 0;


    public SlidingUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        init(context, attrs);

    }


    /**
     * Only attributes actually set in XML are visited, so unset ones keep the field defaults of
     * position 0 and one segment.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUnderline);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SlidingUnderline_position:
                    position = a.getInt(attr, position);
                    break;
                case R.styleable.SlidingUnderline_segmentCount:
                    segmentCount = a.getInt(attr, segmentCount);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.color_green));
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer division: width 300, segmentCount 3 and position 1 give segmentWidth 100 and a
        // bar from x=100 to x=200.
        int segmentWidth = width / segmentCount;
        paint.setStrokeWidth(width);
        canvas.drawLine(segmentWidth * position, 0, segmentWidth * (position + 1), 0, this.paint);
    }

    public void setPos(int position) {
        this.position = position;
        invalidate();
    }
}
