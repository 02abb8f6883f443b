package com.lornelia.gamestream.core.widget.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets the user swipe a view sideways to dismiss it. The view moves and fades with the finger, and
 * a far enough drag or a quick fling slides it off. Its height then collapses and onDismiss is
 * called.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    // Cached ViewConfiguration and system-wide constant values
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animTime;

    // Fixed properties
    private View view;
    private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero
    private Object token;
    private DismissCallback callback;

    // Transient properties
    private float downRawX;
    private float downRawY;
    private boolean swiping;
    private int slopOffset;
    private VelocityTracker velocityTracker;
    private float lastDeltaX;

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to inform its client
     * about a successful dismissal of the view for which it was created.
     */
    public interface DismissCallback {
        /**
         * Called to determine whether the view can be dismissed.
         */
        boolean canDismiss(Object token);

        /**
         * Called when the user has indicated they would like to dismiss the view.
         *
         * @param view  The originating {@link View} to be dismissed.
         * @param token The optional token passed to this object's constructor.
         */
        void onDismiss(View view, Object token);
    }

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given view.
     *
     * @param view     The view to make dismissable.
     * @param token    An optional token/cookie object to be passed through to the callback.
     * @param callback The callback to trigger when the user has indicated that they would like to
     *                 dismiss this view.
     */
    public SwipeDismissTouchListener(View view, Object token, DismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Only fast flings count: 16 times the system minimum, so a scaled minimum of 50 px/s
        // becomes 800 px/s.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // offset because the view is translated during swipe
        event.offsetLocation(lastDeltaX, 0);
        // Width is 0 before layout, so it is re-read until the view reports at least 2 pixels.
        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                if (callback.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Returns false so the view's own click handling still sees the press. With no
                // tracker, canDismiss said no, and the later cases do nothing for this gesture.
                return false;
            }

            // Snap back to full position and opacity and end the gesture.
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                view.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(animTime)
                        .setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                downRawX = 0;
                downRawY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - downRawX;
                velocityTracker.addMovement(event);
                // Velocities are in pixels per second, the same unit as the fling limits.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Drag dismissal needs more than half the width, using integer division (width 301
                // needs over 150), and only after the swipe crossed the slop.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // On a fling the side follows the velocity sign, not the drag distance.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss) {
                    // dismiss
                    view.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Collapse starts only after the slide-out finishes.
                                    collapseAndDismiss();
                                }
                            });
                } else if (swiping) {
                    // cancel
                    view.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animTime)
                            .setListener(null);
                }
                // A null tracker marks that no gesture is in progress.
                velocityTracker.recycle();
                velocityTracker = null;
                lastDeltaX = 0;
                downRawX = 0;
                downRawY = 0;
                swiping = false;
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downRawX;
                float deltaY = event.getRawY() - downRawY;
                // A swipe starts only when horizontal travel exceeds the slop and vertical travel
                // stays under half of it. With slop 16 and dx 30, dy must be under 15.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Subtracting the slop later keeps the view from jumping by the slop distance
                    // when the swipe begins.
                    slopOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                    // Stops a scrolling parent from taking over the horizontal drag.
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // A copied event turned into CANCEL clears the view's pressed state, so the
                    // swipe is not also taken as a click.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    lastDeltaX = deltaX;
                    view.setTranslationX(deltaX - slopOffset);
                    // Opacity drops linearly to 0 at half the width and is clamped to [0, 1]. With
                    // width 400 and dx 100, alpha is 0.5.
                    view.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Shrinks the height to 1 and then calls onDismiss. After that, alpha, translation and the
     * stored height are restored so the view can be shown again.
     */
    private void collapseAndDismiss() {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int heigh = view.getHeight();

        ValueAnimator va = ValueAnimator.ofInt(heigh, 1)
                .setDuration(animTime);

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onDismiss(view, token);
                // Reset view presentation
                view.setAlpha(1f);
                view.setTranslationX(0);
                lp.height = heigh;
                view.setLayoutParams(lp);
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        va.start();
    }
}
