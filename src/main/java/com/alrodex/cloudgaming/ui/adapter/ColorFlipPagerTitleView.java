/*
 * A pager title that switches its text colour abruptly between normal and selected once a swipe
 * passes changePercent, instead of fading between them. onSelected and onDeselected do nothing, so
 * the colour changes only in onEnter and onLeave, which receive the swipe progress for this title.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 简单翻转指示器
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Threshold in the progress range 0 to 1 at which the colour flips; 0.5 means halfway through
     * a swipe.
     */
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    /**
     * Empty, so settling on a page does not change the colour; whatever colour onEnter or onLeave
     * last set stays.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (PatchProxy.proxy(new Object[]{index, totalCount, new Float(leavePercent), new Byte(leftToRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1409, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With the default 0.5, a title with leavePercent 0.6 turns normal, while at 0.3 it keeps
        // the selected colour. Exactly 0.5 counts as flipped.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchProxy.proxy(new Object[]{index, totalCount, new Float(enterPercent), new Byte(leftToRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1410, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mirror of onLeave: the entering title turns selected from enterPercent 0.5 upward and
        // stays normal below it.
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }
}
