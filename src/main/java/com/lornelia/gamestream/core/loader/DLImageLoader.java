/*
 * Singleton front for an injected IDLImageLoader, plus a bitmap decoding helper. init stores the
 * loader. Each display or load method then checks for it: it throws IllegalStateException if none
 * is set, and otherwise passes its arguments straight through. decodeBitmapImageFromResouce works
 * without the loader: it reads a resource's bounds, picks a power-of-two sample size with
 * caculateInSampleSize, and decodes, retrying once at double the sample size if decoding fails. An
 * int array of resource ids is also kept, set by setZswkRes and read back by getGuideRes.
 */
package com.lornelia.gamestream.core.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

/**
 * @Describe
 *  1.对IDLImageLoader的代理类
 *  2.提供内存工具类方法（缩放图片）
 */
public class DLImageLoader {
    
    /**
     * Delegate for every display and load call; it is null until init runs, and a later init
     * replaces it for all following calls.
     */
    private IDLImageLoader mLoader;

    /**
     * Kept and returned as the same array reference; nothing in this class reads its contents.
     */
    private int[] mZswkRes;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this nested class, and
     * JVM class initialisation runs that once.
     */
    private static class InstanceHolder{
        private static final DLImageLoader INSTANCE = new DLImageLoader();
    }

    private DLImageLoader() {
    }

    public static DLImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(@NonNull IDLImageLoader loader) {
        this.mLoader = loader;
    }

    /**
     * Every delegating method follows this pattern: throw when no loader is set, otherwise forward
     * the arguments unchanged.
     */
    public void displayGif(@NonNull ImageView iv, @IdRes int resId) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayGif(iv, resId);
    }

    public void displayGifOnce(@NonNull ImageView iv, @IdRes int resId) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayGifOnce(iv, resId);
    }

    public void displayImage(@NonNull ImageView iv, @NonNull String url) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(iv, url);
    }

    public void displayImage(@NonNull ImageView iv, @NonNull String url, int maxWidth, int maxHeight) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(iv, url, maxWidth, maxHeight);
    }

    public void displayImage(@NonNull ImageView iv, @NonNull String url, IDLImageCallback callback) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(iv, url, callback);
    }


    public void displayImage(@NonNull ImageView iv, @NonNull String url, int maxWidth, int maxHeight, IDLImageCallback callback) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(iv, url, maxWidth, maxHeight, callback);
    }

    public void displayImage(@NonNull ImageView iv, @IdRes int resId) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(iv, resId);
    }

    public void displayImage(@NonNull ImageView iv, @IdRes int resId, int maxWidth, int maxHeight) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(iv, resId, maxWidth, maxHeight);
    }

    /**
     * 下载图片
     * @param context ApplicationContext
     * @param url 图片路径url
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param callback 下载回调
     */
    public void loadAsBitmap(@NonNull Context context, @NonNull String url, int maxWidth, int maxHeight, IDLImageCallback callback) {
        if(ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        // Context and callback go to the loader as given; this method adds no thread switching of
        // its own.
        mLoader.loadAsBitmap(context, url, maxWidth, maxHeight, callback);
    }

    /**
     * loader是否尚未初始化
     *
     * @return true loader为空 false loader不空
     */
    private boolean ensureLoader() {
        // True means no loader is set, which is why each caller throws when this returns true.
        return mLoader == null;
    }


    /**
     * Returns 1 when the image already fits the request, and otherwise a power of two of at least
     * 2. The loop doubles while half the height over the sample still exceeds reqHeight and half
     * the width still reaches reqWidth. Example: 1000x800 for 200x200 gives halves of 500x400. At
     * 1 both tests pass, so the sample becomes 2; at 2 the height gives 200, which is not above
     * 200, so 2 is returned.
     */
    private int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if(reqHeight < height || reqWidth < width){
            int midWidth = width / 2;
            int midHeight = height / 2;
            while((midHeight/inSampleSize) > reqHeight && (midWidth/inSampleSize) >= reqWidth){
                inSampleSize *= 2;
            }
            // Reached when a side exceeds the request but its half fails the loop test. For
            // example, 300x300 for 200x200 gives 150, which is not above 200, so the sample is
            // forced to 2 instead of decoding at full size.
            if(inSampleSize == 1){
                inSampleSize = 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap decodeBitmapImageFromResouce(Resources res, int resId, int reqWidth, int reqHeight){
        // Non-positive sizes are rejected before any decoding happens.
        if(reqWidth <=0 || reqHeight <= 0){
            throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeResource fills outWidth and outHeight without allocating pixels,
        // and caculateInSampleSize reads those two fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // sampleSize keeps the chosen value so the retry below can double it.
        int sampleSize = options.inSampleSize = caculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeResource(res, resId, options);
        } catch (Exception | OutOfMemoryError e) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = sampleSize * 2;
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeResource(res, resId, options);
        }
        return b;
    }

    public int[] getGuideRes() {
        return mZswkRes;
    }

    public void setZswkRes(int[] res) {
        this.mZswkRes = res;
    }
}
