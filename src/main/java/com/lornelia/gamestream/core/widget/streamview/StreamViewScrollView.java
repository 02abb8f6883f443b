package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the stream view and pans it when it is zoomed in. Panning can be switched off while a
 * finger controls the stream, so the touch is not taken for a pan.
 */
public class StreamViewScrollView extends FrameLayout {
    private boolean scrollEnabled = true;

    public StreamViewScrollView(Context context) {
        super(context);
    }

    public StreamViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * While panning is off, moves through scrollBy are dropped. scrollTo is not overridden and
     * still moves the content.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (scrollEnabled) {
            super.scrollBy(x, y);
        }
    }

    /**
     * Never takes touches from the children, so the stream view always gets the whole gesture,
     * even while panning is on.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
