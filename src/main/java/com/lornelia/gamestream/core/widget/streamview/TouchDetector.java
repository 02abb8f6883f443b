package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * One-finger gestures of the stream view: down, up, single tap, double tap, long press (and its
 * release) and scroll. onState reports the touch state (1 down, 2 long press, 0 up) with the point.
 * Only the first finger counts; a second finger ends the gesture without a tap.
 */
public class TouchDetector {

    /**
     * Every callback does nothing and returns false by default, so a subclass overrides only what
     * it needs.
     */
    public static class TouchGestureListener {
        public boolean onDown(MotionEvent e) { return false; }
        public boolean onUp(MotionEvent e) { return false; }
        public void onLongPress(MotionEvent e) { }
        public void onLongPressUp(MotionEvent e) { }
        public boolean onSingleTapUp(MotionEvent e) { return false; }
        /** e2 is the down event, e1 the current one. */
        public boolean onScroll(MotionEvent e2, MotionEvent e1, float distanceX, float distanceY) { return false; }
        public boolean onDoubleTap(MotionEvent e) { return false; }
        public void onState(int state, float x, float y) { }
    }

    private static final int LONG_PRESS = 1;
    private static final int TAP = 2;
    /**
     * Both timeouts are read once, when the class loads, from the platform defaults.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private final TouchGestureListener listener;
    private final Handler handler;
    private final int touchSlopSquare;
    private final boolean doubleTapEnabled;
    private MotionEvent downEvent;
    private MotionEvent pendingTap;
    private float lastX, lastY;
    private boolean moved;
    private boolean longPressing;
    private boolean multi;
    private long lastTapUpTime;

    public TouchDetector(Context context, TouchGestureListener listener, Handler handler, boolean doubleTapEnabled) {
        this.listener = listener;
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Squared so the move test can compare dx*dx + dy*dy without a square root. For example, a
        // slop of 8 px gives 64.
        this.touchSlopSquare = slop * slop;
        this.doubleTapEnabled = doubleTapEnabled;
        // Messages run on the given handler's looper, or on the main looper when it is null. Timed
        // callbacks reach the listener on that thread.
        Looper looper = handler != null ? handler.getLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // The long press fires only if the finger is still down, has stayed within the
                // slop, and no second finger has come.
                if (msg.what == LONG_PRESS && downEvent != null && !moved && !multi) {
                    longPressing = true;
                    TouchDetector.this.listener.onLongPress(downEvent);
                    TouchDetector.this.listener.onState(2, downEvent.getX(), downEvent.getY());
                } else if (msg.what == TAP && pendingTap != null) {
                    // The held tap is a copy owned here. It is recycled right after the listener
                    // has seen it.
                    TouchDetector.this.listener.onSingleTapUp(pendingTap);
                    pendingTap.recycle();
                    pendingTap = null;
                }
            }
        };
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture replaces the previous copy, and the old one is recycled first so
                // it does not leak.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                lastX = ev.getX();
                lastY = ev.getY();
                moved = false;
                longPressing = false;
                multi = false;
                // Drops a long press left over from an earlier gesture before arming a new one.
                handler.removeMessages(LONG_PRESS);
                handler.sendEmptyMessageDelayed(LONG_PRESS, LONG_PRESS_TIMEOUT);
                listener.onState(1, ev.getX(), ev.getY());
                return listener.onDown(ev);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger blocks long press, scroll and tap until the next ACTION_DOWN
                // clears it.
                multi = true;
                handler.removeMessages(LONG_PRESS);
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (downEvent == null || multi) {
                    return false;
                }
                float dx = ev.getX() - downEvent.getX();
                float dy = ev.getY() - downEvent.getY();
                if (!moved && dx * dx + dy * dy > touchSlopSquare) {
                    moved = true;
                    // Once a long press has begun, moving drags the pressed point. The timer has
                    // already fired, so it is left alone.
                    if (!longPressing) {
                        handler.removeMessages(LONG_PRESS);
                    }
                }
                boolean handled = false;
                if (moved || longPressing) {
                    // Distances are previous minus current position. For example, last x 100 and
                    // now 110 give distanceX -10.
                    handled = listener.onScroll(downEvent, ev, lastX - ev.getX(), lastY - ev.getY());
                }
                lastX = ev.getX();
                lastY = ev.getY();
                return handled;
            }
            case MotionEvent.ACTION_UP: {
                handler.removeMessages(LONG_PRESS);
                boolean handled;
                // State 0 is reported before any tap or long-press callback.
                listener.onState(0, ev.getX(), ev.getY());
                if (longPressing) {
                    longPressing = false;
                    listener.onLongPressUp(ev);
                    handled = true;
                } else if (!moved && !multi) {
                    long now = ev.getEventTime();
                    // A second tap within DOUBLE_TAP_TIMEOUT of the first tap's up swallows the
                    // held single tap and reports a double tap in its place.
                    if (doubleTapEnabled && pendingTap != null && now - lastTapUpTime <= DOUBLE_TAP_TIMEOUT) {
                        handler.removeMessages(TAP);
                        pendingTap.recycle();
                        pendingTap = null;
                        handled = listener.onDoubleTap(ev);
                    } else if (doubleTapEnabled) {
                        // With double tap on, a single tap is held back until DOUBLE_TAP_TIMEOUT
                        // passes without a second one, so it always arrives late.
                        pendingTap = MotionEvent.obtain(ev);
                        handler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                        handled = true;
                    } else {
                        handled = listener.onSingleTapUp(ev);
                    }
                    // This is also set after a double tap. pendingTap is null by then, so a third
                    // quick tap starts a new single tap and not another double.
                    lastTapUpTime = now;
                } else {
                    handled = false;
                }
                // onUp comes on every up, after the tap has been decided.
                listener.onUp(ev);
                return handled;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a long press but reports no tap. A single tap already held still
                // fires.
                handler.removeMessages(LONG_PRESS);
                if (longPressing) {
                    longPressing = false;
                    listener.onLongPressUp(ev);
                }
                listener.onState(0, ev.getX(), ev.getY());
                return false;
            default:
                return false;
        }
    }
}
