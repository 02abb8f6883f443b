package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Two- and three-finger gestures of the stream view. Two fingers: down, scroll, a quick tap (the
 * right click) and up. Three fingers put down together ask for the keyboard. While the scale
 * detector pinches, the mode is 2 (zoom); with two fingers down it is 1; otherwise 0.
 */
public class MultiTouchDetector {
    public static final int MODE_NONE = 0;
    public static final int MODE_DOUBLE = 1;
    public static final int MODE_ZOOM = 2;

    public interface DoubleTouchListener {
        boolean onDoubleTouchDown(MotionEvent e);

        boolean onDoubleTouchScroll(MotionEvent e2, MotionEvent e);

        boolean onDoubleTouchSingleTap(MotionEvent e);

        boolean onDoubleTouchUp(MotionEvent e);

        void onShowKeyboard();
    }

    /**
     * A two-finger tap may last twice the system tap timeout.
     */
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout() * 2;
    private final DoubleTouchListener listener;
    private final int touchSlop;
    private ScaleGestureDetector scaleDetector;
    private int mode = MODE_NONE;
    private MotionEvent doubleDown;
    private boolean doubleMoved;
    private long doubleDownTime;

    public MultiTouchDetector(Context context, Handler handler, DoubleTouchListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScaleGestureDetector(ScaleGestureDetector detector) {
        this.scaleDetector = detector;
    }

    public int getCurrentMode() {
        return mode;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(ev);
            // The scale detector sees every event first. While it pinches, events stop here and
            // never reach the two-finger branches.
            if (scaleDetector.isInProgress()) {
                mode = MODE_ZOOM;
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer count includes the new finger, so 2 means the second finger has just
                // landed.
                if (ev.getPointerCount() == 2) {
                    mode = MODE_DOUBLE;
                    doubleMoved = false;
                    doubleDownTime = ev.getEventTime();
                    if (doubleDown != null) {
                        doubleDown.recycle();
                    }
                    // The event is copied because the framework reuses the one passed in. The
                    // previous copy is recycled first, and this copy is the scroll origin.
                    doubleDown = MotionEvent.obtain(ev);
                    return listener.onDoubleTouchDown(ev);
                } else if (ev.getPointerCount() == 3) {
                    // A third finger asks for the keyboard whatever the mode; the mode stays at 1.
                    listener.onShowKeyboard();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DOUBLE && ev.getPointerCount() >= 2 && doubleDown != null) {
                    // Movement is measured from the first pointer's position at the two-finger
                    // down. Once past the touch slop, it stays a scroll until the gesture ends.
                    if (Math.abs(ev.getY() - doubleDown.getY()) > touchSlop
                            || Math.abs(ev.getX() - doubleDown.getX()) > touchSlop) {
                        doubleMoved = true;
                    }
                    if (doubleMoved) {
                        return listener.onDoubleTouchScroll(doubleDown, ev);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_DOUBLE && ev.getPointerCount() == 2) {
                    // At pointer up the count still includes the lifting finger. A tap needs no
                    // move past the slop and a lift within TAP_TIMEOUT.
                    if (!doubleMoved && ev.getEventTime() - doubleDownTime <= TAP_TIMEOUT) {
                        listener.onDoubleTouchSingleTap(ev);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the last finger up, or a cancel, ends the gesture; onDoubleTouchUp fires
                // only if mode 1 or 2 was entered.
                boolean wasMulti = mode != MODE_NONE;
                mode = MODE_NONE;
                if (doubleDown != null) {
                    doubleDown.recycle();
                    doubleDown = null;
                }
                if (wasMulti) {
                    listener.onDoubleTouchUp(ev);
                }
                // Returns false for a plain single-finger gesture, leaving it to other handling.
                return wasMulti;
            default:
                return false;
        }
    }
}
