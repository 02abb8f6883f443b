/*
 * A fluent builder that records fill, stroke and corner settings and applies them to one
 * GradientDrawable when create is called. The shape is fixed in the constructor, and the setters
 * only store values and return the builder. create then writes corners, fill and stroke onto the
 * drawable. The drawable is made once per builder, so calling create again returns and changes
 * that same instance.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

public class ShapeDrawableBuilder {
    GradientDrawable drawable;

    private ColorStateList solidColors;
    private int strokeWidth = -1;
    private float dashWidth = 0f;
    private float dashGap = 0f;
    private float cornerRadius = 0f;
    private float[] cornerRadii = null;
    private ColorStateList strokeColors;

    /**
     * Only RECTANGLE, OVAL and LINE are kept; any other shape value falls back to RECTANGLE.
     */
    public ShapeDrawableBuilder(int shape) {
        drawable = new GradientDrawable();
        if (shape != GradientDrawable.RECTANGLE &&
                shape != GradientDrawable.OVAL &&
                shape != GradientDrawable.LINE) {
            shape = GradientDrawable.RECTANGLE;
        }
        drawable.setShape(shape);
    }

    public Drawable create() {
        // Per-corner radii take precedence over a single radius, and a radius of zero leaves the
        // corners untouched.
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        } else if (cornerRadius > 0f) {
            drawable.setCornerRadius(cornerRadius);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setColor(solidColors);
            drawable.setStroke(strokeWidth, strokeColors, dashWidth, dashGap);
        } else {
            drawable.setColor(solidColors.getDefaultColor());
            drawable.setStroke(strokeWidth, strokeColors.getDefaultColor(), dashWidth, dashGap);
        }
        return drawable;
    }

    public ShapeDrawableBuilder setColor(@ColorInt int color) {
        solidColors = ColorStateList.valueOf(color);
        return this;
    }

    public ShapeDrawableBuilder setColor(@Nullable ColorStateList colors) {
        solidColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setColors(@Nullable int[] colors) {

        return this;
    }

    public ShapeDrawableBuilder setCornerRadius(float radius) {
        // Negative radii are clamped to 0, and choosing a single radius discards any per-corner
        // radii.
        cornerRadius = radius < 0 ? 0 : radius;
        cornerRadii = null;
        return this;
    }

    public ShapeDrawableBuilder setCornerRadii(@Nullable float[] radii) {
        cornerRadii = radii;
        if (radii == null) {
            cornerRadius = 0;
        }
        return this;
    }

    public ShapeDrawableBuilder setStroke(int width, @ColorInt int color) {
        strokeWidth = width;
        strokeColors = ColorStateList.valueOf(color);
        return this;
    }

    public ShapeDrawableBuilder setStroke(int width, ColorStateList colors) {
        strokeWidth = width;
        strokeColors = colors;
        return this;
    }

    /**
     * A dash width of 0 draws a solid stroke; the overloads without dash values leave earlier dash
     * settings in place.
     */
    public ShapeDrawableBuilder setStroke(int width, @ColorInt int color, float dashWidth, float dashGap) {
        strokeWidth = width;
        strokeColors = ColorStateList.valueOf(color);
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }

    public ShapeDrawableBuilder setStroke(int width, ColorStateList colors, float dashWidth, float dashGap) {
        strokeWidth = width;
        strokeColors = colors;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }
}
