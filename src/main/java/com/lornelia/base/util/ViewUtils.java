/*
 * View helpers: inflating layouts, reading the platform's animation durations, screen-width
 * checks, dp conversion, theme color lookup, visibility toggles and alpha fade animations. All
 * fades go through fadeIn and fadeOut; overloads without a duration use the system short animation
 * time. fadeOutThenFadeIn chains the two through fadeOut's end action, while crossFade starts both
 * at once.
 */
package com.lornelia.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewUtils {

    /**
     * Passing false for attachToRoot means parent only supplies the context and layout params; the
     * caller must add the returned view itself.
     */
    public static View inflate(final int layoutResID, final ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutResID, parent, false);
    }

    /**
     * Returns the platform's long animation duration in milliseconds; the Context and View
     * overloads delegate here, and the medium and short variants below follow the same pattern.
     */
    public static int getLongAnimTime(final Resources res) {
        return res.getInteger(android.R.integer.config_longAnimTime);
    }

    public static int getLongAnimTime(final Context context) {
        return getLongAnimTime(context.getResources());
    }

    public static int getLongAnimTime(final View view) {
        return getLongAnimTime(view.getResources());
    }

    public static int getMediumAnimTime(final Resources res) {
        return res.getInteger(android.R.integer.config_mediumAnimTime);
    }

    public static int getMediumAnimTime(final Context context) {
        return getMediumAnimTime(context.getResources());
    }

    public static int getMediumAnimTime(final View view) {
        return getMediumAnimTime(view.getResources());
    }

    public static int getShortAnimTime(final Resources res) {
        return res.getInteger(android.R.integer.config_shortAnimTime);
    }

    public static int getShortAnimTime(final Context context) {
        return getShortAnimTime(context.getResources());
    }

    public static int getShortAnimTime(final View view) {
        return getShortAnimTime(view.getResources());
    }

    private static boolean hasWDp(final int width, final Context context) {
        // screenWidthDp is the current available width in dp, so the result can change with
        // orientation; e.g. 720 dp makes hasW600Dp true and hasW960Dp false.
        return context.getResources().getConfiguration().screenWidthDp >= width;
    }

    public static boolean hasW600Dp(final Context context) {
        return hasWDp(600, context);
    }

    public static boolean hasW960Dp(final Context context) {
        return hasWDp(960, context);
    }

    public static int dip2px(Context context, float dpValue) {
        // The cast truncates, e.g. 3.3 dp at density 1.5 is 4.95 px and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth (Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context. WINDOW_SERVICE);
        Point point = new Point();
        // The size is in pixels for the default display and may exclude system decorations such as
        // a navigation bar.
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int fetchContextColor(Context context, int colorResId) {
        TypedValue typedValue = new TypedValue();
        // A new TypedValue has data 0, so no explicit style is given and colorResId is resolved as
        // an attribute of the context's theme; an unresolved attribute yields 0. The TypedArray
        // must be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{colorResId});
        int result = typedArray.getColor(0, 0);
        typedArray.recycle();
        return result;
    }

    public static void setVisibleOrGone(final View view, final boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrInvisible(final View view, final boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Fades between two views, out first and then in: `outView` will fade out to an
     * alpha of 0, then `inView` will fade in from an alpha of 0 to 1. After fading out,
     * `outView`'s visibility will be `GONE` if `inViewGone` is true, or `VISIBLE` otherwise.
     *
     * @param duration
     * in milliseconds
     */
    public static void fadeOutThenFadeIn(final View outView, final View inView, final int duration,
                                         final boolean inViewGone) {
        // inView fades in only from fadeOut's end action, so if the fade-out is cancelled, inView
        // is never shown.
        fadeOut(outView, duration, inViewGone, new Runnable() {
            @Override
            public void run() {
                fadeIn(inView, duration);
            }
        });
    }

    public static void fadeOutThenFadeIn(final View outView, final View inView,
                                         final boolean inViewGone) {
        // The default duration is read from outView's resources.
        fadeOutThenFadeIn(outView, inView, getShortAnimTime(outView), inViewGone);
    }

    public static void fadeOutThenFadeIn(final View outView, final View inView) {
        fadeOutThenFadeIn(outView, inView, false);
    }

    /**
     * Cross-fade between two views at the same time: `outView` will fade out to an alpha of 0,
     * while `inView` will fade in from alpha 0 to 1.
     *
     * @param duration
     *            in milliseconds
     */
    public static void crossFade(final View outView, final View inView, final int duration,
                                 final boolean outViewGone) {
        fadeOut(outView, duration, outViewGone);
        fadeIn(inView, duration);
    }

    public static void crossFade(final View outView, final View inView,
                                 final boolean outViewGone) {
        crossFade(outView, inView, getShortAnimTime(outView), outViewGone);
    }

    public static void crossFade(final View outView, final View inView) {
        crossFade(outView, inView, false);
    }

    /**
     * Fade in a view from an alpha of 0 to 1.
     *
     * @param duration
     *            in milliseconds
     */
    public static void fadeIn(final View view, int duration) {
        if (view == null) return;

        // A view already fully visible is not restarted from 0; a zero-length animation to alpha 1
        // still runs so the view's property animator ends at alpha 1 with no listener.
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1) {
            view.animate().alpha(1).setDuration(0).setListener(null).start();
            return;
        }

        // Alpha is set to 0 before making the view visible so it does not flash at its old alpha;
        // a partly faded view also restarts from 0.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1)
                .setDuration(duration)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(null)
                .start();
    }

    public static void fadeIn(final View view) {
        fadeIn(view, getShortAnimTime(view));
    }

    /**
     * Fade out a view from an alpha of 1 to 0.
     *
     * @param duration
     *            in milliseconds
     * @param endAction
     *            a runnable got invoked on animation end
     */
    public static void fadeOut(final View view, int duration, final boolean gone,
                               final Runnable endAction) {
        if (view == null) return;
        // Only a visible, not fully transparent view is animated; otherwise the view jumps
        // straight to the end state below and endAction runs synchronously before this method
        // returns.
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() != 0) {
            view.animate().alpha(0)
                    .setDuration(duration)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        // onAnimationEnd is also called after a cancel, so this flag stops a
                        // fade-out that was cut short, e.g. by a later fadeIn, from hiding the
                        // view or running endAction.
                        private boolean cancelled = false;
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (cancelled) return;
                            // With gone false the view stays VISIBLE at alpha 0, so it still takes
                            // layout space.
                            view.setVisibility(gone ? View.GONE : View.VISIBLE);
                            if (endAction != null) endAction.run();
                        }
                    })
                    .start();
            return;
        }

        // The zero-length animation replaces any alpha animation still running, so the view ends
        // at alpha 0 right away.
        view.animate()
                .alpha(0).setDuration(0)
                .setListener(null)
                .start();
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
        if (endAction != null) endAction.run();
    }

    public static void fadeOut(final View view, int duration, final boolean gone) {
        fadeOut(view, duration, gone, null);
    }

    public static void fadeOut(final View view, final boolean gone) {
        fadeOut(view, getShortAnimTime(view), gone);
    }

    public static void fadeOut(final View view) {
        // Defaults gone to true, as fadeToVisibility does, while fadeOutThenFadeIn and crossFade
        // default it to false.
        fadeOut(view, true);
    }

    /**
     * Fades a view in or out with default animation duration.
     *
     * @see com.lornelia.base.util.ViewUtils#fadeToVisibility(View, boolean, boolean)
     */
    public static void fadeToVisibility(final View view, final boolean visible) {
        fadeToVisibility(view, visible, true);
    }

    /**
     * If `visible` is true, fade in this view from an alpha of 0 to 1,
     * and fade it out otherwise from an alpha of 1 to 0.
     *
     * @param visible
     * animate towards visible or invisible end
     * @param gone
     * this is used in case of `visible` is false
     */
    public static void fadeToVisibility(final View view, final boolean visible, final boolean gone) {
        if (visible) fadeIn(view);
        else fadeOut(view, gone);
    }

    /**
     * Restores alpha, scale, translation and rotation to their identity values but leaves
     * visibility alone; invalidate asks for a redraw with the reset values.
     */
    public static void resetView(View v) {
        v.setAlpha(1.0f);
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
        v.setTranslationX(0.0f);
        v.setTranslationY(0.0f);
        v.setRotation(0.0f);
        v.setRotationX(0.0f);
        v.setRotationY(0.0f);
        v.invalidate();
    }


    /**
     * Measures with a default Paint, so the typeface is the default and textSize is in pixels.
     * getTextBounds gives the tight box around the drawn glyphs, returned as {width, height},
     * which is usually narrower than the text's advance width.
     */
    public static Integer[]  getTextContentSize(String text, float textSize) {
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return new Integer[]{bounds.width(), bounds.height()};
    }
}
