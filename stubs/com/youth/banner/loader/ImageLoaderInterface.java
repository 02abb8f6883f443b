// Stand-in for the com.youth.banner image banner (1.4 API), written from the app's calls: images in a ViewPager, turning on a timer, taps reported by position.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
