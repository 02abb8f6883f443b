/*
 * Draws a bitmap scaled to fill the view across one axis and pans it back and forth along that
 * axis, one small step per frame. Each measure pass stores the view size and calls prepareBitmap,
 * which rescales the source, works out how far it can pan and resets the animation state. Each
 * onDraw moves the offset by speed, flips direction at either end and posts another invalidate so
 * drawing repeats. Setting a source requests a new layout, so the bitmap is prepared again.
 */
package com.gigamole.slideimageview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alrodex.cloudgaming.R;

public class SlideImageView extends ImageView {
    /**
     * Size from the last measure pass; maxOffset is the negated overflow of the scaled bitmap past
     * the view.
     */
    private int width, height, maxOffset;
    /**
     * speed is the pixels added to the offset each frame and changes sign at each end; rate keeps
     * the starting value that prepareBitmap restores.
     */
    private float offsetX, offsetY, speed, rate;
    private HorizontalDirection horizontalDirection =HorizontalDirection.LEFT_TO_RIGHT;
    private VerticalDirection verticalDirection = VerticalDirection.TOP_TO_BOTTOM;
    private Bitmap source;
    private Orientation orientation;

    public SlideImageView(Context context) {
        this(context, null);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidedImageView);
        try {
            // A resource id of 0 means no source attribute was given, so the view starts without a
            // bitmap.
            int defSource=a.getResourceId(R.styleable.SlidedImageView_source,0);
            if (defSource!=0){
                setSource(defSource);
            }
            // The default of 0.3 becomes a speed of -0.3 pixels per frame once setRate negates it.
            setRate(a.getFloat(R.styleable.SlidedImageView_rate, 0.3f));
            // Axis 0 means horizontal; any other value means vertical.
            setAxis(a.getInteger(R.styleable.SlidedImageView_axis, 0));
        } finally {
            a.recycle();
        }
        setWillNotDraw(false);
    }
    private void prepareBitmap() {
        // Nothing is prepared until a measure pass has supplied both sizes.
        if (width == 0 || height == 0) {
            return;
        }
        setWillNotDraw(true);
        offsetX = offsetY = 0;
        horizontalDirection =HorizontalDirection.LEFT_TO_RIGHT;
        verticalDirection = VerticalDirection.TOP_TO_BOTTOM;
        speed = rate;
        if (source != null) {
            // scale the bitmap to fill the view across the slide axis; maxOffset is the negative overflow
            if (orientation == Orientation.HORIZONTAL) {
                // Example: an 800x400 source in a 300x200 view scales to 400x200, giving maxOffset
                // -100.
                int tmpMaxWidth = source.getWidth() * height / source.getHeight();
                // The scaled result replaces source, so each later measure pass scales from it
                // rather than from the bitmap first given.
                source = Bitmap.createScaledBitmap(source, tmpMaxWidth, height, false);
                maxOffset = (source.getWidth() - width) * -1;
            } else {
                int tmpMaxHeight = source.getHeight() * width / source.getWidth();
                source = Bitmap.createScaledBitmap(source, width, tmpMaxHeight, false);
                maxOffset = (source.getHeight() - height) * -1;
            }
        } else {
            // Without a source, a blank bitmap of the view size is drawn and maxOffset keeps its
            // earlier value.
            source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        postInvalidate();
        setWillNotDraw(false);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        // bounce the offset between 0 and maxOffset, reversing the speed at each end
        if (orientation == Orientation.HORIZONTAL) {
            if (horizontalDirection ==HorizontalDirection.LEFT_TO_RIGHT) {
                // The end is detected once the rounded offset reaches or passes maxOffset.
                if (Math.round(offsetX) <= maxOffset) {
                    // With speed -0.3 and maxOffset -100, the offset falls from 0 until it rounds
                    // to -100, then speed becomes +0.3 and it climbs back to 0.
                    speed = speed * -1;
                    horizontalDirection =HorizontalDirection.RIGHT_TO_LEFT;
                }
            } else {
                // When maxOffset is 0 the direction flips on every frame and the offset alternates
                // between 0 and 0.3.
                if (Math.round(offsetX) >= 0) {
                    speed = speed * -1;
                    horizontalDirection =HorizontalDirection.LEFT_TO_RIGHT;
                }
            }
            offsetX += speed;
            // The axis that is not sliding is pinned to 0.
            offsetY = 0;
        } else {
            if (verticalDirection == VerticalDirection.TOP_TO_BOTTOM) {
                if (Math.round(offsetY) <= maxOffset) {
                    speed = speed * -1;
                    verticalDirection = VerticalDirection.BOTTOM_TO_TOP;
                }
            } else {
                if (Math.round(offsetY) >= 0) {
                    speed = speed * -1;
                    verticalDirection = VerticalDirection.TOP_TO_BOTTOM;
                }
            }
            offsetX = 0;
            offsetY += speed;
        }
        canvas.drawBitmap(source, offsetX, offsetY, null);
        // Schedules the next frame, so onDraw runs again and the pan continues frame after frame.
        postInvalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the specs whatever their mode, and they must be set before
        // prepareBitmap reads them.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        prepareBitmap();
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void setAxis(Orientation axis) {
        orientation = axis;
        // The current speed becomes the rate that prepareBitmap restores; the bitmap is not
        // rescaled for the new axis until the next measure pass.
        rate = speed;
    }

    private void setAxis(int index) {
        if (index == 0) {
            orientation = Orientation.HORIZONTAL;
        } else {
            orientation = Orientation.VERTICAL;
        }
    }

    public void setSource(Bitmap src) {
        source = src;
        // requestLayout leads to onMeasure, which rescales the new bitmap through prepareBitmap.
        requestLayout();
    }

    public void setSource(int res) {
        // Only BitmapDrawable resources work here; other drawable types fail the cast with a
        // ClassCastException.
        source=((BitmapDrawable)getResources().getDrawable(res)).getBitmap();
        requestLayout();
    }

    public void setSource(Drawable src) {
        source=((BitmapDrawable)src).getBitmap();
        requestLayout();
    }

    public void setRate(float rate) {
        // Stored negated so the offset first moves toward the negative maxOffset; offsets are not
        // reset here.
        this.speed = this.rate = rate * -1;
    }

    public enum Orientation {HORIZONTAL,VERTICAL}
    /**
     * These record which end the offset is heading for, and that decides which bound onDraw
     * checks.
     */
    private enum VerticalDirection {TOP_TO_BOTTOM, BOTTOM_TO_TOP}
    private enum HorizontalDirection {LEFT_TO_RIGHT, RIGHT_TO_LEFT}
}
