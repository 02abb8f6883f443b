package com.lornelia.gamestream.core.loader;

import android.content.Context;
import android.widget.ImageView;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

/**
 * @Describe
 *  统一加载图片的接口
 */
public interface IDLImageLoader {
    /**
     * 显示Gif
     * @param iv 目标ImageView
     * @param resId 显示图片的id
     */
    void displayGif(@NonNull ImageView iv, @IdRes int resId);

    /**
     * 显示Gif,循环一次
     * @param iv 目标ImageView
     * @param resId 显示图片的id
     */
    void displayGifOnce(@NonNull ImageView iv, @IdRes int resId);

    /**
     * 显示图片
     * @param iv 目标ImageView
     * @param url 图片路径
     */
    void displayImage(@NonNull ImageView iv, @NonNull String url);

    /**
     * 显示图片
     * @param iv 目标ImageView
     * @param url 图片路径
     */
    void displayImage(@NonNull ImageView iv, @NonNull String url, int maxWidth, int maxHeight);
    /**
     * 显示图片
     *
     * @param iv  目标ImageView
     * @param url 图片路径
     **/
    void displayImage(@NonNull ImageView iv, @NonNull String url, IDLImageCallback callback);

    /**
     * 显示图片
     *
     * @param iv  目标ImageView
     * @param url 图片路径
     **/
    void displayImage(@NonNull ImageView iv, @NonNull String url, int maxWidth, int maxHeight, IDLImageCallback callback);

    /**
     * 显示图片
     *
     * @param iv  目标ImageView
     * @param resId 显示图片的id
     **/
    void displayImage(@NonNull ImageView iv, @IdRes int resId);

    /**
     * 显示图片
     * @param iv 目标ImageView
     * @param resId 显示图片的Id
     */

    void displayImage(@NonNull ImageView iv, @IdRes int resId, int maxWidth, int maxHeight);
    /**
     * 下载图片
     * @param context ApplicationContext
     * @param url 图片路径url
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param callback 下载回调
     */
    void loadAsBitmap(@NonNull Context context, @NonNull String url, int maxWidth, int maxHeight, IDLImageCallback callback);

}
