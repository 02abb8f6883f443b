/*
 * Draws an animated check mark: a horizontal rounded bar and a vertical rounded bar are painted on
 * a canvas rotated 45 degrees, so together they read as a tick. startTickAnim sets both bar
 * lengths to zero and runs a 700 ms animation. Its transformation callback rewrites the lengths
 * and the drawingLeftStroke flag and invalidates, and draw reads those fields on each frame.
 * maxWidth is shared the other way: draw derives it from the view width, and the animation scales
 * the left bar by it.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lornelia.gamestream.core.R;

/**
 * 成功的通知View
 */
public class SuccessTickView extends View {
    /**
     * Pixel sizes are fixed at construction through dpToPx; maxStrokeLength is midY plus 6.7 dp,
     * so at density 2 it is 50.5 + 13.9 = 64.4 px.
     */
    private final float cornerRadius;
    private final float strokeWidth;
    private final float startX;
    private final float midY;
    private final float minStrokeLength;
    private final float maxStrokeLength;

    private Paint paint;

    /**
     * The start values startX and midY set in initialize are also the lengths the animation lands
     * on at time 1.0, so an idle view and a finished animation draw the same tick.
     */
    private float leftStrokeLength;
    private float rightStrokeLength;
    private boolean drawingLeftStroke;
    private float maxWidth;
    /**
     * The value -1 marks the density as not yet read; dpToPx fills it on first use.
     */
    private float density = -1.0f;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuccessTickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cornerRadius = dpToPx(1.2f);
        strokeWidth = dpToPx(3.0f);
        startX = dpToPx(15.0f);
        midY = dpToPx(25.0f);
        minStrokeLength = dpToPx(3.3f);
        maxStrokeLength = midY + dpToPx(6.7f);

        initialize(context);
    }

    private void initialize(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.dl_success_stroke_color));

        leftStrokeLength = startX;
        rightStrokeLength = midY;
        drawingLeftStroke = false;
    }

    private float dpToPx(float dp) {
        if ( density == -1.0f ) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            density = metrics.density;
        }
        // Adds 0.5 without truncating, so at density 2 a 3 dp stroke becomes 6.5 px.
        return (dp * this.density + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int left = getWidth();
        int top = getHeight();

        // Rotating about the centre turns the horizontal bar and the vertical bar into the two
        // slanted arms of the tick.
        canvas.rotate(45.0f,left / 2,top/2);

        int midXOffset = (int) (left / 1.2);
        int midYOffset = (int) (top / 1.4);

        // This is the only place maxWidth is set, so the animation uses the width from the latest
        // draw and sees 0 before the first one; with width 100, startX 30.5 and strokeWidth 6.5,
        // midXOffset is 83 and maxWidth is 56.75 + 6.5 - 1 = 62.25.
        maxWidth = (startX + midXOffset) / 2.0f + strokeWidth - 1.0f;

        RectF leftRect = new RectF();
        // While the left stroke is being drawn the bar grows rightward from x = 0; otherwise its
        // right edge is pinned next to the vertical bar and its length runs leftward from there.
        if ( drawingLeftStroke ) {
            leftRect.left = 0f;
            leftRect.right = 0 + leftStrokeLength;
            leftRect.top = (midYOffset + midY) / 2.0f;
            leftRect.bottom = leftRect.top + strokeWidth;
        }
        else {
            leftRect.right = (midXOffset + startX) / 2.0f + strokeWidth - 1.0f;
            leftRect.bottom = (midYOffset + midY) / 2.0f + strokeWidth;
            leftRect.left = leftRect.right - leftStrokeLength;
            leftRect.top = (midYOffset + midY) / 2.0f;
        }
        canvas.drawRoundRect(leftRect, cornerRadius, cornerRadius, paint);

        RectF rightRect = new RectF();
        // The vertical bar keeps a fixed bottom and extends upward by rightStrokeLength.
        rightRect.bottom = (midYOffset + midY) / 2.0f + strokeWidth - 1.0f;
        rightRect.left = (midXOffset + startX) / 2.0f;
        rightRect.right = rightRect.left + strokeWidth;
        rightRect.top = rightRect.bottom - rightStrokeLength;
        canvas.drawRoundRect(rightRect,cornerRadius,cornerRadius,paint);
    }

    public void startTickAnim() {
        leftStrokeLength = 0;
        rightStrokeLength = 0;
        invalidate();

        Animation tikanim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // Nothing changes before 0.54, so the early part of the run shows the zeroed bars;
                // from 0.54 to 0.70 the left bar grows to maxWidth (half of it at 0.62), and the
                // right bar starts growing at 0.65.
                if ( 0.54 < interpolatedTime && 0.70 >= interpolatedTime ) {
                    drawingLeftStroke = true;
                    leftStrokeLength = maxWidth * ((interpolatedTime - 0.54f) / 0.16f);
                    if ( 0.65 < interpolatedTime ) {
                        rightStrokeLength = maxStrokeLength * ((interpolatedTime - 0.65f) / 0.19f);
                    }
                    invalidate();
                }
                else if ( 0.70 < interpolatedTime && 0.84 >= interpolatedTime ) {
                    drawingLeftStroke = false;
                    leftStrokeLength = maxWidth * (1.0f - ((interpolatedTime - 0.70f) / 0.14f));
                    leftStrokeLength = leftStrokeLength < minStrokeLength ? minStrokeLength : leftStrokeLength;
                    rightStrokeLength = maxStrokeLength * ((interpolatedTime - 0.65f) / 0.19f);
                    invalidate();
                }
                else if ( 0.84 < interpolatedTime && 1.0f >= interpolatedTime ) {
                    drawingLeftStroke = false;
                    leftStrokeLength = minStrokeLength + ((startX - minStrokeLength) * ((interpolatedTime - 0.84f) / 0.16f));
                    rightStrokeLength = midY + ((maxStrokeLength - midY) * (1.0f - ((interpolatedTime - 0.84f) / 0.16f)));
                    invalidate();
                }
            }
        };

        tikanim.setDuration(700);
        // For the 100 ms before the animation starts, the view draws the zeroed lengths set above.
        tikanim.setStartOffset(100);
        startAnimation(tikanim);
    }
}
