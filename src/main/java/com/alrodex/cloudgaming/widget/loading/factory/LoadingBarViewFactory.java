/*
 * Builds a loading-bar view by inflating the loading layout under a given parent and starting the
 * loading animation on its image before returning it, so the image spins as soon as the view is
 * drawn.
 */
package com.alrodex.cloudgaming.widget.loading.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;

/**
 * 创建LoadingBar视图的工厂类
 *
 */

public class LoadingBarViewFactory implements ViewFactory, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createView(ViewGroup viewGroup) {
        // When a hot patch is installed for this method, PatchProxy returns the patched result
        // here and the body below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 3527, new Class[]{ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false, so the parent supplies layout params for the inflated root but
        // adding the view to a container is left to the caller.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_loadingbar, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_loading_img);
        Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.loading_animation);
        // The animation is started before the view is attached and begins running once the view is
        // first drawn.
        imageView.startAnimation(animation);
        return view;
    }

    @Override
    public void onClick(View view) {
    }
}
