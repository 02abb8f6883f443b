/*
 * Builds a floating widget that holds an image loaded from a URL and a delete button, added
 * straight to the activity's window manager as its own window and kept hidden until shown. The
 * constructor inflates the layout, sets up the window parameters and adds the view, so
 * initWindowParams must run before the first addView. Taps on the two images reach a
 * FloatClickListener as an index. Touch events move the view through updatePosition and
 * moveToSide, which both rewrite the shared layoutParams and push them with updateViewLayout.
 * Visibility and detaching are split between showFloat, addAndShow, removeFloat, dismiss and
 * removeView.
 */
package com.alrodex.cloudgaming.widget.floatDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class FloatLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Static redirect slot checked at the start of most methods: when PatchProxy reports a call as
     * supported, the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last intercept decision. It is true only while a horizontal move past the touch slop is
     * under way, and it is reset on DOWN and UP.
     */
    private boolean moved = false;
    private ImageView floatImage;
    private ImageView deleteImage;

    private static final int SIDE_LEFT = 0;
    private static final int SIDE_RIGHT = 1;
    private static final int SIDE_TOP = 3;
    private static final int SIDE_BOTTOM = 4;
    /**
     * 被吸附的边缘
     */
    private final int anchorEdge = SIDE_LEFT;

    /**
     * Touch point inside the view at ACTION_DOWN. It is subtracted from the pointer position so
     * the view keeps the same offset under the finger, and it is cleared to 0 on ACTION_UP.
     */
    private float downX;
    private float downY;
    /**
     * Last pointer position. onTouchEvent stores screen coordinates here, but
     * onInterceptTouchEvent stores view-local ones.
     */
    private float rawX;
    private float rawY;
    private boolean dragging;
    /**
     * Pixel size from getSizeForDensity. moveToSide uses it, not the measured width, to place the
     * view at the right or bottom edge.
     */
    private int ballSize;
    /**
     * Display size is read once in initWindowParams; later size changes are not picked up.
     */
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private WindowManager windowManager;
    private FloatClickListener listener;
    /**
     * Single LayoutParams instance shared by addView, updatePosition and moveToSide; a change only
     * takes effect after updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout container;

    /**
     * float view onClick listener
     */
    public interface FloatClickListener {
        /**
         * Receives 0 for a tap on the float image and 1 for a tap on the delete image.
         */
        void onAction(int index);
    }

    /**
     * The context must be an Activity because initWindowParams casts it. The order matters:
     * inflate before the lookups, initWindowParams before addView because it creates windowManager
     * and layoutParams, and GONE last so the view is attached but hidden until showFloat.
     */
    public FloatLayout(Activity activity, String url, FloatClickListener clickListener) {
        super(activity);
        this.context = activity;
        this.listener = clickListener;

        LayoutInflater.from(activity).inflate(R.layout.float_layout, this);
        container = findViewById(R.id.float_layout);
        floatImage = findViewById(R.id.float_img);
        deleteImage = findViewById(R.id.image_delete);
        floatImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        ImageLoader.loadGifWithListener(activity, url, floatImage);
        initWindowParams();
        windowManager.addView(this, layoutParams);
        setVisibility(GONE);
    }

    /**
     * init window width and height
     */
    private void initWindowParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = (Activity) context;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ballSize = getSizeForDensity(dm.densityDpi);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION makes this an ordinary application window, and FLAG_NOT_FOCUSABLE keeps
        // it from taking key focus from the activity.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With RIGHT|TOP gravity, x is an offset from the right edge and y an offset from the top.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Starts just below mid-height: a 1920 px tall screen gives y = 960 + 65 = 1025.
        layoutParams.y = (screenHeight / 2) + 65;
    }

    /**
     * 自动歪到左右两边
     */
    public void snapToEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        // Tests whether the view's centre lies left of the screen's centre line. With screenWidth
        // 1080 and width 100 the threshold is 490, so a left edge at 400 snaps left and one at 600
        // snaps right.
        if (xy[0] < screenWidth / 2 - getWidth() / 2) {
            moveToSide(SIDE_LEFT);
        } else {
            moveToSide(SIDE_RIGHT);
        }
    }

    /**
     * Hides the float view and, on the main thread, removes it from the window.
     */
    public void removeFloat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
        boolean mainThread = CommonUtils2.isMainThread();
        if (mainThread) {
            try {
                // Any exception from removeViewImmediate, such as when the view is no longer
                // attached, is ignored, so a second call does nothing beyond hiding.
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 完全移除
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same effect as removeFloat, including the main-thread condition.
        removeFloat();
    }

    /**
     * 移除掉View
     */
    public void removeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
        // There is no thread check or catch here, so calling this when the view is not attached
        // lets the window manager's IllegalArgumentException reach the caller.
        windowManager.removeViewImmediate(this);
    }

    /**
     * 部分隐藏
     */
    public void partiallyHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A negative scroll shifts the content right by half the container width plus 7 px. A 100
        // px container gives scrollTo(-57, 0), so its right part is clipped by the window.
        scrollTo(-(container.getWidth() / 2 + 7), 0);
    }

    /**
     * 显示悬浮球
     */
    public void showFloat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isShown is false while the view is GONE, so this only skips calls when the view is
        // already visible. The view must already be attached, as the constructor does.
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
        // Shared global flag, set whenever showFloat or addAndShow actually makes the view
        // visible.
        AppFlags.requestCode = 1;
    }

    /**
     * update position
     */
    public void updatePosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layoutParams.x = -screenWidth;
        // y follows the pointer minus the down offset and a twenty-fifth of the screen height:
        // rawY 800, downY 30 and a 1920 px screen give 800 - 30 - 76 = 694.
        layoutParams.y = (int) (rawY - downY - screenHeight / 25);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * add and show
     */
    public void addAndShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isShown()) {
            return;
        }
        // Calls addView again, so this pairs with an earlier removeFloat, dismiss or removeView;
        // the constructor has already added the view once.
        windowManager.addView(this, layoutParams);
        setVisibility(VISIBLE);
        AppFlags.requestCode = 1;
    }

    /**
     * float click listener
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3240, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Taps are dropped when no listener was given, and ids other than the two images are
        // ignored.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.float_img:
                listener.onAction(0);
                break;
            case R.id.image_delete:
                listener.onAction(1);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3234, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        }
        // Takes the gesture from the child images once the pointer has moved at least the touch
        // slop on either axis and the horizontal distance is non-zero. With a slop of 16, DOWN at
        // x 10 and MOVE at x 30 returns true, while a purely vertical move of 40 returns false and
        // the children keep the touch.
        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getX();
                rawY = event.getY();
                if (Math.abs(downX - event.getX()) >= ViewConfiguration.get(
                        getContext()).getScaledTouchSlop() || Math.abs(
                        downY - event.getY()) >= ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()) {
                    if (rawX - downX > 0 && Math.abs(rawX - downX) > 0) {
                        moved = true;
                    } else if (rawX - downX < 0 && Math.abs(rawX - downX) > 0) {
                        moved = true;
                    } else {
                        moved = false;
                    }
                    return moved;
                } else {
                    moved = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                break;
        }

        return moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3233, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        }
        // Always returns true so this view keeps receiving MOVE and UP for a gesture it has
        // accepted; every MOVE repositions the window.
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snapToEdge();
                }
                dragging = false;
                downY = 0;
                downX = 0;
                break;
        }
        return true;
    }

    private void moveToSide(int side) {
        if (PatchProxy.proxy(new Object[]{new Integer(side)}, this, changeQuickRedirect, false, 3237, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Left and right change only x, and top and bottom only y. Any other value leaves
        // layoutParams as they are but still calls updateViewLayout.
        switch (side) {
            case SIDE_LEFT:
                layoutParams.x = 0;
                break;
            case SIDE_RIGHT:
                layoutParams.x = screenWidth - ballSize;
                break;
            case SIDE_TOP:
                layoutParams.y = 0;
                break;
            case SIDE_BOTTOM:
                layoutParams.y = screenHeight - ballSize;
                break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Scrolls the content to a fixed offset; the arguments are not used.
     */
    public void nudgeBack(int x1, int y1) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(x1), new Integer(y1)}, this, changeQuickRedirect, false, 3239, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (!proxy.isSupported) {
            // scrollTo is absolute, so this replaces the offset set by partiallyHide and leaves
            // the content 20 px left of its resting position.
            scrollTo(20, 0);
        }
    }

    /**
     * 根据屏幕密度确定球的大小
     */
    private int getSizeForDensity(int densityDpi) {
        // Buckets each density up to and including the standard level: 160 dpi gives 48, 240 gives
        // 72, 320 gives 96 and 480 gives 108. The result is used as pixels without further
        // scaling.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return 36;
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 48;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return 72;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return 96;
        } else {
            return 108;
        }
    }

}
