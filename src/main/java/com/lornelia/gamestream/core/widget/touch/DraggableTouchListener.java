/*
 * Lets the user drag a view around the screen and reports a click when the pointer barely moves.
 * The same gesture logic runs twice: once in onTouch, and once in a generic-motion listener that
 * the constructor installs on the view. Both paths share the down position, grab offset and tap
 * flag, so each gesture needs an ACTION_DOWN before its moves and release. On a move beyond
 * touchSlop the gesture becomes a drag, and the view is placed at the pointer plus the grab
 * offset, clamped to the display size read at construction. When the target is a
 * NetworkSpeedViewNew, it shows its pressed background on down and move and starts its countdown
 * timer on release.
 */
package com.lornelia.gamestream.core.widget.touch;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew;

public class DraggableTouchListener implements View.OnTouchListener {
    /**
     * Offset from the pointer to the view's top-left at DOWN, which keeps the grab point under the
     * finger; e.g. view x=100 with rawX=130 gives -30, so a pointer at 200 places the view at 170.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Raw pointer position at DOWN, used only for the slop checks.
     */
    private float downX = 0;
    private float downY = 0;
    //屏幕的大小
    private Point screenSize = new Point();
    private View targetView;
    /**
     * Set at DOWN and cleared by the first move past the slop; once cleared it stays false for the
     * rest of the gesture.
     */
    private boolean isTap;
    private ClickListener clickListener;
    /**
     * Distance in pixels, compared with raw screen coordinates.
     */
    private int touchSlop;

    /**
     * Only the generic-motion listener is attached here; onTouch runs only if the caller also sets
     * this object as the view's touch listener.
     */
    public DraggableTouchListener(View btnView, int touchSlop, ClickListener listener) {
        this.clickListener = listener;
        this.targetView = btnView;
        this.touchSlop = touchSlop;
        updateScreenSize();
        this.targetView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                float eventX = event.getRawX();
                float eventY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTap = true;
                        downX = eventX;
                        downY = eventY;
                        offsetX = targetView.getX() - event.getRawX();
                        offsetY = targetView.getY() - event.getRawY();
                        if (targetView instanceof NetworkSpeedViewNew){
                            ((NetworkSpeedViewNew)targetView).setPressedBg();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (targetView instanceof NetworkSpeedViewNew){
                            ((NetworkSpeedViewNew)targetView).setPressedBg();
                        }
                        // Small moves are ignored only while still a tap, so after a drag starts
                        // even one-pixel moves reposition the view.
                        if (Math.abs(eventX - downX) < touchSlop && Math.abs(eventY - downY) < touchSlop && isTap) {
                            isTap = true;
                            break;
                        }

                        isTap = false;
                        float x = event.getRawX() + offsetX;
                        float y = event.getRawY() + offsetY;
                        if (x <= 0) {
                            x = 0;
                        }
                        // Right-edge clamp, e.g. screen width 1080 and view width 200 with x=950
                        // gives 880; it runs after the left clamp, so it wins for a view wider
                        // than the screen.
                        if (targetView.getMeasuredWidth() + x > screenSize.x) {
                            x = screenSize.x - targetView.getMeasuredWidth();
                        }
                        if (targetView.getMeasuredHeight() + y >= screenSize.y) {
                            y = screenSize.y - targetView.getMeasuredHeight();
                        }
                        // The top clamp runs after the bottom clamp, so a view taller than the
                        // screen ends at y=0.
                        if (y <= 0) {
                            y = 0;
                        }

                        targetView.invalidate();
                        targetView.setX(x);
                        targetView.setY(y);
                        targetView.requestLayout();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (targetView instanceof NetworkSpeedViewNew){
                            ((NetworkSpeedViewNew)targetView).startCountDownTimer();
                        }
                        // Only the signed X distance is checked here; the two-axis slop test is
                        // carried over through isTap from the move events.
                        if (eventX - downX < touchSlop && isTap) {
                            if (clickListener != null) {
                                clickListener.onClicked();
                            }
                        }
                        break;
                    default:
                        // Returning false leaves other actions unconsumed.
                        return false;
                }

                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (targetView instanceof NetworkSpeedViewNew){
                    ((NetworkSpeedViewNew)targetView).setPressedBg();
                }
                isTap = true;
                downX = eventX;
                downY = eventY;
                offsetX = targetView.getX() - event.getRawX();
                offsetY = targetView.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (targetView instanceof NetworkSpeedViewNew){
                    ((NetworkSpeedViewNew)targetView).setPressedBg();
                }
                if (Math.abs(eventX - downX) < touchSlop && Math.abs(eventY - downY) < touchSlop && isTap) {
                    isTap = true;
                    break;
                }

                isTap = false;
                float x = event.getRawX() + offsetX;
                float y = event.getRawY() + offsetY;
                if (x <= 0) {
                    x = 0;
                }
                if (targetView.getMeasuredWidth() + x > screenSize.x) {
                    x = screenSize.x - targetView.getMeasuredWidth();
                }
                if (targetView.getMeasuredHeight() + y >= screenSize.y) {
                    y = screenSize.y - targetView.getMeasuredHeight();
                }
                if (y <= 0) {
                    y = 0;
                }
                targetView.setX(x);
                targetView.setY(y);
                targetView.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (targetView instanceof NetworkSpeedViewNew){
                    ((NetworkSpeedViewNew)targetView).startCountDownTimer();
                }
                if (eventX - downX < touchSlop && isTap) {
                    if (clickListener != null) {
                        clickListener.onClicked();
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Fills screenSize from the window manager's default display; this size is the only bound used
     * for clamping.
     */
    private void updateScreenSize() {
        WindowManager wm = (WindowManager) targetView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(screenSize);
    }

    /**
     * Called on release when the gesture never left the slop; a null listener is skipped.
     */
    public interface ClickListener {
        void onClicked();
    }
}
