// Stand-in for the com.to.aboomy banner, written from the app's calls: pages from a HolderCreator in a ViewPager, turning on a timer, with a dot indicator.
package com.to.aboomy.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages beside the current one are shrunk, the current one is at full size. */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            scale = 1 - (1 - MIN_SCALE) * Math.abs(position);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
