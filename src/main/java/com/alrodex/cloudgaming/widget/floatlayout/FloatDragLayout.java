package com.alrodex.cloudgaming.widget.floatlayout;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The in-activity float ball's frame: the user drags it anywhere in its parent, and on release
 * it snaps to the nearer side. A touch that doesn't move is a click.
 */
public class FloatDragLayout extends FrameLayout {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public FloatDragLayout(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Every touch is taken from the children, so the frame drags and clicks as one.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Consuming DOWN is what delivers the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Dragging begins past the system touch slop, measured from the DOWN point. It
                // then lasts until the next DOWN.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Keeps the frame inside its parent. If it is larger than the parent, the
                    // negative limit pins it at 0.
                    setX(clamp(startX + dx, parentWidth() - getWidth()));
                    setY(clamp(startY + dy, parentHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Compares the left edge with half the free width. For example, a parent of
                    // 1080 and a view of 200 give a middle of 440.
                    float middle = (parentWidth() - getWidth()) / 2f;
                    // Only x animates to the side; y stays where it was dropped.
                    animate().x(getX() < middle ? 0 : parentWidth() - getWidth()).setDuration(200).start();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither clicks nor snaps; the frame stays where it was
                // dragged.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float clamp(float value, float max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private int parentWidth() {
        View parent = (View) getParent();
        // When not inside a ViewGroup, the screen size is used instead.
        return parent instanceof ViewGroup ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int parentHeight() {
        View parent = (View) getParent();
        return parent instanceof ViewGroup ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
