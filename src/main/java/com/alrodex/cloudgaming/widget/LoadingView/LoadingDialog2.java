/*
 * Shows a spinning loading image in an AlertDialog styled by netbar_loading_dialog. The animation
 * is loaded once in the constructor, but the image view exists only after onCreate, which the
 * dialog runs on its first show; show starts the animation after the window appears, and dismiss
 * clears it. The dialog starts out cancelable by the back key but not by touches outside, and show
 * returns without showing when its Activity is finishing.
 */
package com.alrodex.cloudgaming.widget.LoadingView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;

public class LoadingDialog2 extends android.app.AlertDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Animation loadingAnimation;
    private ImageView loadingImage;
    /**
     * Kept for the resource lookups in getColor and getString.
     */
    private Context context;
    private static String TAG="LoadingViewUtil";

    public LoadingDialog2(Context context) {
        super(context, R.style.netbar_loading_dialog);
        this.context=context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        // Loaded once here and reused on every show.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.dl_loading_animation);
    }


    public int getColor(int colorId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, 2837, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Resolves the resource through the context passed to the constructor.
        return context.getResources().getColor(colorId);
    }

    public String getString(int stringId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 2836, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return context.getResources().getString(stringId);
    }


    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // The catch covers a dismiss before the first show, when onCreate has not run and
        // loadingImage is still null.
        try {
            loadingImage.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2835, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        // loadingImage is set only here, so show and dismiss rely on onCreate having run.
        loadingImage = findViewById(R.id.iv_loading);
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Only an Activity context is checked; any other context goes straight to showing.
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    Log.d(TAG, "activity.isFinishing()");
                    return;
                }
            }
            super.show();
            // Comes after super.show because that call runs onCreate, which sets loadingImage; any
            // exception from either call is swallowed, so a failed show returns quietly.
            loadingImage.startAnimation(loadingAnimation);
        } catch (Exception e) {
        }
    }
}
