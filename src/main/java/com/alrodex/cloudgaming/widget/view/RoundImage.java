/*
 * Image view that clips its drawing to a rounded outline before the image is drawn. The corner
 * radius is fixed at 12dp converted to pixels during construction. onLayout records the view's
 * size so that onDraw can build the outline from it on each draw.
 */
package com.alrodex.cloudgaming.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alrodex.cloudgaming.utils.CommonUtils2;

public class RoundImage extends AppCompatImageView {

    /**
     * Width and height are saved in onLayout and read by onDraw, so they stay zero until the first
     * layout pass.
     */
    private int viewWidth;
    private int viewHeight;
    private int cornerRadius;

    public RoundImage(Context context) {
        this(context, null);
    }

    public RoundImage(Context context, AttributeSet attrs) {
        // Uses the default style attribute and sets up the corner radius like the three-argument
        // constructor.
        super(context, attrs);
        initCornerRadius(context);
    }

    public RoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerRadius(context);
    }

    private void initCornerRadius(Context context) {
        // The radius is stored in pixels, so it scales with screen density.
        cornerRadius = CommonUtils2.dpToPx(context, 12.0F);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        path.moveTo(cornerRadius, 0);
        path.lineTo(viewWidth - cornerRadius, 0);
        // Each corner is a quadratic curve whose control point is the true corner, so the rounding
        // spans cornerRadius pixels along each edge.
        path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
        path.lineTo(viewWidth, viewHeight - cornerRadius);
        path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
        path.lineTo(cornerRadius, viewHeight);
        path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
        path.lineTo(0, 0);
        path.quadTo(0, 0, 0, 0);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
