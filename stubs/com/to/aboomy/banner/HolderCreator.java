// Stand-in for the com.to.aboomy banner, written from the app's calls: pages from a HolderCreator in a ViewPager, turning on a timer, with a dot indicator.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int index, Object o);
}
