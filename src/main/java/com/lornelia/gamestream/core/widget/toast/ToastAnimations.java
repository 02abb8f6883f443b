/*
 * Builds the enter and exit animations for an XToast's view from an integer style: 1 slides from
 * or to above, 3 from or to below, 2 scales on both axes, and any other value fades alpha only.
 * Each call returns a new AnimatorSet of 100 ms that is not started here. Show and hide use the
 * same styles mirrored, so a toast leaves the way it came in.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class ToastAnimations {
    /**
     * Get hide animation
     *
     * @param xToast      XToast
     * @param toastStyles style
     * @return hide animations
     */
    public static AnimatorSet getHideAnimation(XToast xToast, int toastStyles) {
        AnimatorSet animatorSet;
        switch (toastStyles) {
            case 1:
                animatorSet = new AnimatorSet();
                // Slides up by the view's own measured height while fading: with a height of 120
                // px translationY goes from 0 to -120 as alpha goes from 1 to 0, so the view ends
                // just above its resting place. Before the view is measured the height is 0 and
                // only the fade shows.
                animatorSet.playTogether(ObjectAnimator.ofFloat(xToast.getView(), "translationY", 0, -xToast.getView().getMeasuredHeight()), ObjectAnimator.ofFloat(xToast.getView(), "alpha", 1, 0));
                animatorSet.setDuration(100);
                return animatorSet;
            case 3:
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofFloat(xToast.getView(), "translationY", 0, xToast.getView().getMeasuredHeight()), ObjectAnimator.ofFloat(xToast.getView(), "alpha", 1, 0));
                animatorSet.setDuration(100);
                return animatorSet;
            case 2:
                animatorSet = new AnimatorSet();
                // Shrinks to a point; scaling uses the view's pivot, which defaults to its center.
                animatorSet.playTogether(ObjectAnimator.ofFloat(xToast.getView(), "scaleX", 1, 0), ObjectAnimator.ofFloat(xToast.getView(), "scaleY", 1, 0));
                animatorSet.setDuration(100);
                return animatorSet;
            default:
                animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(xToast.getView(), "alpha", 1, 0));
                animatorSet.setDuration(100);
                return animatorSet;
        }
    }

    /**
     * Get show animation
     *
     * @param xToast      XToast
     * @param toastStyles style
     * @return show animation
     */
    public static AnimatorSet getShowAnimation(XToast xToast, int toastStyles) {
        AnimatorSet animatorSet;
        switch (toastStyles) {
            case 1:
                animatorSet = new AnimatorSet();
                // Entry is the reverse of style 1 on hide: the view starts one measured height
                // above and drops to 0 while alpha rises from 0 to 1.
                animatorSet.playTogether(ObjectAnimator.ofFloat(xToast.getView(), "translationY", -xToast.getView().getMeasuredHeight(),
                        0), ObjectAnimator.ofFloat(xToast.getView(), "alpha", 0, 1));
                animatorSet.setDuration(100);
                return animatorSet;
            case 3:
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofFloat(xToast.getView(), "translationY", xToast.getView().getMeasuredHeight(),
                        0), ObjectAnimator.ofFloat(xToast.getView(), "alpha", 0, 1));
                animatorSet.setDuration(100);
                return animatorSet;
            case 2:
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofFloat(xToast.getView(), "scaleX", 0, 1), ObjectAnimator.ofFloat(xToast.getView(), "scaleY", 0, 1));
                animatorSet.setDuration(100);
                return animatorSet;
            default:
                animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(xToast.getView(), "alpha", 0, 1));
                animatorSet.setDuration(100);
                return animatorSet;
        }
    }


}
