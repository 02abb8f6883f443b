/*
 * Builds solid-color rounded GradientDrawables and pairs two of them into a pressed/not-pressed
 * StateListDrawable for button backgrounds. getBtnSelectorDrawable converts the radius from dp to
 * pixels, picks which corners to round from type, and makes both state drawables through
 * cornerDrawable.
 */
package com.lornelia.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lornelia.gamestream.core.utils.CommonUtils;

public class DrawableUtils {

    public static StateListDrawable getBtnSelectorDrawable(Context context, float roundRadius, int normalColor, int pressedColor, int type) {
        StateListDrawable background = new StateListDrawable();
        Drawable pressedDrawable = null;
        Drawable noPressedDrawable = null;
        roundRadius = CommonUtils.dp2px(context, roundRadius);
        // corner_radii holds four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Type 0 rounds only bottom-left, 1 only bottom-right, -1 both bottom corners
        // and -2 all four; e.g. type 1 with 8 dp rounds just the bottom-right corner by dp2px(8)
        // pixels. Any other type leaves both drawables null.
        if (type == 0) {
            noPressedDrawable = cornerDrawable(normalColor, new float[]{0f, 0f, 0f, 0f, 0f, 0f, roundRadius, roundRadius});
            pressedDrawable = cornerDrawable(pressedColor, new float[]{0f, 0f, 0f, 0f, 0f, 0f, roundRadius, roundRadius});
        } else if (type == 1) {
            noPressedDrawable = cornerDrawable(normalColor, new float[]{0f, 0f, 0f, 0f, roundRadius, roundRadius, 0f, 0f});
            pressedDrawable = cornerDrawable(pressedColor, new float[]{0f, 0f, 0f, 0f, roundRadius, roundRadius, 0f, 0f});
        } else if (type == -1) {
            noPressedDrawable = cornerDrawable(normalColor, new float[]{0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
            pressedDrawable = cornerDrawable(pressedColor, new float[]{0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        } else if (type == -2) {
            noPressedDrawable = cornerDrawable(normalColor, roundRadius);
            pressedDrawable = cornerDrawable(pressedColor, roundRadius);
        }

        // The negated attribute makes this entry match only while the view is not pressed, so each
        // state maps to exactly one drawable.
        background.addState(new int[]{-android.R.attr.state_pressed}, noPressedDrawable);// not pressed
        background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        return background;
    }

    public static Drawable cornerDrawable(int color, float[] corner_radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(corner_radii);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Same as the fill-only variant but also draws a border of strokeWidth pixels in strokeColor
     * around the fill.
     */
    public static Drawable cornerDrawable(int color, float[] corner_radii, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(corner_radii);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setColor(color);

        return gradientDrawable;
    }

    /**
     * Uses one radius in pixels for all four corners, unlike the array variants.
     */
    public static Drawable cornerDrawable(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }


}
