/*
 * A WebView from the com.tencent.smtt SDK whose measure pass drops the parent's height constraint.
 * It measures height against a nearly unlimited AT_MOST bound, so it can take its full content
 * length inside a scrolling parent.
 */
package com.alrodex.cloudgaming.ui.activity.rich;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;

public class RichWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RichWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichWebView(Context context, AttributeSet set) {
        super(context, set);
    }

    public RichWebView(Context context) {
        super(context);
    }

    /**
     * 重写 WebView 中的 onMeasure 方法，然后指定使用的测量模式为 MeasureSpec.AT_MOST ，此时我们所指定的大小就是 WebView 的最大限度。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1085, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30 size bits of a MeasureSpec, whose
        // top two bits hold the mode. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
