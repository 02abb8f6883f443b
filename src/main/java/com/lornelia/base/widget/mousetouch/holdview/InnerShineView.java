/*
 * Draws a ring-like glow: a circle filled with a radial gradient that is clear in the middle and
 * tinted toward the edge, optionally outlined by a stroke of the same radius. Geometry and colors
 * live in fields that initPaint turns into paint settings; setParams replaces those fields, resets
 * the paints and rebuilds them through initPaint.
 */
package com.lornelia.base.widget.mousetouch.holdview;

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

public class InnerShineView extends View {

    private float centerX;//中心X
    private float centerY;//中心Y

    private float radius;//半径

    private Paint strokePaint;
    private Paint fillPaint;

    private float strokeWidth;//描边宽度
    private int gradientColor = Color.parseColor("#2600d7b1");//渐变色
    private int strokeColor = Color.parseColor("#4d00d7b1");//描边色
    private boolean showStroke = true;//是否显示描边

    public InnerShineView(Context context) {
        this(context, null);
    }

    public InnerShineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerShineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // The defaults apply only while the stroke width is not positive, which is the case at
        // construction. A setParams call with a positive width keeps its own center and radius,
        // while one with zero or less has them replaced by these defaults.
        if (strokeWidth <= 0) {
            strokeWidth = CommonUtils.dip2px(getContext(), 2f);
            centerX = CommonUtils.dip2px(getContext(), 40f);
            centerY = CommonUtils.dip2px(getContext(), 40f);
            // Subtracting the stroke width keeps the outline, which straddles the radius, within
            // dip2px(40) of the center.
            radius = CommonUtils.dip2px(getContext(), 40f) - strokeWidth;
        }

        if (showStroke) {
            if (strokePaint == null) {
                strokePaint = new Paint();
            }
            // set every time, since setParams resets the paint
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        fillPaint.setAntiAlias(true);

        // With null positions the three colors are spread evenly at 0, 0.5 and 1. For a 100 px
        // radius, the disc is transparent out to 50 px and then fades to gradientColor at 100 px;
        // the mirror tiling falls outside the drawn circle.
        RadialGradient gradient = new RadialGradient(centerX, centerY, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, gradientColor}, null, Shader.TileMode.MIRROR);
        fillPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn first and the stroke second, on the same circle, so the outline sits
        // over the gradient's edge.
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        if (showStroke) {
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }
    }

    public void setParams(float centerX, float centerY, float radius, int gradientColor, boolean showStroke) {
        // Keeps the current stroke color and width.
        setParams(centerX, centerY, radius, gradientColor, showStroke, strokeColor, this.strokeWidth);
    }

    public void setParams(float centerX, float centerY, float radius, int gradientColor,
                          boolean showStroke, int strokeColor, float strokeWidth) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.gradientColor = gradientColor;
        this.showStroke = showStroke;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;

        // Resetting clears the old shader and style before initPaint sets them again. The stroke
        // paint is left alone while the stroke is hidden, because it is then neither drawn nor
        // rebuilt.
        fillPaint.reset();
        if (showStroke) {
            strokePaint.reset();
        }

        initPaint();
    }
}
