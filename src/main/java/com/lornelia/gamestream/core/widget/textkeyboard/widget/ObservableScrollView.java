/*
 * A ScrollView that reports, through one optional listener, when a finger has moved more than 50
 * pixels from where it went down; it only watches events in onInterceptTouchEvent and then defers
 * to ScrollView, so scrolling itself is unchanged.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private float lastRawX;//上次触摸点在屏幕中的x坐标
    private float lastRawY;//上次触摸点在屏幕中的y坐标
    private OnScrollListener scrollCallback;//滑动监听回调

    public ObservableScrollView(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {    //按下，记录初始位置
            lastRawX = ev.getRawX();
            lastRawY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) { //移动，判断偏移值
            // Offsets are measured from the DOWN point, because lastRawX and lastRawY are only set
            // on ACTION_DOWN; touching at y=200 and moving to y=260 gives 60, over the threshold,
            // and every later MOVE still beyond 50 calls onScroll again.
            float absRawX = Math.abs(ev.getRawX() - lastRawX);
            float absRawY = Math.abs(ev.getRawY() - lastRawY);
            if (absRawX > 50 || absRawY > 50) {  //手指移动距离大于50时，执行回调
                if (scrollCallback != null) {
                    scrollCallback.onScroll();
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 封装滑动监听
     *
     * @param callback
     */
    public void setScrollCallback(OnScrollListener callback) {
        scrollCallback = callback;
    }

    public interface OnScrollListener {
        /**
         * 手指移动距离超过阈值时回调
         */
        void onScroll();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
