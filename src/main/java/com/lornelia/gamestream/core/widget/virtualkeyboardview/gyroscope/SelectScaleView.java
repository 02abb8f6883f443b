/*
 * Draws a horizontal scale of evenly spaced ticks with a draggable thumb that snaps to the nearest
 * tick and reports that tick's index. Attributes read at construction supply the background and
 * thumb images, the tick colour, the thumb radius, the default index and the snap interpolator.
 * onLayout turns the view size into tick positions, and onDraw paints the background, the ticks
 * and the thumb in that order. Touch handling moves thumbX directly while dragging, and
 * animateThumbTo snaps it on release or tap, calling the listener once the animation ends. thumbX,
 * stepWidth and ticks are shared by layout, touch and drawing, so touch relies on values computed
 * by the first layout.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 刻度选择条，背景与滑块以位图绘制
 */
public class SelectScaleView extends View {
    /**
     * Height inside the vertical padding; it is only used to centre the background bitmap
     * vertically.
     */
    private int contentHeight;
    /**
     * Horizontal span between the first and last tick: the width minus padding and minus one thumb
     * diameter, so the thumb fits at both ends.
     */
    private int trackWidth;
    private int stepWidth;

    /**
     * One point per tick, rebuilt on each layout; x is the snap target and y is the top of the
     * tick line.
     */
    private List<Point> ticks = new ArrayList<>();
    private int backgroundTop;
    private int defaultIndex = 0;
    private Point lastPoint;
    private TimeInterpolator interpolator = null;
    private ScaleSelectListener listener;
    private Paint bitmapPaint;
    private Paint linePaint;
    private Paint thumbPaint;
    private int lastTouchX;
    private int lastTouchY;
    private boolean dragging = false;
    /**
     * Drawing source codes set in readAttributes: 2 for a BitmapDrawable's own bitmap, 3 for a
     * drawable rasterized by drawableToBitmap, and 4 for nothing drawn; thumbType uses the same
     * codes.
     */
    private int backgroundType = 4;
    private int thumbType = 4;
    private int thumbRadius;
    /**
     * -1 marks a thumb not yet placed, so the first layout puts it on defaultIndex while later
     * layouts keep its current x.
     */
    private int thumbX = -1;
    /**
     * Thumb centre y and hit-test centre; it is half the full view height, not half of the padded
     * content.
     */
    private int centerY = 0;
    private Bitmap backgroundBitmap;
    private Bitmap thumbBitmap;
    private int lineColor;
    private int tickLength;
    /**
     * Number of ticks including both ends; stepWidth divides the track into tickCount - 1 gaps.
     */
    private int tickCount = 10;

    public SelectScaleView(Context context) {
        this(context, null);
    }

    public SelectScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes must be read before the paints are built because linePaint takes lineColor from
     * them.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        lastPoint = new Point();
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(3);
        linePaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed on every layout, so both size changes and setLattice rebuild the
        // ticks.
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        trackWidth = getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
        if (backgroundBitmap != null) {
            // backgroundTop is only updated when a bitmap exists; otherwise it stays 0 and ticks
            // start 3 dp below the top padding.
            backgroundTop = (contentHeight - backgroundBitmap.getHeight()) / 2;
            tickLength = backgroundBitmap.getHeight() - CommonUtils.dip2px(getContext(), 3);
        } else {
            tickLength = CommonUtils.dip2px(getContext(), 13);
        }
        // Example: width 300 px, no padding and thumbRadius 33 give trackWidth 234; with 10 ticks
        // stepWidth is 234 / 9 = 26, so ticks sit at x = 33, 59, and so on up to 267. Integer
        // division can leave the last tick a few pixels short of the track end.
        stepWidth = trackWidth / (tickCount - 1);

        ticks.clear();
        int start = getPaddingLeft() + thumbRadius;
        for (int i = 0; i < tickCount; i++) {
            lastPoint = new Point();
            lastPoint.x = start + stepWidth * i;
            // Ticks start 3 dp below the background top, and tickLength is the bitmap height minus
            // those 3 dp, so the lines end at the bitmap's bottom edge.
            lastPoint.y = getPaddingTop() + backgroundTop + CommonUtils.dip2px(getContext(), 3);
            ticks.add(lastPoint);
        }
        if (thumbX == -1) {
            if (ticks.size() > 0) {
                thumbX = ticks.get(defaultIndex).x;
            } else {
                thumbX = getWidth() / 2;
            }
        }
        centerY = getHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                // A drag only starts when the press lands on the thumb; otherwise the gesture can
                // still count as a tap on release.
                dragging = isTouchOnThumb(lastTouchX, lastTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the x delta since the previous event, without clamping, so the
                    // thumb can be dragged past either end until release snaps it back inside.
                    int moveLen = (int) (event.getX() - lastTouchX);
                    lastTouchX = (int) event.getX();
                    thumbX += moveLen;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    animateThumbTo(thumbX);
                } else {
                    // A release within 10 px of the press on both axes counts as a tap and snaps
                    // the thumb to the tick nearest the tapped x.
                    boolean click = Math.abs(event.getX() - lastTouchX) < 10 && Math.abs(event.getY() - lastTouchY) < 10;
                    if (click) {
                        animateThumbTo((int) event.getX());
                    }
                }
                break;
        }
        // Returning true for every event keeps the MOVE and UP events coming to this view after
        // DOWN.
        return true;
    }

    private boolean isTouchOnThumb(int touchX, int touchY) {
        int x = touchX - thumbX;
        int y = touchY - centerY;
        // Accepts points within radius times √2 of the thumb centre, slightly larger than the
        // drawn thumb; for example, radius 33 allows a squared distance up to 2178.
        return x * x + y * y <= thumbRadius * thumbRadius * 2;
    }

    private void drawThumb(Canvas canvas) {
        // Code 4 means there is no thumb bitmap, so nothing is drawn and the thumb is invisible,
        // though it can still be dragged.
        if (thumbType == 2 || thumbType == 3) {
            canvas.drawBitmap(thumbBitmap, thumbX - thumbRadius, centerY - thumbRadius, thumbPaint);
        }
    }

    private void animateThumbTo(int thumbEndX) {
        // Adding half a step before integer division rounds to the nearest tick: with left padding
        // 0, radius 33 and step 26, an end x of 80 gives (80 − 33 + 13) / 26 = 2.3, so the index
        // is 2 and endX is 85.
        int index = (int) ((thumbEndX - getPaddingLeft() - thumbRadius + stepWidth * 0.5) / stepWidth);
        // Clamps indexes beyond either end, such as one from a thumb dragged off the track, to the
        // first or last tick.
        if (index >= ticks.size()) {
            index = ticks.size() - 1;
        } else if (index < 0) {
            index = 0;
        }
        int endX = ticks.get(index).x;
        // Captured as final so the end listener reports the index chosen now, regardless of later
        // touches.
        final int selectedIndex = index;
        // Animates from the current position, so a snap that starts at the end of a drag stays
        // continuous.
        ValueAnimator animator = ValueAnimator.ofInt(thumbX, endX);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires after the 200 ms snap finishes, even when the index is unchanged.
                if (listener != null) {
                    listener.onSelected(selectedIndex);
                }
            }
        });
        animator.start();
    }

    private void drawTicks(Canvas canvas) {
        for (int i = 0; i < ticks.size(); i++) {
            Point p = ticks.get(i);
            int len = tickLength;
            // End ticks get zero length, so only the inner ticks show as lines.
            if (i == 0 || i == ticks.size() - 1) {
                len = 0;
            }
            canvas.drawLine(p.x, p.y, p.x, p.y + len, linePaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundType == 2 || backgroundType == 3) {
            Rect src = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            // Both the top and bottom edges add paddingTop, so the drawn height matches the bitmap.
            Rect dst = new Rect(getPaddingLeft() + thumbRadius, getPaddingTop() + backgroundTop,
                    backgroundBitmap.getWidth() + getPaddingLeft() + thumbRadius,
                    backgroundBitmap.getHeight() + getPaddingTop() + backgroundTop);
            canvas.drawBitmap(backgroundBitmap, src, dst, bitmapPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The call order sets the stacking: background first, ticks over it, thumb on top.
        drawBackground(canvas);
        drawTicks(canvas);
        drawThumb(canvas);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DLSelectScaleView);
        Drawable backgroundDrawable = arr.getDrawable(R.styleable.DLSelectScaleView_scale_select_background);
        if (backgroundDrawable != null) {
            if (backgroundDrawable instanceof BitmapDrawable) {
                backgroundBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                backgroundType = 2;
            } else if (backgroundDrawable instanceof LayerDrawable) {
                // LayerDrawables have no single bitmap, so they are rasterized at a fixed 198 × 13
                // dp.
                int scaleWidth = CommonUtils.dip2px(getContext(), 198.0F);
                int scaleHeight = CommonUtils.dip2px(getContext(), 13.0F);
                backgroundBitmap = drawableToBitmap(backgroundDrawable, scaleWidth, scaleHeight);
                backgroundType = 3;
            } else {
                backgroundType = 4;
            }
        } else {
            backgroundType = 4;
        }
        Drawable thumbDrawable = arr.getDrawable(R.styleable.DLSelectScaleView_scale_select_thumb);
        if (thumbDrawable != null) {
            if (thumbDrawable instanceof BitmapDrawable) {
                thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
                thumbType = 2;
            } else if (thumbDrawable instanceof GradientDrawable) {
                // GradientDrawable thumbs are rasterized at a fixed 22 × 22 dp, independent of
                // thumbRadius.
                int scaleWidth = CommonUtils.dip2px(getContext(), 22.0F);
                int scaleHeight = CommonUtils.dip2px(getContext(), 22.0F);
                thumbBitmap = drawableToBitmap(thumbDrawable, scaleWidth, scaleHeight);
                thumbType = 3;
            } else {
                thumbType = 4;
            }
        } else {
            thumbType = 4;
        }

        lineColor = arr.getColor(R.styleable.DLSelectScaleView_scale_select_line_color,
                Color.parseColor("#222d26"));
        defaultIndex = arr.getInt(R.styleable.DLSelectScaleView_scale_select_default_index, 0);
        // The default radius is 11 dp, half of the 22 dp rasterized thumb.
        thumbRadius = arr.getDimensionPixelOffset(R.styleable.DLSelectScaleView_scale_select_thumb_radius,
                CommonUtils.dip2px(getContext(), 11));

        // A resource id of 0 means no interpolator attribute was given, and the ValueAnimator
        // default then applies.
        int interpolatorId = arr.getResourceId(R.styleable.DLSelectScaleView_scale_select_interpolator, 0);
        if (interpolatorId != 0) {
            interpolator = AnimationUtils.loadInterpolator(context, interpolatorId);
        }
        arr.recycle();
    }

    /**
     * 设置刻度格数 和  默认选中刻度数
     *
     * @param tickCount
     * @param defaultIndex
     */
    public void setLattice(int tickCount, int defaultIndex) {
        // Only negative values are rejected; accepted values take effect at the layout triggered
        // by requestLayout. thumbX is not reset here, so an already placed thumb keeps its x
        // instead of moving to the new default.
        if (tickCount < 0 || defaultIndex < 0) {
            return;
        }
        this.tickCount = tickCount;
        this.defaultIndex = defaultIndex;
        requestLayout();
    }

    public void setOnScaleSelectionListener(ScaleSelectListener listener) {
        this.listener = listener;
    }

    public interface ScaleSelectListener {
        void onSelected(int pos);
    }

    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        int scaleWidth = 0;
        int scaleHeight = 0;
        // Non-positive sizes fall back to the drawable's intrinsic size; the callers here always
        // pass positive dp sizes.
        if (width <= 0 || height <= 0) {
            scaleWidth = drawable.getIntrinsicWidth();
            scaleHeight = drawable.getIntrinsicHeight();
        } else {
            scaleWidth = width;
            scaleHeight = height;
        }
        // Drawables that do not report OPAQUE get ARGB_8888 to keep transparency; opaque ones use
        // 16-bit RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(scaleWidth, scaleHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, scaleWidth, scaleHeight);
        drawable.draw(canvas);
        return bitmap;
    }
}
