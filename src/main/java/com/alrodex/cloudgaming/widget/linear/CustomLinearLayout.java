/*
 * Layout container that lets system-window insets act only on its bottom edge. The top, left and
 * right insets are dropped before the default inset handling runs, in both the older
 * fitSystemWindows path and the WindowInsets path. Both overrides first let a Robust patch replace
 * them through PatchProxy and return the patch's result when one does.
 */
package com.alrodex.cloudgaming.widget.linear;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Extends RelativeLayout, so children are positioned by RelativeLayout rules; the four
 * constructors only pass through to the matching super constructors.
 */
public class CustomLinearLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean fitSystemWindows(Rect rect) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rect}, this, changeQuickRedirect, false, 3457, new Class[]{Rect.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // From API 19 the caller's Rect is changed in place before super uses it. For example,
        // left 0, top 60, right 0, bottom 100 becomes 0, 0, 0, 100, so only bottom padding can be
        // applied. Below API 19 the rect reaches super unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rect.left = 0;
            rect.top = 0;
            rect.right = 0;
        }
        return super.fitSystemWindows(rect);
    }

    @Override
    @RequiresApi(api = 20)
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{windowInsets}, this, changeQuickRedirect, false, 3458, new Class[]{WindowInsets.class}, WindowInsets.class);
        if (proxy.isSupported) {
            return (WindowInsets) proxy.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keeps only the bottom system-window inset and passes the rebuilt insets to the
            // default handling, matching fitSystemWindows. replaceSystemWindowInsets returns a new
            // object, so the caller's insets are left as they were.
            return super.onApplyWindowInsets(windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom()));
        }
        return windowInsets;
    }
}
