package com.lornelia.gamestream.core.widget.swipe;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be swiped away sideways: past half its width (or flung) it slides out and the
 * callback dismisses it; otherwise it springs back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallback {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View view;
    private final Object token;
    private final DismissCallback callback;
    private final int slop;
    private final int minFling;
    private float downX;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View view, Object token, DismissCallback callback) {
        this.view = view;
        this.token = token;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        slop = vc.getScaledTouchSlop();
        // Sixteen times the platform minimum, so only a hard fling dismisses. For example, a
        // minimum of 50 px/s needs more than 800 px/s.
        minFling = vc.getScaledMinimumFlingVelocity() * 16;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, so the view's own translation does not change the measured
                // distance.
                downX = ev.getRawX();
                swiping = false;
                // When the view cannot be dismissed, no tracker is made and every later event of
                // the gesture returns false.
                if (callback.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                // Down is never consumed, so the view still gets its clicks.
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(ev);
                float dx = ev.getRawX() - downX;
                if (Math.abs(dx) > slop) {
                    swiping = true;
                }
                if (swiping) {
                    view.setTranslationX(dx);
                    // Fades to fully transparent at half the width. For example, width 400 and dx
                    // 100 give alpha 0.5. max(1, width) avoids dividing by zero before layout.
                    view.setAlpha(Math.max(0f, 1f - 2f * Math.abs(dx) / Math.max(1, view.getWidth())));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    return false;
                }
                float dx = ev.getRawX() - downX;
                velocityTracker.addMovement(ev);
                // Velocity is in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                // A cancel never dismisses; the view springs back.
                boolean dismiss = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(dx) > view.getWidth() / 2f || Math.abs(velocityTracker.getXVelocity()) > minFling);
                velocityTracker.recycle();
                velocityTracker = null;
                if (dismiss) {
                    view.animate().translationX(dx > 0 ? view.getWidth() : -view.getWidth()).alpha(0).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // Translation and alpha are reset after the callback, so a
                                    // reused view shows normally again.
                                    callback.onDismiss(view, token);
                                    view.setTranslationX(0);
                                    view.setAlpha(1);
                                }
                            });
                } else {
                    view.animate().translationX(0).alpha(1).setDuration(200);
                }
                boolean wasSwiping = swiping;
                swiping = false;
                // The up is consumed only when it ended a swipe, so a plain tap still reaches
                // click handling.
                return wasSwiping;
            }
            default:
                return false;
        }
    }
}
