package com.lornelia.base.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a bottom sheet's content up into view and down out of it. */
public class SlideUtil {
    /**
     * Both directions take 250 ms.
     */
    private static final long DURATION = 250;

    public interface AnimationListener {
        void onFinish();
    }

    public static void slideToUp(View view) {
        // RELATIVE_TO_SELF values are fractions of the view's own height: from one full height
        // below its place (1) up to its place (0).
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(DURATION);
        // Keeps the end position drawn. This is a view animation, so layout and touch area stay
        // where the view was laid out.
        a.setFillAfter(true);
        view.startAnimation(a);
    }

    public static void slideToDown(View view, final AnimationListener listener) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        a.setDuration(DURATION);
        a.setFillAfter(true);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once the slide ends; a null listener is allowed.
                if (listener != null) listener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(a);
    }
}
