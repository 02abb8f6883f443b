/*
 * Builds and immediately starts a translationY animation on a view, with an optional interpolator
 * and an optional listener.
 */
package com.lornelia.gamestream.core.widget.motion.keymap;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * 描述：动画helper
 */
public class AnimationHelper {

    /**
     * Same as the six-argument form with no listener.
     */
    public static ObjectAnimator yScroll(View target, int dur, int fromY, int toY, TimeInterpolator interpolator) {
        return yScroll(target, dur, fromY, toY, interpolator, null);
    }

    public static ObjectAnimator yScroll(View target, int dur, int fromY, int toY, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        // The int endpoints are widened to float for the translationY property. The animator is
        // already running when it is returned, so callers can only adjust or cancel it.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(target, "translationY", fromY, toY);
        animator.setDuration(dur);
        if (interpolator != null)
            animator.setInterpolator(interpolator);
        if (listener != null)
            animator.addListener(listener);
        animator.start();
        return animator;
    }
}
