/*
 * Forwards each fling's vertical velocity to the wheel's scrollBy, so a fling scrolls the wheel;
 * horizontal velocity is ignored.
 */
package com.lornelia.base.widget.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lornelia.base.widget.wheelview.WheelView;

public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.wheelView.scrollBy(velocityY);
        // Returning true tells the GestureDetector the fling was handled.
        return true;
    }
}
