/*
 * Puts a full-size BlurView with a light overlay color behind the other children of a
 * RelativeLayout. Each constructor calls initBlur, which posts the creation so that it runs after
 * construction and falls back to a white background if any step throws. updateBlur passes pixel
 * sizes to the BlurView's setupBlur, and defers the call through post when the BlurView has not
 * been created yet.
 */
package com.alrodex.cloudgaming.widget.blurLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.blurkit.BlurView;

public class BlurRelativeLayout extends RelativeLayout {
    /**
     * Hot-patch hook read by each PatchProxy.proxy call here; when a patch handles the call, the
     * patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View hostView = null;
    /***
     * 背景模糊视图
     */
    private BlurView blurView;
    /**
     * Keeps the MATCH_PARENT params that were used to add the BlurView.
     */
    private LayoutParams layoutParams;
    /**
     * Saved by initBlur for later setupBlur calls, including the deferred one in updateBlur.
     */
    private Context context;

    public BlurRelativeLayout(Context context) {
        super(context);
        initBlur(context);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBlur(context);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBlur(context);
    }

    private void initBlur(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2977, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        hostView = this;
        // Posting defers creation until the view's message queue runs it, after the constructor
        // has returned.
        post(new Runnable() {
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2979, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                try {
                    blurView = new BlurView(context, null);
                    blurView.setOverlayColor(context.getResources().getColor(R.color.white_E8));
                    layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    blurView.setupBlur(context, 11.0F, 11.0F);
                    // In a RelativeLayout, a MATCH_PARENT child at index 0 is drawn first, so the
                    // blur sits under every later child.
                    BlurRelativeLayout.this.addView(blurView, 0, layoutParams);
                } catch (Exception e) {
                    // If the BlurView cannot be built or added, a plain white background stands in
                    // for the blur.
                    setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }


    public void updateBlur(int pxWidth, int pxHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(pxWidth), new Integer(pxHeight)}, this, changeQuickRedirect, false, 2978, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null blurView means the creation runnable has not run yet; the sizes are queued behind
        // it and discarded if blurView is still null at that point.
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
