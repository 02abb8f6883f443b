package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.JsonUtils;

/**
 * 游戏封面Banner
 */

public class GameCoverBannerFactory implements HolderCreator {
    /**
     * Banner view factory whose pages are a single stretched cover image, with a string data object
     * (other objects serialized to JSON) passed to the image loader as the source.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createView(Context context, int position, Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(position), data}, this, changeQuickRedirect, false, 1401, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the cover to the full page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadWithDefaultPlaceholder(context, data instanceof String ? (String) data : JsonUtils.toJson(data),imageView);
        // The empty listener still makes the page clickable and consumes taps.
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        return imageView;
    }
}
