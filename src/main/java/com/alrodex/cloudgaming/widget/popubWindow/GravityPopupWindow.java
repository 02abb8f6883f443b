package com.alrodex.cloudgaming.widget.popubWindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An extension to PopupWindow that provides positioning relative to an anchor view
 */
public class GravityPopupWindow extends PopupWindow {
    /**
     * Robust patch hook: a method whose PatchProxy check is supported returns the patched result
     * and skips the original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Horizontal positions relative to the anchor view.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        /**
         * Popup horizontally centered on the anchor view.
         */
        int CENTER = 0;
        /**
         * Popup placed to the left of the anchor view.
         */
        int LEFT = 1;
        /**
         * Popup placed to the right of the anchor view.
         */
        int RIGHT = 2;
        /**
         * Popup's left edge aligned with the anchor's left edge.
         */
        int ALIGN_LEFT = 3;
        /**
         * Popup's right edge aligned with the anchor's right edge.
         */
        int ALIGN_RIGHT = 4;
    }

    /**
     * Vertical positions relative to the anchor view.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        /**
         * Popup vertically centered on the anchor view.
         */
        int CENTER = 0;
        /**
         * Popup placed above the anchor view.
         */
        int ABOVE = 1;
        /**
         * Popup placed below the anchor view.
         */
        int BELOW = 2;
        /**
         * Popup's top edge aligned with the anchor's top edge.
         */
        int ALIGN_TOP = 3;
        /**
         * Popup's bottom edge aligned with the anchor's bottom edge.
         */
        int ALIGN_BOTTOM = 4;
    }

    /**
     * Create an empty, non-focusable popup window of 0x0 size.
     */
    public GravityPopupWindow(final Context context) {
        super(context);
    }

    public GravityPopupWindow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GravityPopupWindow(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(11)
    public GravityPopupWindow(final Context context, final AttributeSet attrs, final int defStyle,
                              final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Create an empty, non-focusable popup window of 0x0 size.
     */
    public GravityPopupWindow() {
        super();
    }

    /**
     * Create a non-focusable popup window from an already-measured view.
     *
     * @param  contentView the contents of the popup, measured and ready to draw
     */
    public GravityPopupWindow(View contentView) {
        super(contentView);
    }

    /**
     * Create an empty, non-focusable popup window of the given size.
     *
     * @param  width the desired width of the popup
     * @param  height the desired height of the popup
     */
    public GravityPopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * Create a non-focusable popup window from an already-measured view and its
     * layout specifications.
     *
     * @param  contentView the contents of the popup, measured and ready to draw
     * @param  width the popup's width
     * @param  height the popup's height
     */
    public GravityPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Create a popup window from an already-measured view and its layout
     * specifications.
     *
     * @param  contentView the contents of the popup, measured and ready to draw
     * @param  width the popup's width
     * @param  height the popup's height
     * @param  focusable whether the popup is focusable
     */
    public GravityPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Resolves a layout parameter dimension to a real size.
     *
     * @param  specification the layout parameter dimension
     * @param  parameter the size used when the dimension is MATCH_PARENT
     * @return a real pixel dimension
     */
    private static int resolveSize(final int specification, final int parameter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{specification, parameter}, null, changeQuickRedirect, true, 3568, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Only -1 (MATCH_PARENT) takes the display size. For an explicit width such as 300,
        // getSize(300) gives 300.
        if (specification != -1) {
            return View.MeasureSpec.getSize(specification);
        }
        return parameter;
    }

    /**
     * Resolves a layout parameter dimension to a mode for measuring.
     *
     * @param specification the layout parameter dimension
     * @return a mode to include in a {@link View.MeasureSpec}
     */
    private static int getMeasureMode(final int specification) {
        // Explicit sizes and MATCH_PARENT measure EXACTLY. WRAP_CONTENT is UNSPECIFIED, so the
        // content picks its own size.
        switch (specification) {
        case ViewGroup.LayoutParams.MATCH_PARENT:
            return View.MeasureSpec.EXACTLY;
        case ViewGroup.LayoutParams.WRAP_CONTENT:
            return View.MeasureSpec.UNSPECIFIED;
        default:
            return View.MeasureSpec.EXACTLY;
        }
    }

    /**
     * Creates a measure spec from a layout parameter dimension.
     *
     * @param layoutParam the dimension specified by the contents
     * @param maxSize the maximum dimension to allow the contents
     * @return a measure spec, a combination of size and mode
     */
    private static int toMeasureSpec(final int layoutParam, final int maxSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutParam, maxSize}, null, changeQuickRedirect, true, 3567, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return View.MeasureSpec.makeMeasureSpec(resolveSize(layoutParam, maxSize), getMeasureMode(layoutParam));
    }

    /**
     * Show a popup positioned relative to an anchor view, kept within the window.
     *
     * @param  anchor the view the popup is positioned against
     * @param  verticalPosition vertical positioning of the popup
     * @param  horizontalPosition horizontal positioning of the popup
     */
    public void showDropDown(@NonNull final View anchor, final @VerticalPosition int verticalPosition, final @HorizontalPosition int horizontalPosition) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(verticalPosition), new Integer(horizontalPosition)}, this, changeQuickRedirect, false, 3563, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showDropDownWithOffset(anchor, verticalPosition, horizontalPosition, 0, 0);
    }

    /**
     * Show a popup positioned relative to an anchor view, kept within the window.
     *
     * @param  anchor the view the popup is positioned against
     * @param  verticalPosition vertical positioning of the popup
     * @param  horizontalPosition horizontal positioning of the popup
     * @param xOffset the x-axis offset, in pixels
     * @param yOffset the y-axis offset, in pixels
     */
    public void showDropDownWithOffset(
            @NonNull final View anchor,
            final @VerticalPosition int verticalPosition,
            final @HorizontalPosition int horizontalPosition,
            final int xOffset,
            final int yOffset) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(verticalPosition), new Integer(horizontalPosition), new Integer(xOffset), new Integer(yOffset)}, this, changeQuickRedirect, false, 3565, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showPositioned(anchor, verticalPosition, horizontalPosition, xOffset, yOffset, true);
    }

    public void showDropDownClipped(
            @NonNull final View anchor,
            final @VerticalPosition int verticalPosition,
            final @HorizontalPosition int horizontalPosition,
            final boolean fitWithinWindow) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(verticalPosition), new Integer(horizontalPosition), new Byte(fitWithinWindow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3564, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showPositioned(anchor, verticalPosition, horizontalPosition, 0, 0, fitWithinWindow);
    }

    /**
     * Show a popup positioned relative to an anchor view.
     *
     * @param  anchor the view the popup is positioned against
     * @param verticalPosition vertical positioning of the popup
     * @param horizontalPosition horizontal positioning of the popup
     * @param xOffset the x-axis offset, in pixels
     * @param yOffset the y-axis offset, in pixels
     * @param  fitWithinWindow whether the popup is shown as a clipped drop-down
     *     kept vertically within the visible window; otherwise it is shown at an
     *     absolute location computed from the anchor
     */
    public void showPositioned(@NonNull final View anchor,
                               final @VerticalPosition int verticalPosition,
                               final @HorizontalPosition int horizontalPosition,
                               final int xOffset,
                               final int yOffset,
                               final boolean fitWithinWindow) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(verticalPosition), new Integer(horizontalPosition), new Integer(xOffset), new Integer(yOffset), new Byte(fitWithinWindow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3566, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With clipping on, the platform keeps a drop-down inside the screen. The
        // absolute-location path turns it off, so the computed coordinates are used as given.
        setClippingEnabled(fitWithinWindow);
        int x = xOffset;
        int y = yOffset;
        // The content view must be set before showing; it is measured here to get w and h for the
        // offsets below.
        final View container = getContentView();
        // Visible area of the window the content view is attached to
        final Rect display =
                new Rect();
        container.getWindowVisibleDisplayFrame(display);
        final int displayWidth = display.width();
        final int displayHeight = display.height();
        // Specs according to the popup's layout parameters
        final int widthSpec = toMeasureSpec(
                getWidth(),
                displayWidth);
        final int heightSpec =
                toMeasureSpec(getHeight(), displayHeight);
        // Measure the content view
        container.measure(widthSpec, heightSpec);
        final int w = container.getMeasuredWidth();
        final int h = container.getMeasuredHeight();
        // Get the absolute position of the anchor view in its enclosing window
        final int[] anchorPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        final int anchorBottom = anchorPos[1] + anchor.getHeight();
        // Shown at a location, offsets count from the anchor's bottom-left corner
        if (!fitWithinWindow) {
            x = anchorPos[0] + x;
            y += anchorBottom;
        }
        // Both modes start below the anchor; move up according to the vertical position.
        switch (verticalPosition) {
        // For example, with anchor height 50 and h 80, ABOVE gives y = 250 − 130 = 120, so the
        // popup spans 120 to 200 and ends at the anchor's top.
        case VerticalPosition.CENTER:
            y -= (h / 2) + ((anchor.getHeight() / 2));
            break;

        case VerticalPosition.ABOVE:
            y -= anchor.getHeight() + h;
            break;

        case VerticalPosition.ALIGN_TOP:
            y -= anchor.getHeight();
            break;

        case VerticalPosition.ALIGN_BOTTOM:
            y -= h;
            break;

        default:
            break;
        }
        // Both modes start at the anchor's left edge; shift according to the horizontal position.
        switch (horizontalPosition) {
        case HorizontalPosition.CENTER:
            // For example, w 200 and an anchor width of 100 give x −= 50, so the popup spans 50 to
            // 250 around an anchor spanning 100 to 200.
            x -= (w / 2) - (anchor.getWidth() / 2);
            break;

        case HorizontalPosition.LEFT:
            x -= w;
            break;

        case HorizontalPosition.RIGHT:
            x += anchor.getWidth();
            break;

        case HorizontalPosition.ALIGN_RIGHT:
            // The right edges line up. For example, w 200 and an anchor width of 100 move x 100
            // pixels left.
            x -= w - anchor.getWidth();
            break;

        default:
            break;
        }
        // Keep a drop-down popup vertically inside the visible window.
        if (fitWithinWindow) {
            // In drop-down mode y counts from the anchor's bottom, so adding anchorBottom gives
            // the popup's top in window coordinates.
            final int absoluteY = y + anchorBottom;
            // Too far above?
            if (absoluteY < 0) {
                // Puts the popup's top at 0.
                y = -anchorBottom;
            } else if (absoluteY + h > displayHeight) {
                // For example, a display height of 1000, anchorBottom 900 and h 200 give y = −100,
                // so the popup's top sits at 800 and its bottom at 1000.
                y = displayHeight - anchorBottom - h;
            }
            // The offsets are relative to the anchor's bottom-left corner, and the compat call
            // also accepts a gravity on older platform versions.
            PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
        } else {
            // The anchor only supplies the window token here; x and y are already absolute.
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
