package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A key inside a scrolling row: its press waits until the finger is known not to scroll the row.
 * A finger that moves more than the touch slop scrolls the row and presses nothing; one that
 * stays presses on release (down and up together) or after the tap timeout.
 */
public class KeyboardDelay extends Keyboard {
    private ObservableScrollView scrollView;
    private float downX, downY;
    private boolean scrolling;
    private boolean pressedSent;
    private final Runnable pressLater = new Runnable() {
        @Override
        public void run() {
            sendPress();
        }
    };

    public KeyboardDelay(Context context) {
        super(context);
    }

    public KeyboardDelay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDelay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(ObservableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void sendPress() {
        if (!pressedSent && !scrolling) {
            pressedSent = true;
            // The made-up down sits at the original touch point with zero times. It is recycled as
            // soon as the parent has handled it.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0);
            super.onTouchEvent(down);
            down.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Function keys, and keys with no scroll row set, press at once.
        if (scrollView == null || isFunctionKey()) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                scrolling = false;
                pressedSent = false;
                // A finger still within the slop after the tap timeout counts as a press.
                postDelayed(pressLater, ViewConfiguration.getTapTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // After the press has been sent, moving no longer turns into a scroll.
                if (!pressedSent && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    scrolling = true;
                    removeCallbacks(pressLater);
                    // Let the row scroll from here on.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // From here on the key refuses the gesture and presses nothing.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(pressLater);
                if (!scrolling) {
                    // A quick tap sends the held-back down now and then the real up, so the key
                    // sees a full press.
                    sendPress();
                    super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pressLater);
                // A cancel reaches the key only if the key saw a down, so it never gets a cancel
                // without a matching down.
                if (pressedSent) {
                    super.onTouchEvent(event);
                }
                return true;
            default:
                return true;
        }
    }
}
