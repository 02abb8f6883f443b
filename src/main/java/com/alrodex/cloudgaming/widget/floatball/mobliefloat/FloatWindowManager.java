/*
 * Keeps at most one floating ball window on screen. show builds a RecordScreenView and adds it
 * through the cached WindowManager, hide removes it and clears the field, and updateNetSpeed
 * passes text to the view while it exists. A null floatView means nothing is attached, so a second
 * show or a second hide changes nothing, and updates only appear after show.
 */
package com.alrodex.cloudgaming.widget.floatball.mobliefloat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description:
 * 创建和管理悬浮球窗口
 */
public class FloatWindowManager {
    private RecordScreenView floatView; // 悬浮球
    private WindowManager windowManager;  // 窗口管理器
    private int iconSize; // 图标大小

    public static ChangeQuickRedirect changeQuickRedirect;
    private WindowManager getWindowManager(Context context) {
        // When a hot patch is installed in changeQuickRedirect, PatchProxy returns the patch's
        // result and the body below is skipped; every other method repeats this guard with its own
        // id.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3335, new Class[]{Context.class}, WindowManager.class);
        if (patchProxyResult.isSupported) {
            return (WindowManager) patchProxyResult.result;
        }
        // Fetched once and then reused, so the context passed on later calls is ignored here.
        if (windowManager == null)
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    /**
     * 创建并显示悬浮球窗口
     */
    public FloatWindowManager show(final Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3333, new Class[]{Context.class}, FloatWindowManager.class);
        if (patchProxyResult.isSupported) {
            return (FloatWindowManager) patchProxyResult.result;
        }
        if (floatView == null) {
            WindowManager windowManager = getWindowManager(context);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();

            floatView = new RecordScreenView(context);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager(context).getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            iconSize = getIconSizeForDensity(dm.densityDpi);

            // 创建窗口参数
            params.x = screenWidth / 2;
            params.y = screenHeight / 2;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            // With LEFT|TOP gravity, x and y place the window's top-left corner, so on a 1080x2340
            // screen the ball starts at (540, 1170), just right of and below the centre.
            params.gravity= Gravity.LEFT | Gravity.TOP;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = 1;// 透明通道
            // Not focusable, so key input keeps going to the window underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // Gives the view the same params object it is added with, so its drag code can rewrite
            // x and y and relayout this window.
            floatView.setLayoutParams(params);
            windowManager.addView(floatView, params);
        }
        return this;
    }

    /**
     * 关闭悬浮球窗口的方法
     */
    public void hide(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3334, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView = null;
        }
    }

    public void updateNetSpeed(String netSpeed) {
        if (PatchProxy.proxy(new Object[]{netSpeed}, this, changeQuickRedirect, false, 3336, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (floatView == null) {
            return;
        }
        floatView.setNetSpeed(netSpeed);
    }

    public RecordScreenView getFloatView() {
        return floatView;
    }

    /**
     * Uses inclusive upper bounds: up to 120 dpi gives 36, up to 160 gives 48, up to 240 gives 72,
     * up to 320 gives 96 and anything higher gives 108; for example, 280 dpi gives 96.
     */
    private int getIconSizeForDensity(int densityDpi) {
        if (densityDpi <= 120)
        {
            return 36;
        }
        else if (densityDpi <= 160)
        {
            return 48;
        } else if (densityDpi <= 240) {
            return 72;
        } else if (densityDpi <= 320) {
            return 96;
        }else {
            return 108;
        }
    }
}
