// Stand-in for the com.youth.banner image banner (1.4 API), written from the app's calls: images in a ViewPager, turning on a timer, taps reported by position.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
