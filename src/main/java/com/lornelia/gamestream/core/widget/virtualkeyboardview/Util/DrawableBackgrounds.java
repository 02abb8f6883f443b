/*
 * Builds two-state background drawables for key views from hex color strings. Each public builder
 * validates its three colors and may mix an alpha into the fill colors. It turns them into normal
 * and pressed shapes through ShapeDrawableBuilder and merges those with combineStates, so pressed
 * or checked views show the pressed shape. Invalid color strings make the builders return null,
 * which the setBackgroundAs helpers pass straight to setBackground. Those helpers fix the palette,
 * stroke width and corners for each key style and take the fill opacity from
 * StreamConfig.charBufferSize.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.lornelia.gamestream.core.config2.StreamConfig;

public class DrawableBackgrounds {

    /**
     * Checks only the form of #RRGGBB or #AARRGGBB: the leading # and a length of 7 or 9. Hex
     * digits are not checked, so a string such as #GGGGGG passes here and then makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private static boolean isValidColor(String color) {
        if (!color.startsWith("#")) {
            return false;
        }
        if (color.length() == 7 || color.length() == 9) {
            return true;
        }
        return false;
    }

    private static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * StateListDrawable uses the first state set that matches. The empty set matches every state,
     * so it has to be added last or it would hide the pressed and checked entries. A missing
     * pressed drawable reuses the normal one; a missing normal drawable yields null.
     */
    private static StateListDrawable combineStates(Drawable normalDrawable, Drawable pressedDrawable) {
        if (normalDrawable == null) {
            return null;
        }
        if (pressedDrawable == null) {
            pressedDrawable = normalDrawable;
        }
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        bg.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        bg.addState(new int[]{}, normalDrawable);

        return bg;
    }

    private static StateListDrawable buildStateList(int normalColor, int pressedColor, int strokeColor, int width) {
        Drawable normal = new ShapeDrawableBuilder(GradientDrawable.OVAL)
                .setColor(normalColor)
                .setStroke(width, strokeColor)
                .create();
        Drawable pressed = new ShapeDrawableBuilder(GradientDrawable.OVAL)
                .setColor(pressedColor)
                .setStroke(width, strokeColor)
                .create();
        StateListDrawable bg = combineStates(normal, pressed);
        return bg;
    }

    private static StateListDrawable buildStateListWithRadius(int normalColor, int pressedColor, int strokeColor, int width, float radius) {
        Drawable normal = new ShapeDrawableBuilder(GradientDrawable.RECTANGLE)
                .setColor(normalColor)
                .setStroke(width, strokeColor)
                .setCornerRadius(radius)
                .create();
        Drawable pressed = new ShapeDrawableBuilder(GradientDrawable.RECTANGLE)
                .setColor(pressedColor)
                .setStroke(width, strokeColor)
                .setCornerRadius(radius)
                .create();
        StateListDrawable bg = combineStates(normal, pressed);
        return bg;
    }

    /**
     * radii follows GradientDrawable.setCornerRadii: eight values, an x and a y radius for each
     * corner, from top-left going clockwise.
     */
    private static StateListDrawable buildStateListWithRadii(int normalColor, int pressedColor, int strokeColor, int width, float[] radii) {
        Drawable normal = new ShapeDrawableBuilder(GradientDrawable.RECTANGLE)
                .setColor(normalColor)
                .setStroke(width, strokeColor)
                .setCornerRadii(radii)
                .create();
        Drawable pressed = new ShapeDrawableBuilder(GradientDrawable.RECTANGLE)
                .setColor(pressedColor)
                .setStroke(width, strokeColor)
                .setCornerRadii(radii)
                .create();
        StateListDrawable bg = combineStates(normal, pressed);
        return bg;
    }

    public static Drawable getOvalDrawableBg(int opacity, String normalColor, String pressedColor, String strokeColor, int width) {
        if (!isValidColor(normalColor) || !isValidColor(pressedColor) || !strokeColor.startsWith("#")
                || (strokeColor.length() != 7 && strokeColor.length() != 9)) {
            return null;
        }
        // Two hex digits of alpha are put in front of the normal fill: opacity 10 gives "a",
        // padded to "0a", so #000000 becomes #0a000000. The pressed fill always gets alpha 0x80,
        // 128 of 255. Both fills must therefore be 7-character #RRGGBB; a 9-character color, or an
        // opacity outside 0 to 255, yields a string Color.parseColor rejects. The stroke color is
        // used as given and may carry its own alpha.
        String colorPrefix = Integer.toHexString(opacity);
        if (colorPrefix.length() < 2) {
            colorPrefix = "0" + colorPrefix;
        }
        normalColor = "#" + colorPrefix + normalColor.substring(1).toUpperCase();
        pressedColor = "#80" + pressedColor.substring(1).toLowerCase();
        return buildStateList(parseColor(normalColor), parseColor(pressedColor), parseColor(strokeColor), width);
    }


    /**
     * No alpha is mixed in here, so 9-character #AARRGGBB fills are accepted and used as given.
     */
    public static Drawable getRectangleDrawableBg(String normalColor, String pressedColor, String strokeColor, int width, float radius) {
        if (!isValidColor(normalColor) || !isValidColor(pressedColor) || !strokeColor.startsWith("#")
                || (strokeColor.length() != 7 && strokeColor.length() != 9)) {
            return null;
        }
        return buildStateListWithRadius(parseColor(normalColor), parseColor(pressedColor), parseColor(strokeColor), width, radius);
    }

    public static Drawable getRectangleDrawableBg(String normalColor, String pressedColor, String strokeColor, int width, float[] radii) {
        if (!isValidColor(normalColor) || !isValidColor(pressedColor) || !strokeColor.startsWith("#")
                || (strokeColor.length() != 7 && strokeColor.length() != 9)) {
            return null;
        }
        return buildStateListWithRadii(parseColor(normalColor), parseColor(pressedColor), parseColor(strokeColor), width, radii);
    }

    public static Drawable getRectangleDrawableBg(int opacity, String normalColor, String pressedColor, String strokeColor,
                                                  int width, float radius) {
        if (!isValidColor(normalColor) || !isValidColor(pressedColor) || !strokeColor.startsWith("#")
                || (strokeColor.length() != 7 && strokeColor.length() != 9)) {
            return null;
        }
        // Same alpha mixing as in getOvalDrawableBg: opacity 255 gives the prefix ff and a fully
        // opaque normal fill, while the pressed fill stays at 0x80.
        String colorPrefix = Integer.toHexString(opacity);
        if (colorPrefix.length() < 2) {
            colorPrefix = "0" + colorPrefix;
        }
        normalColor = "#" + colorPrefix + normalColor.substring(1).toUpperCase();
        pressedColor = "#80" + pressedColor.substring(1).toUpperCase();
        return buildStateListWithRadius(parseColor(normalColor),
                parseColor(pressedColor), parseColor(strokeColor),
                width, radius
        );
    }

    public static Drawable getRectangleDrawableBg(int opacity, String normalColor, String pressedColor, String strokeColor,
                                                  int width, float[] radii) {
        if (!isValidColor(normalColor) || !isValidColor(pressedColor) || !strokeColor.startsWith("#")
                || (strokeColor.length() != 7 && strokeColor.length() != 9)) {
            return null;
        }
        String colorPrefix = Integer.toHexString(opacity);
        if (colorPrefix.length() < 2) {
            colorPrefix = "0" + colorPrefix;
        }
        normalColor = "#" + colorPrefix + normalColor.substring(1).toUpperCase();
        pressedColor = "#80" + pressedColor.substring(1).toUpperCase();
        return buildStateListWithRadii(parseColor(normalColor),
                parseColor(pressedColor), parseColor(strokeColor),
                width, radii
        );
    }


    /**
     * The opacity is read at each call, so a change to StreamConfig.charBufferSize only affects
     * views styled afterwards.
     */
    public static void setBackgroundAsEsc(View view) {
        if (view != null) {
            view.setBackground(getOvalDrawableBg(StreamConfig.charBufferSize, "#000000", "#22877b","#000000", 5));
        }
    }

    public static void setBackgroundAsKeyOval(View view) {
        if (view != null) {
            view.setBackground(getOvalDrawableBg(StreamConfig.charBufferSize, "#000000", "#4bffe3","#66898989", 5));
        }
    }

    public static void setBackgroundAsMouse(View view) {
        if (view != null) {
            view.setBackground(getOvalDrawableBg(StreamConfig.charBufferSize, "#000000", "#22877b","#8000ffd8", 2));
        }
    }

    public static void setBackgroundAsRectangleShift(View view) {
        if (view != null) {
            // The int literal 12 widens to float and selects the single-radius overload, giving a
            // rounded rectangle with 12 px corners.
            view.setBackground(getRectangleDrawableBg(StreamConfig.charBufferSize,"#000000", "#22877b","#99000000",5,12));
        }
    }

    public static void setBackgroundAsRectangleSpace(View view) {
        if (view != null) {
            view.setBackground(getRectangleDrawableBg(StreamConfig.charBufferSize,"#000000", "#4bffe3","#66898989",5,20));
        }
    }

}
