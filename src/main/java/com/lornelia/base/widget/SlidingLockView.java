/*
 * A horizontal slide-to-unlock control that draws a track, a tips string and a draggable thumb
 * bitmap, and notifies a listener once the thumb reaches the end of the track. The constructor
 * reads the styled attributes and decodes both thumb bitmaps. onMeasure then rescales those
 * bitmaps to the measured height. onDraw picks the idle, dragging or unlocked look from
 * slideOffset, the one position that onTouchEvent, the clamp helper, the snap-back animator and
 * restLock all write. A drag must begin on the thumb, and releasing it short of the end animates
 * it back toward zero.
 */
package com.lornelia.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;

public class SlidingLockView extends View {
    private Matrix scaleMatrix;
    private Paint textPaint;
    private Paint successTrackPaint;
    private Paint idleTrackPaint;
    private String tipsText;
    private String successTipsText;
    /**
     * Resource ids read from attributes; -1 means the attribute was absent, which the initializer
     * rejects.
     */
    private int unlockDrawableId;
    private int lockedDrawableId;
    /**
     * Horizontal inset subtracted from touch x and twice from the width to get the track length;
     * defaults to 1 px when unset.
     */
    private int radius;
    private int tipsTextColor;
    private int tipsTextSize;
    private Bitmap unlockedBitmap;
    private Bitmap lockedBitmap;
    private Rect textBounds = new Rect();
    private RectF sliderRect = new RectF();
    private RectF backgroundRect = new RectF();
    private OnOpenLockListener openLockListener;

    private boolean dragging = false;
    /**
     * Thumb position in pixels, read by onDraw and the hit test; below 0 draws the thumb at the
     * left edge, and at or past trackWidth minus the thumb width it draws the unlocked state.
     */
    private float slideOffset;
    /**
     * Track corner radii, derived in onMeasure from the scaled thumb width.
     */
    private int cornerRadiusX, cornerRadiusY;

    public SlidingLockView(Context context) {
        this(context, null);
    }

    public SlidingLockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both drawable ids are checked before recycle, so a missing one throws
        // IllegalArgumentException with the TypedArray left unrecycled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DLSlidingView,
                defStyleAttr, 0);
        unlockDrawableId = ta.getResourceId(R.styleable.DLSlidingView_lock_unlock_drawable, -1);
        lockedDrawableId = ta.getResourceId(R.styleable.DLSlidingView_lock_locked_drawable, -1);
        radius = ta.getDimensionPixelOffset(R.styleable.DLSlidingView_lock_radius, 1);
        tipsText = ta.getString(R.styleable.DLSlidingView_lock_tips_txt);
        successTipsText = ta.getString(R.styleable.DLSlidingView_lock_tips_success_txt);
        tipsTextColor = ta.getColor(R.styleable.DLSlidingView_lock_tips_txt_color, Color.BLACK);
        tipsTextSize = ta.getDimensionPixelSize(R.styleable.DLSlidingView_lock_tips_txt_size, 12);
        if (unlockDrawableId == -1) {
            throw new IllegalArgumentException("Please set unLockDrawableId");
        } else if (lockedDrawableId == -1) {
            throw new IllegalArgumentException("Please set lockedDrawableId");
        }
        ta.recycle();

        initPaintsAndBitmaps();
    }

    private void initPaintsAndBitmaps() {
        scaleMatrix = new Matrix();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(tipsTextSize);
        textPaint.setColor(tipsTextColor);

        successTrackPaint = new Paint();
        successTrackPaint.setColor(Color.parseColor("#41d85e"));
        successTrackPaint.setAntiAlias(true);

        idleTrackPaint = new Paint();
        idleTrackPaint.setColor(Color.parseColor("#d6d6d6"));
        idleTrackPaint.setAntiAlias(true);

        // Decoded at source size here; onMeasure replaces both with copies scaled to the view
        // height.
        unlockedBitmap = BitmapFactory.decodeResource(getResources(), unlockDrawableId);
        lockedBitmap = BitmapFactory.decodeResource(getResources(), lockedDrawableId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textBounds first holds the clip rectangle so width and height can be taken, then is
        // reused for the text measurement below.
        canvas.getClipBounds(textBounds);
        int height = textBounds.height();
        int width = textBounds.width();

        //drawText
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.getTextBounds(tipsText, 0, tipsText.length(), textBounds);
        // Centers the glyph box rather than the pen origin, e.g. width 300, text width 100, left 2
        // gives x = 150 - 50 - 2 = 98.
        float textX = (width / 2f) - (textBounds.width() / 2f) - textBounds.left;
        float textY =
                (height / 2f) + (textBounds.height() / 2f) - textBounds.bottom;

        // E.g. width 400 and radius 10 give trackWidth 380; with a 60 px thumb the unlocked
        // threshold is 380 - 60 = 320.
        int trackWidth = getWidth() - radius * 2;

        sliderRect.left = 10;
        // The success fill grows with the thumb, reaching 20 px past slideOffset.
        sliderRect.right = (int) slideOffset + 20;
        sliderRect.top = 0;
        sliderRect.bottom = lockedBitmap.getHeight();

        textPaint.setColor(tipsTextColor);

        backgroundRect.left = 10;
        backgroundRect.right = trackWidth;
        backgroundRect.top = 0;
        backgroundRect.bottom = lockedBitmap.getHeight();
        canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, idleTrackPaint);
        canvas.drawText(tipsText, textX, textY, textPaint);

        if (slideOffset < 0) {
            canvas.drawBitmap(lockedBitmap, 0, 0, textPaint);
        } else if (slideOffset >= (trackWidth - lockedBitmap.getWidth())) {
            canvas.drawRoundRect(sliderRect, cornerRadiusX, cornerRadiusY, successTrackPaint);
            canvas.drawBitmap(unlockedBitmap, (trackWidth - lockedBitmap.getWidth()), 0, textPaint);
            textPaint.getTextBounds(successTipsText, 0, successTipsText.length(), textBounds);
            textX = (width / 2f) - (textBounds.width() / 2f) - textBounds.left;
            textY = (height / 2f) + (textBounds.height() / 2f) - textBounds.bottom;
            textPaint.setColor(Color.WHITE);
            canvas.drawText(successTipsText, textX, textY, textPaint);
        } else {
            canvas.drawRoundRect(sliderRect, cornerRadiusX, cornerRadiusY, successTrackPaint);
            if (dragging) {
                // While dragging, the thumb is drawn centered on the offset once that is past half
                // the thumb width; before that its left edge stays at the offset so it does not go
                // off the left side.
                if (slideOffset > lockedBitmap.getWidth() / 2) {
                    canvas.drawBitmap(lockedBitmap, slideOffset - lockedBitmap.getWidth() / 2, 0,
                            textPaint);
                } else {
                    canvas.drawBitmap(lockedBitmap, slideOffset, 0, textPaint);
                }
            } else {
                canvas.drawBitmap(lockedBitmap, slideOffset, 0, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scale comes from height alone and is applied to an imageSize square, so the source must
        // be at least as wide as it is tall or createBitmap throws; each measure pass rescales the
        // current bitmaps, so their height keeps tracking the measured height.
        int imageSize = unlockedBitmap.getHeight();
        float scaleX1 = (getMeasuredHeight() * 1.0f) / imageSize;
        scaleMatrix.setScale(scaleX1, scaleX1);
        unlockedBitmap = Bitmap.createBitmap(unlockedBitmap, 0, 0, imageSize, imageSize, scaleMatrix, true);
        lockedBitmap = Bitmap.createBitmap(lockedBitmap, 0, 0, imageSize, imageSize, scaleMatrix, true);
        // E.g. measured height 120 from a 60 px source gives scale 2, a 120 px bitmap and radii
        // 120 / 19 = 6 by integer division.
        cornerRadiusX = cornerRadiusY = lockedBitmap.getWidth() / 19;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A press off the thumb clears dragging, so the later MOVE and UP events in that
                // gesture are ignored.
                if (isTouchOnSlider(x, event.getY())) {
                    slideOffset = x - radius;
                    dragging = true;
                    invalidate();
                } else {
                    dragging = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return true;

                int trackWidth = getWidth() - radius * 2;
                // Clamps the offset to 0..trackWidth, so the thumb cannot be pushed past either
                // end.
                setSlideOffset(event.getX(), trackWidth);
                invalidate();

                // Reaching the threshold ends the drag, snaps the offset to the full track and
                // fires the listener; dragging is false afterward, so the matching UP returns
                // early and does not notify again.
                if (slideOffset >= (trackWidth - lockedBitmap.getWidth())) {
                    dragging = false;
                    slideOffset = trackWidth;
                    invalidate();
                    if (openLockListener != null) {
                        openLockListener.onOpenLocked(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) return true;
                dragging = false;
                trackWidth = getWidth() - radius * 2;
                if (slideOffset >= (trackWidth - lockedBitmap.getWidth())) {
                    if (openLockListener != null) {
                        openLockListener.onOpenLocked(true);
                    }
                }
                trackWidth = getWidth() - radius * 2;
                // Releases short of trackWidth minus half the thumb width animate back; e.g. with
                // trackWidth 380 and a 60 px thumb, an offset below 350 snaps back.
                if (slideOffset < (trackWidth - lockedBitmap.getWidth() / 2)) {
                    animateSliderBack();
                }
                break;
        }
        // Only UP reaches the superclass call; DOWN and MOVE return true directly to keep the
        // gesture.
        return super.onTouchEvent(event);
    }

    private boolean isTouchOnSlider(float touchX, float touchY) {
        // The thumb is the locked bitmap drawn from slideOffset; radius may be unset (1 px).
        return touchX >= slideOffset && touchX <= slideOffset + lockedBitmap.getWidth();
    }

    private void setSlideOffset(float touchX, float max) {
        slideOffset = touchX - radius;
        if (slideOffset < 0) {
            slideOffset = 0;
        } else if (slideOffset > max) {
            slideOffset = max;
        }
    }

    /**
     * Sets the offset to zero and redraws; the dragging flag is left as it is.
     */
    public void restLock() {
        slideOffset = 0;
        invalidate();
    }

    private void animateSliderBack() {
        // Starts half a thumb width left of the current offset, so the first frames can be
        // negative and draw the thumb at the left edge, then eases to 0 over 400 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(slideOffset - lockedBitmap.getWidth() / 2,
                0);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public interface OnOpenLockListener {
        void onOpenLocked(boolean isOpenLocked);
    }

    public void setOnOpenLockListener(OnOpenLockListener openLockListener) {
        this.openLockListener = openLockListener;
    }
}
