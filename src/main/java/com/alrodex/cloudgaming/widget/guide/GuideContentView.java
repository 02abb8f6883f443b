package com.alrodex.cloudgaming.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A first-use guide over the whole screen: the page is dimmed except a hole around the target
 * view (a rounded rectangle or a circle), and the guide picture sits next to the hole. A tap on
 * the hole is a target click, anywhere else a background click. GuideCardView is the home card's
 * variant with its own tap rule.
 */
public class GuideContentView extends RelativeLayout {

    public enum Direction { LEFT, TOP, RIGHT, BOTTOM }

    public enum Shape { CIRCULAR, RECTANGULAR }

    public interface OnClickCallback {
        void onBackgroundClicked();

        void onTargetClicked();
    }

    /**
     * CLEAR turns the pixels it covers fully transparent; this is how the hole is cut.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    View targetView;
    View guideView;
    int offsetX;
    int offsetY;
    Direction direction = Direction.BOTTOM;
    Shape shape = Shape.RECTANGULAR;
    int radius;
    /**
     * ARGB black at alpha 0xB3 (179 of 255, about 70%).
     */
    int bgColor = 0xB3000000;
    private OnClickCallback callback;
    private boolean showOnce;
    private boolean shown;
    /**
     * Empty until placeGuide runs, so no tap falls in it before then.
     */
    final RectF hole = new RectF();

    GuideContentView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this is turned off.
        setWillNotDraw(false);
        // CLEAR needs this view's own offscreen layer. Drawn straight to a hardware canvas, the
        // cleared hole can show black instead of the page.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    public boolean isShowing() {
        // Showing means attached to a parent; hide() detaches it.
        return getParent() != null;
    }

    public void show() {
        // Nothing happens when already showing, when showOnce has been used up, or when there is
        // no Activity to attach to.
        if (isShowing() || (showOnce && shown) || !(getContext() instanceof Activity)) {
            return;
        }
        // Marked before attaching, so showOnce counts this attempt.
        shown = true;
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Reads the target's place at this moment. A target not yet laid out gives a zero-size
        // hole.
        placeGuide();
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void placeGuide() {
        // Without a target there is no hole and no picture; the whole page is dimmed.
        if (targetView == null) {
            return;
        }
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        hole.set(location[0], location[1], location[0] + targetView.getWidth(), location[1] + targetView.getHeight());
        // The picture is added only once. After hide() it stays a child, so a later show() moves
        // the hole but keeps the picture's first margins.
        if (guideView != null && guideView.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (direction) {
                case TOP:
                    // offsetY counts upward from the hole's top to the picture's top edge, floored
                    // at 0. For example, top 300 and offset 120 give 180.
                    params.topMargin = Math.max(0, (int) hole.top - offsetY);
                    params.leftMargin = (int) hole.left + offsetX;
                    break;
                case LEFT:
                    // offsetX counts leftward from the hole's left to the picture's left edge. For
                    // example, left 200 and offset 150 give 50.
                    params.leftMargin = Math.max(0, (int) hole.left - offsetX);
                    params.topMargin = (int) hole.top + offsetY;
                    break;
                case RIGHT:
                    // The picture starts offsetX to the right of the hole.
                    params.leftMargin = (int) hole.right + offsetX;
                    params.topMargin = (int) hole.top + offsetY;
                    break;
                case BOTTOM:
                default:
                    params.leftMargin = (int) hole.left + offsetX;
                    // The picture sits below the hole, further down only by what offsetY exceeds
                    // the hole's top. For example, top 300, bottom 400 and offset 350 give 450; an
                    // offset up to 300 gives 400.
                    params.topMargin = (int) hole.bottom + Math.max(0, offsetY - (int) hole.top);
                    break;
            }
            addView(guideView, params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim is painted first; clearing the hole before it would be painted over.
        canvas.drawColor(bgColor);
        if (targetView != null) {
            if (shape == Shape.CIRCULAR) {
                // The radius is half the longer side, so the circle covers the whole target. For
                // example, 200x100 gives 100.
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2f, clearPaint);
            } else {
                // The default radius 0 gives square corners.
                canvas.drawRoundRect(hole, radius, radius, clearPaint);
            }
        }
        // Children, the guide picture among them, are drawn after this, above the dim.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean inHole = hole.contains(event.getX(), event.getY());
            if (callback != null) {
                if (inHole) {
                    callback.onTargetClicked();
                } else {
                    callback.onBackgroundClicked();
                }
            }
        }
        // Every event is consumed, so the page below gets no touches while the guide shows.
        return true;
    }

    /** Builds a guide: target view, guide picture and where it sits, the hole's shape and the dim colour. */
    public static class Builder {
        private final GuideContentView view;

        private Builder(Context context) {
            view = new GuideContentView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            view.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View guide) {
            view.guideView = guide;
            return this;
        }

        public Builder setOffset(int x, int y) {
            view.offsetX = x;
            view.offsetY = y;
            return this;
        }

        public Builder setDirection(Direction direction) {
            view.direction = direction;
            return this;
        }

        public Builder setShape(Shape shape) {
            view.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            view.radius = radius;
            return this;
        }

        /** With true, the guide shows only the first time show() is called. */
        public Builder showOnce(boolean once) {
            view.showOnce = once;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setOnClickCallback(OnClickCallback callback) {
            view.callback = callback;
            return this;
        }

        /**
         * Returns the same view on every call.
         */
        public GuideContentView build() {
            return view;
        }
    }
}
