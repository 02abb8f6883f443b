/*
 * Draws a soft round glow: a circle whose radial gradient runs from shineColor at the center to
 * transparent at the rim. The size and gradient are fixed once in the constructor and never change
 * afterwards.
 */
package com.lornelia.base.widget.mousetouch.mouseshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.utils.CommonUtils;

public class CursorShineView extends View {

    private float centerX;//中心X
    private float centerY;//中心Y

    private float radius;//半径
    private int shineColor = Color.parseColor("#4000ffde");//渐变色
    private Paint paint;

    public CursorShineView(Context context) {
        this(context, null);
    }

    public CursorShineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorShineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        radius = CommonUtils.dip2px(context, 20f);//呈现给用户看到的位半径
        // The center sits at dip2px(30) on both axes, beyond the dip2px(20) radius, which leaves
        // about dip2px(10) clear between the glow and the view's top and left edges.
        centerX = CommonUtils.dip2px(context, 30f);
        centerY = CommonUtils.dip2px(context, 30f);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Two colors with null positions sit at 0 and 1, so the glow fades evenly from center to
        // rim; the mirror tiling falls outside the drawn circle.
        RadialGradient gradient = new RadialGradient(centerX, centerY, radius,
                new int[]{shineColor, Color.TRANSPARENT}, null, Shader.TileMode.MIRROR);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
