package com.lornelia.gamestream.core.widget.viewpagertransformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages slide sideways and fade a little as they leave the middle. */
public class HorizontalSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more from the middle are hidden.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else {
            // For example, position 0.5 gives alpha 0.85.
            page.setAlpha(1f - Math.abs(position) * 0.3f);
            page.setTranslationX(0f);
        }
    }
}
