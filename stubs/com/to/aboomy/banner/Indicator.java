// Stand-in for the com.to.aboomy banner, written from the app's calls: pages from a HolderCreator in a ViewPager, turning on a timer, with a dot indicator.
package com.to.aboomy.banner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator extends ViewPager.OnPageChangeListener {
    void initIndicatorCount(int pagerCount);

    View getView();

    RelativeLayout.LayoutParams getParams();
}
