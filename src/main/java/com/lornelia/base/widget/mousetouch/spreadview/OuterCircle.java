/*
 * Draws a circle filled by a radial gradient that is transparent in the middle and turns to the
 * edge colour at the rim, giving a ring-like glow. setParams stores the new geometry and colour
 * and then rebuilds the shader. The rebuild is needed because a gradient's centre and radius are
 * fixed when it is created.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class OuterCircle extends View{
    private Paint paint;
    private float radius  = 150;
    private float centerX = 150;
    private float centerY = 150;
    private int edgeColor = Color.parseColor("#6689fff2");


    public OuterCircle(Context context) {
        this(context, null);
    }

    public OuterCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Color.parseColor("#6689fff2");
        initShader();
    }

    private void initShader(){

        if(paint == null){
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        // With null positions the three colours are spaced evenly, so the disc stays clear out to
        // half the radius and blends to edgeColor at the rim; e.g. a radius of 40 px is clear up
        // to 20 px. The circle ends at the gradient radius, so the mirror tiling beyond it is
        // never drawn.
        RadialGradient shader = new RadialGradient(centerX, centerY, radius, new int[]{Color.TRANSPARENT,Color.TRANSPARENT, edgeColor}, null, Shader.TileMode.MIRROR);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
    /**
     * @param radius 半径
     * @param centerX  中心x
     * @param centerY  中心y
     * @param outerColorStart  外圆中心颜色（未使用）
     * @param edgeColor  外圆边缘颜色
     */
    public void setParams(float radius, float centerX, float centerY, int outerColorStart, int edgeColor){
        this.radius = radius;
        this.edgeColor = edgeColor;
        this.centerX = centerX;
        this.centerY = centerY;
        initShader();
    }

    /**
     * Keeps the current centre and radius; after the reset, initShader gives the paint
     * anti-aliasing and a new shader again.
     */
    public void setParams(int outerColorStart, int edgeColor){
        this.edgeColor = edgeColor;
        paint.reset();
        initShader();
    }
}
