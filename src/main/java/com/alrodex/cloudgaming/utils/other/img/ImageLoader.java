package com.alrodex.cloudgaming.utils.other.img;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image url into a view with Glide (the float ball's game icon).
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView view, Context context) {
        // Nothing happens without a context or a view. The url is handed to Glide as it is.
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
