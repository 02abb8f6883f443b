package com.alrodex.cloudgaming.utils.blurkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frosted backdrop of the app's dialogs and bars: it covers its area with the overlay
 * colour (a translucent white by default). setupBlur takes the blur radius and down-sampling
 * of the frosting; without a render script here the backdrop is the overlay colour alone.
 */
public class BlurView extends View {

    /**
     * An alpha of 0xE8 (232 of 255) is about 91% opaque, so a little of what is behind shows
     * through.
     */
    private int overlayColor = Color.argb(0xE8, 0xFF, 0xFF, 0xFF);
    private float blurRadius;
    private float downSample;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupBlur(Context context, float blurRadius, float downSample) {
        this.blurRadius = blurRadius;
        this.downSample = downSample;
        invalidate();
    }

    public void setOverlayColor(int color) {
        // Invalidate so the new colour is drawn at once.
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view; with a translucent colour it blends over what is drawn behind.
        canvas.drawColor(overlayColor);
    }
}
