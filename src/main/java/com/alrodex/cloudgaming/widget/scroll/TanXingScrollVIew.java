package com.alrodex.cloudgaming.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * An elastic ("弹性") scroll view: pulled down past its top, the header view (a picture at the top
 * of the page) grows with the pull and springs back on release. Scrolling is reported to the
 * listener.
 */
public class TanXingScrollVIew extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Pulling can grow the header to at most 1.6 times its size.
     */
    private static final float MAX_SCALE = 1.6f;
    private View headerView;
    private OnScrollListener listener;
    /**
     * Where the pull started; -1 means no pull yet. It is set on the first move at the top, not on
     * touch down, so a drag begun mid-page measures from where it reached the top.
     */
    private float downY = -1;

    public TanXingScrollVIew(Context context) {
        super(context);
    }

    public TanXingScrollVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (downY < 0) {
                            downY = ev.getY();
                        }
                        float pull = ev.getY() - downY;
                        if (pull > 0 && headerView.getHeight() > 0) {
                            // The scale is half the pull over the header height. A 200px header
                            // pulled 100px scales to 1.25; pulled 240px or more, it stays at 1.6.
                            float scale = Math.min(MAX_SCALE, 1f + pull / 2f / headerView.getHeight());
                            // Growing from the top edge keeps the header pinned to the top of the
                            // page.
                            headerView.setPivotY(0);
                            headerView.setScaleX(scale);
                            headerView.setScaleY(scale);
                            // Consuming the move keeps the ScrollView from also scrolling on it.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // Springs back on every release or cancel, even when nothing was pulled.
                    headerView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
