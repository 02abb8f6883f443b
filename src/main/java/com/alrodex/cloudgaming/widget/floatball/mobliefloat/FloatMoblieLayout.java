/*
 * Shows a draggable floating icon and a delete image as a window added over an activity, and
 * reports taps on either to a listener. The constructor inflates the layout, wires both images to
 * onClick, loads the image, builds the window params and adds the view while it is hidden.
 * attachAndShow or show then makes it visible and sets AppFlags.requestCode to 1. Dragging,
 * snapToNearestEdge and moveOffscreen all rewrite the shared layoutParams and push them through
 * windowManager. dismiss, close and remove take the view off the window again.
 */
package com.alrodex.cloudgaming.widget.floatball.mobliefloat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.CommonUtils2;

public class FloatMoblieLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Robust hot-patch hook: each method first asks PatchProxy whether a patch handles the call,
     * and if it does, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Edge codes read by snapTo; snapToNearestEdge only ever passes LEFT or RIGHT.
     */
    private static final int EDGE_LEFT   = 0;
    private static final int EDGE_RIGHT  = 1;
    private static final int EDGE_TOP    = 3;
    private static final int EDGE_BOTTOM = 4;

    // State
    private boolean hidden = false;
    private boolean dragging;
    private final int currentEdge = EDGE_LEFT;
    /**
     * startX/startY hold the raw screen point of the last ACTION_DOWN, and the offsets hold the
     * window x/y at that moment; moveOffscreen also reads startY and touchOffsetY.
     */
    private float startX, touchOffsetX;
    private float startY, touchOffsetY;

    // UI
    private ImageView  floatImage, deleteImage;
    private LinearLayout floatLayout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private Context    context;
    private OnFloatClickListener listener;
    /**
     * Set by calcIconSize; it sizes the window and the bottom snap position.
     */
    private int iconSize;
    /**
     * Read once in initLayoutParams from the default display, in pixels.
     */
    private int screenHeight;
    private int screenWidth;

    // ── Constructor ───────────────────────────────────────────────────────────

    public FloatMoblieLayout(
            Activity activity,
            String   imageUrl,
            OnFloatClickListener listener) {
        super(activity);
        this.context = activity;
        this.listener = listener;

        // The layout is inflated with this view as root, so its views become children here and
        // findViewById can reach them.
        LayoutInflater.from(activity).inflate(R.layout.float_layout, this);
        floatLayout = (LinearLayout) findViewById(R.id.float_layout);
        floatImage = (ImageView)  findViewById(R.id.float_img);
        deleteImage     = (ImageView)  findViewById(R.id.image_delete);

        floatImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        ImageLoader.loadGifWithListener(activity, imageUrl, floatImage);

        // This must run before addView, because it is what assigns windowManager and layoutParams.
        initLayoutParams();
        // Attach to window but keep invisible
        windowManager.addView(this, layoutParams);
        // The view is left attached but GONE, so show only has to change visibility.
        setVisibility(GONE);
    }

    // ── Initialisation ────────────────────────────────────────────────────────

    private void initLayoutParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // context is always the activity passed to the constructor, so this cast holds.
        Activity act  = (Activity) context;
        windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        iconSize    = calcIconSize(metrics.densityDpi);
        screenWidth = windowManager .getDefaultDisplay().getWidth();
        screenHeight= windowManager .getDefaultDisplay().getHeight();

        // Configure window layout params for a floating overlay
        layoutParams        = new WindowManager.LayoutParams();
        layoutParams.type   = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With TOP|RIGHT gravity, x counts leftward from the right edge and y downward from the
        // top; snapTo, dragging and moveOffscreen all depend on this.
        layoutParams.gravity= Gravity.TOP | Gravity.RIGHT;
        // The window takes no key focus, so key input stays with the activity beneath it.
        layoutParams.flags  = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The window is bigger than the icon itself; at dpi 480, iconSize is 108, giving 218 by
        // 273, and at dpi 320, iconSize is 96, giving 146 by 186.
        if (iconSize > 100) {
            layoutParams.width  = iconSize + 110;
            layoutParams.height = iconSize + 165;
        } else {
            layoutParams.width  = iconSize + 50;
            layoutParams.height = iconSize + 90;
        }
    }

    // ── Snap helpers ──────────────────────────────────────────────────────────

    public void snapToNearestEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int[] loc = new int[2];
        // loc[0] is the view's left edge in screen pixels. On a 1080 px screen with a 146 px wide
        // view, half is 540 - 73 = 467, so a left edge at 400 snaps left.
        getLocationOnScreen(loc);
        int half = screenWidth / 2 - getWidth() / 2;
        if (loc[0] < half) {
            snapTo(EDGE_LEFT);
        } else {
            snapTo(EDGE_RIGHT);
        }
    }

    private void snapTo(int edge) {
        if (PatchProxy.proxy(new Object[]{new Integer(edge)}, this, changeQuickRedirect, false, 3319, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (edge) {
            case EDGE_LEFT:
                // Because x is measured from the right, screenWidth - width puts the window's left
                // edge at the screen's left, e.g. 1080 - 146 = 934.
                layoutParams.x = screenWidth - layoutParams.width; break;
            case EDGE_RIGHT:
                layoutParams.x = 0; break;
            case EDGE_TOP:
                layoutParams.y = 0; break;
            case EDGE_BOTTOM:
                // This offset uses iconSize, not the window height.
                layoutParams.y = screenHeight - iconSize; break;
        }
        // Changes to layoutParams only reach the window through updateViewLayout.
        windowManager.updateViewLayout(this, layoutParams);
    }

    // ── Visibility control ────────────────────────────────────────────────────

    /** Scrolls the content sideways by half the layout width. */
    public void peekHalf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A negative scroll moves the content right; a 146 px wide layout gives scrollTo(-80, 0).
        scrollTo(-(floatLayout.getWidth() / 2 + 7), 0);
    }

    public void nudge(int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 3321, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // scrollTo is absolute, so this replaces any earlier peekHalf offset and leaves the
        // content shifted 20 px left.
        scrollTo(20, 0);
    }

    /** Detach from window (remove view permanently). */
    public void remove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
        // The removal is synchronous, so getParent is null afterwards and attachAndShow will add
        // the view again.
        windowManager.removeViewImmediate(this);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
        // The window is only removed on the main thread; from any other thread the view stays
        // attached but GONE. The catch lets repeated calls pass.
        if (CommonUtils2.isMainThread()) {
            try { windowManager.removeViewImmediate(this); } catch (Exception e) { /* already removed */ }
        }
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closing does exactly what dismiss does.
        dismiss();
    }

    /** Attach to window and show. */
    public void attachAndShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // so a visible icon returns early here.
        if (isShown()) {
            return;
        }
        // The constructor already added the view; it is added again only once dismiss or remove
        // took it off the window.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
        setVisibility(VISIBLE);
        AppFlags.requestCode = 1;
    }

    /** Make the view visible (already attached). */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
        AppFlags.requestCode = 1;
    }

    /** Slide view far off-screen (hide). */
    public void moveOffscreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A negative x measured from the right pushes the window a full screen width past the
        // right edge.
        layoutParams.x  = -screenWidth;
        // The height is derived from the last touch; startY 600, touchOffsetY 200 and screenHeight
        // 2000 give 600 - 200 - 80 = 320.
        layoutParams.y  = (int) (startY - touchOffsetY - screenHeight / 25);
        windowManager.updateViewLayout(this, layoutParams);
    }

    // ── Touch handling ────────────────────────────────────────────────────────

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The press is recorded and left to the child images, so a tap still clicks them; once
        // the finger is more than 10 px away the touch is taken here and onTouchEvent drags.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Feeding ACTION_DOWN into onTouchEvent records the start points, even though the
            // child still receives the event.
            onTouchEvent(ev);
            return false;
        }
        // Once this returns true, later moves go to onTouchEvent and the child gets ACTION_CANCEL,
        // so no click fires after a drag.
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getRawX() - startX) > 10f || Math.abs(ev.getRawY() - startY) > 10f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3316, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN stores the raw touch point and the window position, and ACTION_MOVE
                // shifts the window by how far the finger went. x is measured from the right
                // (Gravity.RIGHT), so with the window at x 0 a move from rawX 500 to 480 gives 20.
                startX = event.getRawX();
                startY = event.getRawY();
                touchOffsetX = layoutParams.x;
                touchOffsetY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // x is subtracted because it grows leftward from the right edge, while y is added
                // because it grows downward.
                layoutParams.x = (int) (touchOffsetX - (event.getRawX() - startX));
                layoutParams.y = (int) (touchOffsetY + (event.getRawY() - startY));
                // The window is only relaid out once the finger is more than 10 px from where it
                // went down. This keeps small jitter from calling updateViewLayout on every
                // move event.
                if (Math.abs(event.getRawY() - startY) > 10f
                        || Math.abs(event.getRawX() - startX) > 10f) {
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            // ACTION_UP only consumes the event; the window stays where the drag left it unless
            // snapToNearestEdge is called.
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Any other action, such as ACTION_CANCEL, is not consumed.
                return false;
        }
        return true;
    }

    // ── Click handling ────────────────────────────────────────────────────────

    @Override
    public void onClick(View v) {
        // When there is no listener, clicks do nothing.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3322, new Class[]{View.class}, Void.TYPE).isSupported || listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.float_img) {
            // The icon reports 0 and the delete image reports 1.
            listener.onFloatClick(0);
        } else if (id == R.id.image_delete) {
            listener.onFloatClick(1);
        }
    }

    // ── DPI → icon size ───────────────────────────────────────────────────────

    /** Maps screen density to a pixel icon size. */
    private int calcIconSize(int dpi) {
        // Up to dpi 320 the size is 48 × dpi / 160, e.g. 240 gives 72; any denser screen is capped
        // at 108.
        if (dpi <= 120) return 36;
        if (dpi <= 160) return 48;
        if (dpi <= 240) return 72;
        if (dpi <= 320) return 96;
        return 108;
    }

    // ── Listener interface ────────────────────────────────────────────────────

    public interface OnFloatClickListener {
        /**
         * clickType is 0 for the icon and 1 for the delete image, as sent by onClick.
         */
        void onFloatClick(int clickType);
    }
}
