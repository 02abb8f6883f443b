/*
 * Draws a solid disc with a blurred halo outside its rim, at a centre and radius given through
 * setParams. The field defaults apply until setParams is called. Either setParams overload resets
 * both paints and rebuilds them from the stored fields, so every earlier paint setting is
 * replaced.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class InnerCircle extends View {
    private Paint fillPaint;
    private Paint blurPaint;
    private int fillColor = Color.parseColor("#00f0c6");
    private int blurColor = Color.parseColor("#89fff2");
    /**
     * Defaults in pixels, used only until setParams supplies the real geometry.
     */
    private float radius =  25;
    private float centerX = 150;
    private float centerY = 150;

    public InnerCircle(Context context) {
        this(context, null);
    }

    public InnerCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints(){
        if(fillPaint == null){
            fillPaint = new Paint();
        }
        fillPaint.setColor(fillColor);
        //线样式，实体
        fillPaint.setStyle(Paint.Style.FILL);
        //线条末端样式，圆
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        //消除锯齿
        fillPaint.setAntiAlias(true);
        if(blurPaint == null){
            blurPaint = new Paint();
        }
        blurPaint.setColor(blurColor);
        //线样式，实体
        blurPaint.setStyle(Paint.Style.FILL);
        // The OUTER blur draws only the soft glow outside the circle's edge, reaching 25 px out,
        // and leaves the inside to the fill paint.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(25f, BlurMaskFilter.Blur.OUTER);
        blurPaint.setMaskFilter(blurMaskFilter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn first and the halo second, with the same centre and radius so the glow
        // hugs the disc.
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, blurPaint);
    }

    /**
     * @param radius 半径
     * @param centerX 中心x坐标
     * @param centerY 中心y坐标
     * @param fillColor 填充颜色
     * @param blurColor 光晕颜色
     */
    public void setParams(float radius, float centerX, float centerY, int fillColor, int blurColor){
        this.radius = radius;
        this.fillColor = fillColor;
        this.blurColor = blurColor;
        this.centerX = centerX;
        this.centerY = centerY;
        // The reset is needed because initPaints reuses the existing Paint objects and only sets
        // some of their properties.
        fillPaint.reset();
        blurPaint.reset();
        initPaints();
    }

    /**
     * Changes colours only and keeps the current centre and radius.
     */
    public void setParams(int fillColor, int blurColor){
        this.fillColor = fillColor;
        this.blurColor = blurColor;
        fillPaint.reset();
        blurPaint.reset();
        initPaints();
    }
}
