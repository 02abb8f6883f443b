/*
 * Draws a background color over the whole bounds, then a thin horizontal line in a second color
 * across the vertical middle. The line is shortened by the start and end insets given to the
 * constructor.
 */
package com.lornelia.gamestream.core.widget.seekbarcompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lornelia.gamestream.core.R;

public class TwoColorLineDrawable extends Drawable {

    private float startInset;
    private float endInset;
    private float lineThickness;
    private Paint linePaint = new Paint();
    private Paint backgroundPaint = new Paint();

    public TwoColorLineDrawable(Context context, int lineColor, int backgroundColor, float startInset, float endInset) {
        this.startInset = startInset;
        this.endInset = endInset;
        linePaint.setColor(lineColor);
        backgroundPaint.setColor(backgroundColor);
        // getDimension returns the dl_one_dp resource already scaled to pixels for the screen
        // density, so the line is one density unit thick.
        lineThickness = context.getResources().getDimension(R.dimen.dl_one_dp);
    }

    /**
     * The background is painted first so that the line drawn after it stays visible. Example:
     * bounds 0,0 to 100,20, startInset 10, endInset 5, thickness 2 give centerY 10 and a line
     * rectangle from 10,9 to 95,11.
     */
    @Override
    public void draw(Canvas canvas) {

        // draw background
        canvas.drawRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, backgroundPaint);

        // draw line
        canvas.drawRect(
                getBounds().left + startInset,
                getBounds().centerY() - lineThickness / 2,
                getBounds().right - endInset,
                getBounds().centerY() + lineThickness / 2,
                linePaint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }
}
