// Stand-in for the youth Banner library's image loader (com.youth.banner.loader): the called members.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** A custom image view, or null for a plain ImageView. */
    public ImageView createImageView(Context context) {
        return null;
    }
}
