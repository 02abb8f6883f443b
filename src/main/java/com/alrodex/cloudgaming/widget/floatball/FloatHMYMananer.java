/*
 * Shows a floating ball with a game's image as an overlay window. Tapping it opens ConnectActivity
 * for that game, and dragging moves it, snapping to the left or right edge on release. create
 * builds a new view, adds it to the window manager hidden, and stores it in the static instance
 * that getInstance, hideInstance and show depend on. onTouchEvent records the down point, calls
 * dragTo once a move passes a threshold, and on release calls snapToEdge, which goes through
 * moveToSide; all of them rewrite the shared layoutParams. destroy and destroyQuietly detach the
 * view and clear instance.
 */
package com.alrodex.cloudgaming.widget.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class FloatHMYMananer extends RelativeLayout implements View.OnClickListener {
    /**
     * Static redirect slot: when PatchProxy reports a call as supported, the method returns the
     * proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int SIDE_LEFT = 0;
    private static final int SIDE_RIGHT = 1;
    private static final int SIDE_TOP = 3;
    private static final int SIDE_BOTTOM = 4;

    /**
     * Touch point inside the view at ACTION_DOWN. It serves both as the drag offset in dragTo and
     * as the origin for the drag threshold.
     */
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    /**
     * Set once a move passes ballSize / 3, kept for the rest of the gesture, and cleared on
     * ACTION_UP.
     */
    private boolean dragging;
    private int ballSize;
    private int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private Activity activity;
    private ImageView iconView;
    /**
     * TYPE_APPLICATION_OVERLAY from Android O on, and the older phone window type before that.
     */
    public static final int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager
            .LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

    public static final int TYPE_PHONE = 2;
    private GameBean gameBean;
    /**
     * Last view built by create. It is null before the first create and after destroy or
     * destroyQuietly.
     */
    private static FloatHMYMananer instance;

    /**
     * The context must be an Activity. The local activity shadows the field, which is only
     * assigned at the end, after addView and hideView.
     */
    public FloatHMYMananer(Context context, final int type, GameBean gameBean) {
        super(context);
        Activity activity = (Activity) context;
        this.gameBean = gameBean;
        floatView = LayoutInflater.from(activity).inflate(R.layout.layout_float_ball, this);
        iconView = floatView.findViewById(R.id.iv_float_icon);
        // Without a gameBean, the layout's own icon stays and taps open nothing.
        if (gameBean != null) {
            ImageLoader.loadWithDefaultPlaceholder(activity,gameBean.getData().getImage_list(),iconView);
        }
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ballSize = getSizeForDensity(dm.densityDpi);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.type = type;
        layoutParams.format = PixelFormat.RGBA_8888;
        // LEFT|TOP gravity makes x and y plain offsets from the top-left corner, which dragTo and
        // moveToSide rely on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Subtraction binds tighter than the shift, so this is (screenHeight - ballSize) / 2: 1920
        // and 108 give 906, which centres the ball vertically.
        layoutParams.y = screenHeight - ballSize >> 1;
        windowManager.addView(this, layoutParams);
        hideView();
        this.activity = activity;
        setOnClickListener(this);
    }

    private void snapToEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        // Snaps left when the view's centre is left of the screen's centre: with screenWidth 1080
        // and width 100, a left edge below 490 goes left.
        if (xy[0] < screenWidth / 2 - getWidth() / 2) {
            moveToSide(SIDE_LEFT);
        } else {
            moveToSide(SIDE_RIGHT);
        }
    }

    public static void hideInstance() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no instance exists.
        if (instance != null) {
            instance.hideView();
        }
    }

    public static FloatHMYMananer getInstance() {
        return instance;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only acts while a live instance exists, so after destroy the call is ignored even on
        // this object.
        if (!isShown() && instance != null) {
            setVisibility(VISIBLE);
        }
    }

    public GameBean getGameBean() {
        return gameBean;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3250, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The launch is posted with runOnUiThread, and the numeric game id becomes a string
        // through concatenation.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3253, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (gameBean != null) {
                    ConnectActivity.startActivity(activity, gameBean.getData().getGame_id() + "");
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3246, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        }
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The click listener is restored at the start of every gesture, undoing the null
                // set after a drag.
                setOnClickListener(this);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(event);
                    dragging = true;
                } else if (Math.abs(downX - event.getX()) > ballSize / 3 || Math.abs(
                        downY - event.getY()) > ballSize / 3) {
                    dragTo(event);
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Clearing the listener before super.onTouchEvent handles this UP keeps a drag
                    // from also being reported as a click.
                    setOnClickListener(null);
                    snapToEdge();
                }
                dragging = false;
                downY = 0;
                downX = 0;
                break;
        }
        // Returning the superclass result keeps normal click detection working.
        return super.onTouchEvent(event);
    }


    public static FloatHMYMananer create(Context context, GameBean gameBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, gameBean}, null, changeQuickRedirect, true, 3241, new Class[]{Context.class, GameBean.class}, FloatHMYMananer.class);
        if (proxy.isSupported) {
            return (FloatHMYMananer)proxy.result;
        }
        // On M and later, overlayType is used only when the overlay permission is granted, and the
        // TYPE_PHONE field value otherwise; below M, overlayType is used. Each call builds and
        // adds a new view and replaces instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                instance = new FloatHMYMananer(context, overlayType, gameBean);
            } else {
                instance = new FloatHMYMananer(context, TYPE_PHONE, gameBean);
            }
        } else {
            instance = new FloatHMYMananer(context, overlayType, gameBean);
        }

        return instance;
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideView();
        try {
            // The view is detached only when all three references exist and the activity is not
            // finishing. Exceptions are ignored, and instance is cleared either way.
            if (windowManager != null && instance != null && activity != null && !activity.isFinishing()) {
                windowManager.removeViewImmediate(this);
            }
        } catch (Exception e) {
        }
        instance = null;
    }

    private void moveToSide(int side) {
        if (PatchProxy.proxy(new Object[]{new Integer(side)}, this, changeQuickRedirect, false, 3248, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (side) {
            case SIDE_LEFT:
                layoutParams.x = 0;
                break;
            case SIDE_RIGHT:
                // The right snap uses ballSize rather than the measured width: a 1080 px screen
                // with ballSize 108 gives x = 972.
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

    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
    }

    public void destroyQuietly(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 3244, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        hideView();
        try {
            // Same steps and conditions as destroy.
            if (windowManager != null && instance != null && activity != null && !activity.isFinishing()) {
                windowManager.removeViewImmediate(this);
            }
        } catch (Exception e) {
        }
        instance = null;
    }

    /**
     * 根据屏幕密度确定球的大小
     */
    private int getSizeForDensity(int densityDpi) {
        // 240 dpi gives 72 and anything above 320 gives 108; the result is used directly as
        // pixels.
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

    private void dragTo(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3249, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the grab point under the finger on x, and raises y by a twenty-fifth of the screen
        // height: rawY 800, downY 30 and a 1920 px screen give 800 - 30 - 76 = 694.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY - screenHeight / 25);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public int dpToPx(float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 3252, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        }
        // Multiplies by the display density and truncates: 10 dp at density 2.75 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

}
