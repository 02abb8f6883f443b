package com.lornelia.base.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The picture of a gallery page: an image view that reports a single tap on it, with where it was.
 * A drag is not a tap, so a swipe still turns the page of the pager around it.
 */
public class PhotoView extends AppCompatImageView {

    private OnViewTapListener viewTapListener;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes the view receive the following moves and up; a plain
                // image view would decline them and no tap would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires only on an up without movement past touch slop, so a drag is not a tap.
                // Nothing here blocks parent interception, so the pager still gets swipes.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The image view's own handling runs only for events the detector did not consume.
        return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
