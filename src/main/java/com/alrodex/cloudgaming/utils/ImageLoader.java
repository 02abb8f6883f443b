/*
 * Static helpers that start Glide image loads into image views, view backgrounds or the cache.
 * Most loaders first return without a request when the context, target view or source is null or
 * empty. They then build RequestOptions, usually disk caching of all variants plus a placeholder,
 * and hand the request to Glide; exceptions are caught and dropped or logged. The GIF loaders have
 * no argument checks and no catch. Two nested BitmapTransformation classes redraw a bitmap as a
 * rounded rectangle; they differ in how the corner radius is derived.
 */
package com.alrodex.cloudgaming.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.dialog.single.Dismissible.VoidCallback;

import java.security.MessageDigest;

/**
 * 图片加载工具，统一通过Glide显示图片
 */
public class ImageLoader {

    /**
     * Loads a URL as a static bitmap and shows the shared default placeholder shape while the
     * request runs. DiskCacheStrategy.ALL caches both the source data and the decoded result, and
     * the memory cache stays enabled. Any exception thrown while the request is built is swallowed
     * without a log.
     */
    public static void loadWithDefaultPlaceholder(Context context, String imageUrl, ImageView imageView) {
        try {
            if (context == null || imageView == null || imageUrl == null || "".equals(imageUrl)) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(R.drawable.shape_default_placeholder)
                    .skipMemoryCache(false);
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Same request as loadWithDefaultPlaceholder, except that the caller passes the placeholder
     * drawable resource id.
     */
    public static void loadPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholder) {
        try {
            if (context == null || imageView == null || imageUrl == null || "".equals(imageUrl)) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(placeholder)
                    .skipMemoryCache(false);
            Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions).into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Sets no placeholder, only disk caching; an exception raised while the request is built is
     * logged at debug level instead of being dropped.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        try {
            if (context == null || imageView == null || imageUrl == null || "".equals(imageUrl)) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions).into(imageView);

        } catch (Exception e) {
            Log.d("lmmglide", e.toString());
        }
    }

    /**
     * Loads a drawable resource id rather than a URL; only the context and view are checked, and
     * the id is passed to Glide unvalidated.
     */
    public static void loadResourceBitmap(Context context, int source, ImageView imageView) {
        try {
            if (context == null || imageView == null) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).asBitmap().load(source).apply(requestOptions).into(imageView);

        } catch (Exception e) {
            Log.d("lmmglide", e.toString());
        }
    }

    /**
     * The request gets the RoundedCorners transform, which rounds the decoded bitmap's corners by
     * radius pixels before it is shown.
     */
    public static void loadRoundedResource(Context context, int source, ImageView imageView, int radius) {
        try {
            if (context == null || imageView == null) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            Glide.with(context).asBitmap().load(source).apply(options).into(imageView);

        } catch (Exception e) {
            Log.d("lmmglide", e.toString());
        }
    }

    /**
     * obj can be any model Glide accepts; the empty check only matches an empty String. The bitmap
     * is put on the view by hand when ready, so a failed load leaves the view unchanged.
     */
    public static void loadBitmapInto(Context context, Object obj, final ImageView imageView) {
        try {
            if (context == null || imageView == null || obj == null || "".equals(obj)) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_default_placeholder)
                    .dontAnimate();
            Glide.with(context)
                    .asBitmap()
                    .load(obj)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Called only on a successful load; no failure callback is overridden.
                            imageView.setImageBitmap(resource);
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * pic is not null-checked here, only compared with an empty string. The request uses Glide's
     * default drawable type instead of asBitmap.
     */
    public static void loadObjectWithPlaceholder(Context context, Object pic, ImageView imageView, int placeholder) {
        try {
            if (context == null || imageView == null || "".equals(pic)) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(placeholder)
                    .skipMemoryCache(false);
            Glide.with(context)
                    .load(pic)
                    .apply(options)
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * TextUtils.isEmpty rejects both null and empty URLs.
     */
    public static void loadDrawableWithCallback(Context context, String url, final ImageView imageView, final VoidCallback callback) {
        try {
            if (context == null || imageView == null || TextUtils.isEmpty(url)) {
                return;
            }
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.shape_default_placeholder))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The drawable is set before the callback runs, so callback code can
                            // rely on the view already holding the image. A null callback is
                            // allowed, and the callback never runs if the load fails.
                            imageView.setImageDrawable(resource);
                            if (callback != null) {
                                callback.onAction();
                            }

                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * Works with any View, not only ImageView, by setting the loaded drawable as the view's
     * background once it is ready.
     */
    public static void setBackgroundFromUrl(Context context, final View view, String pic) {
        try {
            if (context == null || view == null || pic == null
                    || "".equals(pic)) {
                return;
            }
            Glide.with(context)
                    .load(pic)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.shape_default_placeholder))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * Rounds the image's corners by radius pixels through the RoundedCorners transform.
     */
    public static void loadRoundedImage(Context context, String pic, ImageView imageView, int radius) {
        try {
            if (context == null || imageView == null || pic == null
                    || "".equals(pic)) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.shape_default_placeholder);

            RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(radius));

            Glide.with(context)
                    .load(pic)
                    .apply(options1)
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * The second apply merges the error option into the transform options, so placeholder is shown
     * only when the load fails, not while it runs.
     */
    public static void loadRoundedImageWithError(Context context, String pic, ImageView imageView, int radius, int placeholder) {
        try {
            if (context == null || imageView == null || pic == null
                    || "".equals(pic)) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .error(placeholder);
            RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            Glide.with(context)
                    .load(pic)
                    .apply(options1)
                    .apply(options)
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Fetches the source at the given width and height into Glide's cache without a view, so a
     * later load of the same URL can be served from the cache. There is no argument check, and
     * exceptions are swallowed.
     */
    public static void preloadFile(Context context, String pic, int width, int height) {
        try {
            Glide.with(context).load(pic).downloadOnly(width, height);

        } catch (Exception e) {
        }
    }

    /**
     * No try block, so an exception from Glide or a null argument reaches the caller.
     */
    public static void loadGifWithListener(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default failure handling for
                        // the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        //通过这个属性判断是Gif
                        if (resource instanceof GifDrawable) {

                        }
                        // Returning false lets Glide still put the resource into the view.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * asGif makes Glide decode the resource as an animated GIF. Returning false from both
     * callbacks keeps Glide's default handling.
     */
    public static void loadGifResource(Context context, int resId, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(resId)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        //通过这个属性判断是Gif
                        if (resource instanceof GifDrawable) {

                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Glide.with(activity) ties the request to the activity's lifecycle instead of to a plain
     * Context. The callbacks behave as in loadGifResource.
     */
    public static void loadGifResourceForActivity(FragmentActivity activity, int resId, ImageView imageView) {
        Glide.with(activity)
                .asGif()
                .load(resId)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        //通过这个属性判断是Gif
                        if (resource instanceof GifDrawable) {

                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Draws the source into a bitmap of the same size with corners rounded by radius pixels.
     * outWidth and outHeight are not used.
     */
    public static class RoundedCornersTransform extends BitmapTransformation {
        /**
         * Static, so every instance uses the value stored by the most recent constructor call.
         */
        private static float radius;

        public RoundedCornersTransform(Context context) {
            // The default of 5 is used as pixels with no density scaling, so corners are 5px on
            // any screen.
            this(context, 5);
        }

        public RoundedCornersTransform(Context context, int dp) {
            radius = dp;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                int outWidth, int outHeight) {
            return roundBitmap(pool, toTransform);
        }

        /**
         * Reuses a pooled ARGB_8888 bitmap of the source's size when the pool has one and
         * otherwise allocates a new one. A null source yields null.
         */
        private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            Bitmap result = pool.get(source.getWidth(),
                    source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader paints the source's own pixels into the rectangle. Anti-aliasing
            // smooths the curved corner edges.
            paint.setShader(new BitmapShader(source,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Pixels outside the rounded corners are never drawn, so they remain as the result
            // bitmap holds them.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    /**
     * Same rounding as RoundedCornersTransform, except that the radius is given in dp, converted
     * to pixels and stored per instance.
     */
    public static class DensityRoundedCornersTransform extends BitmapTransformation {
        private float radius = 0f;

        public DensityRoundedCornersTransform(Context context) {
            // The default is 4dp; on a display density of 2.0 that becomes 8px, and on 3.0 it
            // becomes 12px.
            this(context, 4);
        }

        public DensityRoundedCornersTransform(Context context, int dp) {
            // Uses the system display metrics, not the passed Context, to scale dp to pixels.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                int outWidth, int outHeight) {
            return roundBitmap(pool, toTransform);
        }

        /**
         * Follows the same steps as RoundedCornersTransform.roundBitmap, but reads this instance's
         * density-scaled radius.
         */
        private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            Bitmap result = pool.get(source.getWidth(),
                    source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }
}
