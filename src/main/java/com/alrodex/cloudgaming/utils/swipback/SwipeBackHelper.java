package com.alrodex.cloudgaming.utils.swipback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe from the left edge to go back: the page follows the finger, and released past a third
 * of the width it slides out and the activity finishes; otherwise it slides back. The activity
 * hands its touch events here (dispatch first, then its own onTouchEvent).
 */
public class SwipeBackHelper {

    private final Activity activity;
    private final float edge;
    private float downX;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
        edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                activity.getResources().getDisplayMetrics());
    }

    private View page() {
        return activity.findViewById(android.R.id.content);
    }

    /** true when the event is part of a back swipe and so is taken from the page. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View page = page();
        if (page == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                tracking = downX <= edge;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getRawX() - downX;
                if (!dragging && dx > edge / 2) {
                    dragging = true;
                }
                if (dragging) {
                    page.setTranslationX(Math.max(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                tracking = false;
                dragging = false;
                if (wasDragging) {
                    release(page, ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    public boolean onDispatchTouchEvent(MotionEvent ev) {
        return dispatchTouchEvent(ev);
    }

    /** Ends a swipe the page did not take (the finger lifted outside the page's views). */
    public void onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dispatchTouchEvent(ev);
        }
    }

    private void release(final View page, boolean lifted) {
        int width = page.getWidth();
        if (lifted && width > 0 && page.getTranslationX() > width / 3f) {
            page.animate().translationX(width).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }).start();
        } else {
            page.animate().translationX(0).setDuration(200).setListener(null).start();
        }
    }
}
