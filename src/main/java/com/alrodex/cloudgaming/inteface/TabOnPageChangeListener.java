/*
 * The constructor reads the pager's private mLeftEdge and mRightEdge fields by reflection once,
 * and each onPageScrolled then finishes both effects and sets their size to 0 by 0 so nothing is
 * drawn. If reflection fails, both stay null and only selection forwarding works.
 */
package com.alrodex.cloudgaming.inteface;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * 隐藏 ViewPager 的边缘效果，并回调页面选中事件
 */
public class TabOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnPageSelectListener {
        void onPageSelected2(int position);
    }

    private ViewPager pager;
    /**
     * Optional and set after construction; null until setPageSelectListener is called, and
     * selections before that are dropped.
     */
    private OnPageSelectListener listener;

    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    public TabOnPageChangeListener(ViewPager pager) {
        super();
        this.pager = pager;
        initEdgeEffects();
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(offset), new Integer(offsetPixels)}, this, changeQuickRedirect, false, 227, new Class[]{int.class,
                float.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Reflection fills both or neither, so this check skips the work when the lookup failed.
        if (leftEdge != null && rightEdge != null) {
            leftEdge.finish();
            rightEdge.finish();
            // finish stops any glow in progress, and the 0 by 0 size is applied again on every
            // scroll callback.
            leftEdge.setSize(0, 0);
            rightEdge.setSize(0, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 228, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        //回调
        if (listener != null) {
            listener.onPageSelected2(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initEdgeEffects() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 226, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            // getDeclaredField looks only at the runtime class itself, so a ViewPager subclass
            // throws NoSuchFieldException here and its edge effects are left as they are.
            Field leftEdgeField = pager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = pager.getClass().getDeclaredField("mRightEdge");

            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftEdgeField.get(pager);
                rightEdge = (EdgeEffectCompat) rightEdgeField.get(pager);
            }

        } catch (NoSuchFieldException e) {
            // Failures are only printed; the listener still forwards page selections with both
            // edges null.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
