package com.alrodex.cloudgaming.widget.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A LinearLayout that shrinks a little while pressed, so a tap on it shows.
 */
public class BamLinearLayout extends android.widget.LinearLayout {

    /**
     * The layout shows at 95% of its size, children included, while pressed, scaled about its
     * pivot.
     */
    private static final float PRESSED_SCALE = 0.95f;

    public BamLinearLayout(Context context) {
        super(context);
    }

    public BamLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BamLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a clickable layout reacts; a non-clickable one keeps its full size.
        if (isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(PRESSED_SCALE);
                    setScaleY(PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL restores the size too, so a gesture taken by a parent doesn't leave it
                // shrunk.
                case MotionEvent.ACTION_CANCEL:
                    setScaleX(1f);
                    setScaleY(1f);
                    break;
                default:
                    break;
            }
        }
        // Only the look changes; clicks and the return value stay the base class's.
        return super.onTouchEvent(event);
    }
}
