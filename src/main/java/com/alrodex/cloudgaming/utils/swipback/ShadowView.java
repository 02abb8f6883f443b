/*
 * Draws a horizontal shadow in a strip 22 dp wide at the right edge of a view, optionally over a
 * translucent background in the same color. setShadowColor fills eleven color and position stops.
 * onLayout turns those stops into a LinearGradient on shadowPaint whenever the width changes or
 * cachedWidth was reset. onDraw then paints that gradient clipped to the strip. Each
 * non-constructor method first offers its call to PatchProxy.proxy with changeQuickRedirect and
 * returns early when the result reports isSupported.
 */
package com.alrodex.cloudgaming.utils.swipback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShadowView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixels per dp, used to size the strip as 22 * density.
     */
    private final float density;
    private final Paint shadowPaint;
    /**
     * Eleven stops, one for each gradient step 0.0, 0.1, ... 1.0; they are refilled only while the
     * shadow is enabled.
     */
    private int[] gradientColors = new int[11];
    private float[] gradientPositions = new float[11];
    private int shadowColor;
    private boolean shadowEnabled;
    /**
     * Width the current shader was built for; 0 forces a rebuild at the next layout.
     */
    private int cachedWidth;

    public ShadowView(Context context) {
        this(context, true, true);
    }

    /**
     * Reapplies the stored shadowColor with new flags. That color is already opaque, so
     * setShadowColor leaves it unchanged.
     */
    public void refreshShadow(boolean shadowEnabled, boolean showBackground) {
        if (PatchProxy.proxy(new Object[]{new Byte(shadowEnabled ? (byte) 1 : 0), new Byte(showBackground ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2777, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setShadowColor(shadowColor, shadowEnabled, showBackground);
    }

    public ShadowView(Context context, boolean shadowEnabled, boolean showBackground) {
        super(context);
        this.density = context.getResources().getDisplayMetrics().density;

        shadowPaint = new Paint();
        shadowPaint.setDither(true);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setSubpixelText(true);

        setShadowColor(Color.BLACK, shadowEnabled, showBackground);
    }

    public void setShadowColor(int color, boolean shadowEnabled, boolean showBackground) {
        if (PatchProxy.proxy(new Object[]{new Integer(color), new Byte(shadowEnabled ? (byte) 1 : 0), new Byte(showBackground ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2778, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forcing full alpha lets the mask below replace it with exactly a. For example, black
        // becomes 0xFF000000, and the stop with a = 128 becomes 0x80000000.
        shadowColor = color | 0xFF_00_00_00;
        this.shadowEnabled = shadowEnabled;

        if (shadowEnabled) {
            for (int i = 0; i < gradientColors.length; i++) {
                // Step i * 0.1 maps to an alpha from 0 at i = 0 up to 128 at i = 10, with 27 at i
                // = 5.
                int a = gradientStepToAlpha(i * 0.1F);
                gradientColors[i] = shadowColor & ((a << 24) | 0x00_FF_FF_FF);
                // The position inverts the alpha curve, so it lands near the step itself: a = 27
                // gives about 0.50, and a = 128 clamps to 1.
                gradientPositions[i] = falloffAlpha(a);
            }
        }

        // The shader holds copies of the stops, so it is rebuilt at the next layout.
        cachedWidth = 0;
        requestLayout();

        // The 0x66 alpha gives a background at 102 of 255 opacity in the shadow color; passing
        // false removes any background.
        setBackground(showBackground ? new ColorDrawable(shadowColor & 0x66_ff_ff_ff) : null);
    }

    /**
     * Solves the gradientStepToAlpha curve back for x: with c = 1.25 - a/255 it returns
     * sqrt(1.5625 - c*c), clamped to [0, 1]. a = 0 gives exactly 0.
     */
    private float falloffAlpha(int a) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(a)}, this, changeQuickRedirect, false, 2779, new Class[]{Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        double c;
        c = (1.25F - (a / 255F));
        c *= c;
        c = 1.5625F - c;

        if (c <= 0) return 0;
        if (c >= 1) return 1;

        return (float) Math.sqrt(c);
    }

    /**
     * Maps x in [0, 1] onto the lower arc of a circle of radius 1.25 centered at 1.25 on the y
     * axis, scales it to 0..255, rounds half up and clamps.
     */
    private int gradientStepToAlpha(float x) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 2780, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        double a = Math.sqrt(1.5625F - (x * x));
        int value = (int) ((1.25F - a) * 255 + 0.5);

        if (value <= 0) value = 0;
        if (value >= 255) value = 255;

        return value;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 2781, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        // The shader is rebuilt only when the width changes or setShadowColor reset cachedWidth
        // to 0; a zero-width view never gets one.
        if (getWidth() != cachedWidth) {
            cachedWidth = getWidth();

            // The gradient runs from alpha 0 at the strip's left edge to the darkest stop at the
            // view's right edge; CLAMP holds the end colors beyond that span.
            Shader gradient = new LinearGradient(cachedWidth - 22 * density, 0, cachedWidth, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 2782, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        if (shadowEnabled) {
            // save/restore keeps the strip clip from limiting later drawing on this canvas. The
            // canvas is in the view's own coordinates, so the strip is measured from its width.
            canvas.save();
            canvas.clipRect(getWidth() - 22 * density, 0, getWidth(), getHeight());
            // drawPaint fills the whole clip, so only the strip receives the shader.
            canvas.drawPaint(shadowPaint);
            canvas.restore();
        }
    }
}
