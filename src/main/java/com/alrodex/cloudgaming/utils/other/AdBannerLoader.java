package com.alrodex.cloudgaming.utils.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alrodex.cloudgaming.widget.dialog.single.Dismissible;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the ad dialog's banner pictures. The dialog is shown (the callback) once the first
 * picture has loaded, so an ad never shows as an empty frame; a picture that fails shows nothing.
 */
public class AdBannerLoader extends ImageLoader {

    private final Dismissible.VoidCallback showDialog;
    /**
     * Set on the first picture that loads, so the dialog is shown once, however many pictures the
     * banner loads. It is never reset, so each dialog needs its own loader.
     */
    private boolean shown;

    public AdBannerLoader(Dismissible.VoidCallback showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // false lets Glide handle the failure on the view as usual. If no picture ever
                // loads, the dialog stays hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (!shown && showDialog != null) {
                    shown = true;
                    showDialog.onAction();
                }
                // false lets Glide put the picture into the view as usual.
                return false;
            }
        }).into(imageView);
    }
}
