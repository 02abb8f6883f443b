package com.lornelia.base.widget.photoview;

import android.view.View;

/**
 * A single tap on a {@link PhotoView}.
 */
public interface OnViewTapListener {
    /**
     * @param view the tapped view
     * @param x    where the tap was, in the view's own coordinates
     * @param y    where the tap was, in the view's own coordinates
     */
    void onViewTap(View view, float x, float y);
}
