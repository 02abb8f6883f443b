package com.alrodex.cloudgaming.widget.guide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The home card's first-use guide: GuideContentView's dimmed page with a hole around the target
 * view and the guide picture beside it. Tapping the hole or the picture (or, when outside touches
 * are allowed, anywhere) calls the callback.
 */
public class GuideCardView extends GuideContentView {

    public interface ShowCallback {
        void onGuideClicked();
    }

    private boolean outsideTouchable;
    private ShowCallback showCallback;

    /**
     * Made only through Builder.
     */
    GuideCardView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the page below gets no touches while the guide shows. The
        // callback runs on release only.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The hole is in window coordinates. The guide fills the decor view, which starts at
            // the window's origin, so event coordinates compare directly.
            boolean inHole = hole.contains(event.getX(), event.getY());
            // Without a guide picture, any tap calls the callback.
            if ((inHole || outsideTouchable || guideView == null || isIn(guideView, event)) && showCallback != null) {
                showCallback.onGuideClicked();
            }
        }
        return true;
    }

    /**
     * The picture is a direct child, so its bounds are in this view's coordinates. Edges count as
     * inside.
     */
    private static boolean isIn(View view, MotionEvent event) {
        return event.getX() >= view.getLeft() && event.getX() <= view.getRight()
                && event.getY() >= view.getTop() && event.getY() <= view.getBottom();
    }

    /** Builds a guide: target view, guide picture and where it sits, the hole's shape and the dim colour. */
    public static class Builder {
        private final GuideCardView view;

        private Builder(Context context) {
            view = new GuideCardView(context);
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

        public Builder setOutsideTouchable(boolean touchable) {
            view.outsideTouchable = touchable;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        /**
         * This is the callback GuideCardView's taps use; the base class's OnClickCallback is never
         * set here.
         */
        public Builder setCallback(ShowCallback callback) {
            view.showCallback = callback;
            return this;
        }

        /**
         * Returns the same view on every call.
         */
        public GuideCardView build() {
            return view;
        }
    }
}
