/*
 * ViewPager whose paging can be switched off with setLocked. While locked it neither intercepts
 * nor handles touch events, so swipes do not change pages.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FriendlyViewPager extends ViewPager {

    private boolean locked = false;

    public FriendlyViewPager(Context context) {
        super(context);
    }

    public FriendlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否锁住
     * @return 是否锁住
     */
    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            // An IllegalArgumentException from the pager's own intercept is printed and treated as
            // not intercepting.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits, so super never sees the event while locked.
        return !locked && super.onTouchEvent(ev);
    }

    /**
     * 设置锁定
     * @param locked 锁
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
