/*
 * Static helpers that change a view's padding, size, margins or gravity. They edit the view's
 * existing LayoutParams in place and pass them back through setLayoutParams, which makes the view
 * request a new layout. The size and margin helpers assume getLayoutParams is non-null, and the
 * margin helpers also assume it is a MarginLayoutParams, or the cast throws. Each method, and the
 * Runnable posted by setPaddingTopToHeightOf, first lets Robust's PatchProxy run a patch for its
 * numeric ID instead.
 */
package com.alrodex.cloudgaming.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils2 {
    /**
     * Robust patch hook for the static helpers; the posted Runnable declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setBottomPaddingToLineSpacing(TextView tv) {
        if (PatchProxy.proxy(new Object[]{tv}, null, changeQuickRedirect, true, 2131, new Class[]{TextView.class},
                void.class).isSupported) {
            return;
        }
        // A null view is ignored, and below Lollipop nothing changes. The float line spacing is
        // cast down, so an extra of 6.5 becomes a bottom padding of 6.
        if (tv != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), (int) tv.getLineSpacingExtra());
        }
    }

    public static void setHeight(View v, int height) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(height)}, null, changeQuickRedirect, true, 2133,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only the height changes; the width and any margin fields in the same params object are
        // kept.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = height;
        // Passing the params object back is what requests the relayout. Changing lp alone would
        // not be applied until something else requested a layout.
        v.setLayoutParams(lp);
    }

    public static void setWidth(View v, int width) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(width)}, null, changeQuickRedirect, true, 2132,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        v.setLayoutParams(lp);
    }

    public static void setSize(View v, int width, int height) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(width), new Integer(height)}, null, changeQuickRedirect,
                true, 2134, new Class[]{View.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Width and height are both applied through a single setLayoutParams call.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    public static void setLeftMargin(View v, int margin) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(margin)}, null, changeQuickRedirect, true, 2135,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        // The cast requires the parent to have supplied MarginLayoutParams or a subclass. The
        // other three margins are left as they are.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.leftMargin = margin;
        v.setLayoutParams(lp);
    }

    public static void setTopMargin(View v, int margin) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(margin)}, null, changeQuickRedirect, true, 2136,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.topMargin = margin;
        v.setLayoutParams(lp);
    }

    public static void setRightMargin(View v, int margin) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(margin)}, null, changeQuickRedirect, true, 2137,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.rightMargin = margin;
        v.setLayoutParams(lp);
    }

    public static void setBottomMargin(View v, int margin) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(margin)}, null, changeQuickRedirect, true, 2138,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.bottomMargin = margin;
        v.setLayoutParams(lp);
    }

    public static void setMargins(View v, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
                        new Integer(bottom)}, null, changeQuickRedirect, true, 2139,
                new Class[]{View.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // All four margins are overwritten, so callers must pass the current values for sides that
        // should not change.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        v.setLayoutParams(lp);
    }

    public static void setGravity(View v, int gravity) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(gravity)}, null, changeQuickRedirect, true, 2140,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only FrameLayout and LinearLayout params are handled here. Params of any other type, or
        // null, leave the view unchanged without an error.
        if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.gravity = gravity;
            v.setLayoutParams(lp);
        } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.gravity = gravity;
            v.setLayoutParams(lp);
        }
    }

    public static void setPaddingTopToHeightOf(final View target, final View reference) {
        if (PatchProxy.proxy(new Object[]{target, reference}, null, changeQuickRedirect, true, 2141,
                new Class[]{View.class, View.class}, void.class).isSupported) {
            return;
        }
        // Posting defers the read of reference.getHeight() until the target's message queue runs
        // this Runnable, by which time a pending layout pass has usually measured the reference. A
        // reference that has not been laid out yet still reports 0.
        target.post(new Runnable() {
            // The anonymous class has its own patch hook. The proxy call below passes this and
            // false because run is an instance method.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2142, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Only the top padding changes. Left, right and bottom are read at run time, so
                // changes made to them before the Runnable runs are kept.
                target.setPadding(target.getPaddingLeft(), reference.getHeight(), target.getPaddingRight(),
                        target.getPaddingBottom());
            }
        });
    }
}
