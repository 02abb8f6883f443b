/*
 * A pager title that grows toward full size while its page is entered and shrinks toward minScale
 * while it is left. This scaling is added on top of the colour handling the parent
 * ColorTransitionPagerTitleView does in the same callbacks. Both axes use the same linear formula,
 * so the text keeps its proportions.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 帅气的缩放式导航指示器
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scale a fully left title reaches; a fully entered title is at 1.0.
     */
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchProxy.proxy(new Object[]{index, totalCount, new Float(enterPercent), new Byte(leftToRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1620, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from minScale at enterPercent 0 to 1.0 at 1: with 0.75 and enterPercent 0.4 the
        // scale is 0.75 + 0.25 * 0.4 = 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (PatchProxy.proxy(new Object[]{index, totalCount, new Float(leavePercent), new Byte(leftToRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1621, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Inverse of onEnter: leavePercent 0 keeps 1.0, 1 reaches minScale, and 0.4 gives -0.25 *
        // 0.4 + 1 = 0.9.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave; the scale currently shown is not updated here.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
