/*
 * Draws a selection marker: a green stroked circle sized from the view's width, with a
 * selected-state icon on its upper-right edge. The circle radius and centre are fixed at the first
 * measure pass, and onDraw draws nothing until that has happened.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class CustomSelectedView extends View {


    private Paint borderPaint;
    private Paint bitmapPaint;
    private float strokeWidth;
    private float cornerOffset;
    private float centerX;
    private float radius;
    private Bitmap selectedIcon;

    public CustomSelectedView(Context context) {
        this(context, null);
    }

    public CustomSelectedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSelectedView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Values are in pixels: a 1.5dp stroke width, and 4.8dp as half the side of the icon's
        // square.
        strokeWidth = CommonUtils.dip2px(context, 1.5f);
        cornerOffset = CommonUtils.dip2px(context, 4.8f);
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.dl_game_keyboard_green_color));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Decoded once here and reused on every draw.
        selectedIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_keyboard_key_selected_icon);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until onMeasure has set the centre.
        if (centerX <= 0) {
            return;
        }
        // The same value is used for both centre coordinates, so the circle is centred only when
        // the view is square.
        canvas.drawCircle(centerX, centerX, radius, borderPaint);
        int width = selectedIcon.getWidth();
        int height = selectedIcon.getHeight();
        Rect rect1 = new Rect(0, 0, width, height);
        // icon centered on the circle's upper-right point at 45 degrees
        Rect rect2 = new Rect((int) (radius + radius / Math.sqrt(2) - cornerOffset),
                (int) (radius - radius / Math.sqrt(2) - cornerOffset),
                (int) (radius + radius / Math.sqrt(2) + cornerOffset),
                (int) (radius - radius / Math.sqrt(2) + cornerOffset));
        canvas.drawBitmap(selectedIcon, rect1, rect2, bitmapPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only while centerX is still 0, so later measure passes keep the first size. For
        // example, a measured width of 100 px and a 3 px stroke give centerX 50 and radius 47.
        if (centerX == 0) {
            centerX = getMeasuredWidth() / 2;
            radius = centerX - strokeWidth;
        }
    }

}
