/*
 * Lets the user drag any child of the layout with a ViewDragHelper and, on release, settles it
 * back inside the layout, optionally snapped to a screen edge. Two styled attributes choose the
 * snapping: edgeMode picks the edge, and edgeRatio sets how much of the child stays visible. Touch
 * events reach the helper through onInterceptTouchEvent and onTouchEvent, and onViewReleased picks
 * the target position. computeScroll then drives the settle animation frame by frame. Once a
 * settled position exists, onLayout stops laying out children so they are not reset to their
 * default place.
 */
package com.alrodex.cloudgaming.widget.floatball.moblie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alrodex.cloudgaming.R;

public class DraggableFrameLayout  extends FrameLayout {


    private ViewDragHelper dragHelper;

    /**
     * edgeMode 0 only keeps the child inside the layout, 1 snaps left, 2 snaps right, and 3 snaps
     * to whichever side holds the child's centre. edgeRatio is the fraction of the child width
     * left on screen: with a width of 100 and a ratio of 0.6, left mode gives settledLeft = -40.
     */
    private int edgeMode = 0;
    private float edgeRatio = 1f;
    private int screenWidth;

    /**
     * A value of -1 in both fields means no child has been released yet, and onLayout checks for
     * it.
     */
    private int settledLeft = -1;
    private int settledTop = -1;

    public DraggableFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, 0 for the mode and 1 for the ratio.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DraggableFrameLayout);

        // 0: 贴边模式, 1: 贴边显示比例
        edgeMode = a.getInt(0,0);
        edgeRatio = a.getFloat(1,1f);
        initDragHelper();
    }


    private void initDragHelper() {
        // Read once here, so edge snapping uses the display width from creation time, while the
        // bounds check uses this layout's own size.
        screenWidth = getScreenWidth(getContext());

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child can be captured, and the callbacks below do not clamp it while
                // dragging, so a child may leave the layout until release.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat horizontal movement past touch slop as a
                // drag when deciding to intercept.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                final int childWidth = releasedChild.getWidth();
                final int childHeight = releasedChild.getHeight();

                int left = releasedChild.getLeft();
                int top  = releasedChild.getTop();

                //临界
                settledTop = top < 0 ? 0:top;
                settledLeft = left < 0 ? 0:left;

                if(settledTop + childHeight > getHeight()){
                    settledTop = getHeight() - childHeight;
                }
                if(settledLeft + childWidth > getWidth()){
                    settledLeft = getWidth() - childWidth;
                }

                switch(edgeMode){
                    case 1 : //LEFT EDGE
                        settledLeft = -(int)( childWidth * (1f - edgeRatio) );
                        break;
                    case 2 ://RIGHT EDGE
                        settledLeft = screenWidth - (int) (childWidth * edgeRatio);
                        break;
                    case 3 : //left or right edge
                        // With a screen width of 1080, a child width of 100 and a ratio of 0.5, a
                        // centre past 540 settles at 1080 - 50 = 1030; otherwise it settles at
                        // -50.
                        int center = left + childWidth/2;
                        settledLeft = -(int)( childWidth * ( 1f - edgeRatio) );
                        if(center > screenWidth / 2){
                            settledLeft = screenWidth - (int)( childWidth * edgeRatio );
                        }
                        break;

                }

                // Starts the helper's scroller; the invalidate leads to computeScroll, which
                // animates the move.
                dragHelper.settleCapturedViewAt(settledLeft,settledTop);
                invalidate();
            }

        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the settle, and the view keeps invalidating until continueSettling
        // reports that it has finished.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Claims the gesture only when it lands on a child, so touches on empty space fall through
        // to views below.
        return isTouchOnChild(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Running the normal layout would move the child back to its gravity position and undo the
        // settle.
        if (settledLeft != -1 || settledTop != -1) {
            // don't call super method
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    private boolean isTouchOnChild(MotionEvent event){
        Rect frame = new Rect();
        for(int i=0 ; i < getChildCount() ; i++) {
            View child = getChildAt(i);
            // Uses getX and getY, so a child's current translation and drag offset count toward
            // the hit area.
            frame.set(
                    (int)child.getX() ,
                    (int)child.getY(),
                    (int)child.getX() + child.getWidth(),
                    (int)child.getY() + child.getHeight()
            );
            if(frame.contains((int)event.getX(),(int)event.getY())){
                return true;
            }
        }
        return false;
    }



    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

}
