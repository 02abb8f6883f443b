/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, with a corner
 * radius held in pixels (2 by default). The clip shape is rebuilt from the current size on each
 * onDraw, so it follows resizing. Both setters only store the radius and request a redraw.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class RoundCornerImageView extends AppCompatImageView {

    /** 圆角半径，单位px */
    private float radiusPx = 2;

    /**
     * Reused across draws; reset() in onDraw clears the previous shape first.
     */
    private Path clipPath = new Path();

    private RectF bounds = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * dp to px
     *
     * @param dpValue dp value
     * @param res Resources
     * @return px value
     */
    public static float dp2px(float dpValue, Resources res) {
        // Scales by screen density, e.g. 4 dp at density 3.0 gives 12 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, res.getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radiusPx, radiusPx, Path.Direction.CW);
        // The clip is set before super.onDraw so the image itself is drawn inside the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    /**
     * 设置圓角 單位是dip
     *
     * @param radiusDp dp
     */
    public void setRadiusDp(float radiusDp) {
        radiusPx = dp2px(radiusDp, getResources());
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 設置圓角，單位是px
     *
     * @param rPx 半徑
     */
    public void setRadiusPx(float rPx) {
        this.radiusPx = rPx;
        postInvalidate();
    }
}
