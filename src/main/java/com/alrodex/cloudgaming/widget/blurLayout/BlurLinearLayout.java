/*
 * Adds a full-size BlurView with a light overlay color to a LinearLayout as its first child. Each
 * constructor calls initBlur, which posts the BlurView's creation so that it runs after
 * construction. If any step throws, the layout falls back to a plain white background. updateBlur
 * passes two pixel sizes to the BlurView's setupBlur, and posts the call instead when the BlurView
 * does not exist yet.
 */
package com.alrodex.cloudgaming.widget.blurLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.blurkit.BlurView;

/**
 * 模糊的线性布局
 */

public class BlurLinearLayout extends LinearLayout {
    /**
     * Hot-patch hook read by every PatchProxy.proxy call in this class; when a patch handles a
     * call, the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View hostView = null;
    /***
     * 背景模糊视图
     */
    private BlurView blurView;

    /**
     * Kept by initBlur so that updateBlur and its deferred runnable can pass it to setupBlur.
     */
    private Context context;

    public BlurLinearLayout(Context context) {
        super(context);
        initBlur(context);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBlur(context);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBlur(context);
    }


    private void initBlur(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2974, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        hostView = this;
        // The work is posted rather than run inline, so it happens after the constructor returns;
        // adding at index 0 then puts the BlurView ahead of any children already added by that
        // time.
        post(new Runnable() {
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    blurView = new BlurView(context, null);
                    blurView.setOverlayColor(context.getResources().getColor(R.color.white_E8));
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    blurView.setupBlur(context, 11.0F, 11.0F);
                    BlurLinearLayout.this.addView(blurView, 0, layoutParams);
                } catch (Exception e) {
                    // Any failure while creating, configuring or adding the BlurView leaves the
                    // layout with a white background instead.
                    setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }

    public void updateBlur(int pxWidth, int pxHeight) {

        if (PatchProxy.proxy(new Object[]{new Integer(pxWidth), new Integer(pxHeight)}, this, changeQuickRedirect, false, 2975, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // blurView stays null until the runnable posted by initBlur has run, so the sizes are
        // posted behind it; if blurView is still null when the new runnable runs, the sizes are
        // dropped.
        if (blurView == null) {
            final int width = pxWidth;
            final int height = pxHeight;
            post(new Runnable() {
                public void run() {
                    if (blurView != null) {
                        blurView.setupBlur(context, width, height);
                    }
                }
            });
            return;
        }
        blurView.setupBlur(context, pxWidth, pxHeight);
    }

}
