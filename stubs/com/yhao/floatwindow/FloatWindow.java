// Stand-in for the FloatWindow library (com.yhao.floatwindow): a view floating over the apps
// (an application overlay window), made with a builder and found again by its tag. Without the
// overlay permission nothing is shown and the permission listener hears onFail.
// Builder: a(View) view, b/a(screenType, ratio) width/height, c/d(screenType, ratio) x/y,
// a(moveType, left, right), a(ms, interpolator), a(listener), a(desktopShow), a(tag), a() build.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public final class FloatWindow {
    private static final Map<String, Window> WINDOWS = new HashMap<>();

    private FloatWindow() {
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static IFloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    public static void destroy(String tag) {
        Window window = WINDOWS.remove(tag);
        if (window != null) {
            window.remove();
        }
    }

    public static final class Builder {
        private final Context context;
        private View view;
        private float widthRatio = 0.2f;
        private float heightRatio = 0.2f;
        private float xRatio;
        private float yRatio;
        private ViewStateListener stateListener;
        private PermissionListener permissionListener;
        private String tag = "default_float_window_tag";

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(View view) { this.view = view; return this; }
        /**
         * screenType is ignored: width and x are always of screen width, height and y of screen
         * height; the library picks either.
         */
        public Builder b(int screenType, float ratio) { widthRatio = ratio; return this; }
        public Builder a(int screenType, float ratio) { heightRatio = ratio; return this; }
        public Builder c(int screenType, float ratio) { xRatio = ratio; return this; }
        public Builder d(int screenType, float ratio) { yRatio = ratio; return this; }
        /**
         * Ignored, so the window cannot be dragged; the library moves it per moveType.
         */
        public Builder a(int moveType, int slideLeftMargin, int slideRightMargin) { return this; }
        public Builder a(long duration, TimeInterpolator interpolator) { return this; }
        public Builder a(ViewStateListener listener) { stateListener = listener; return this; }
        public Builder a(PermissionListener listener) { permissionListener = listener; return this; }
        public Builder a(boolean desktopShow) { return this; }
        public Builder a(String tag) { this.tag = tag; return this; }

        /**
         * A tag already in use replaces its window here; the FloatWindow library throws
         * IllegalArgumentException instead.
         */
        public void a() {
            destroy(tag);
            Window window = new Window(this);
            WINDOWS.put(tag, window);
            window.g();
        }
    }

    static final class Window implements IFloatWindow {
        private final Builder b;
        private boolean added;
        private boolean showing;

        Window(Builder builder) {
            b = builder;
        }

        private boolean allowed() {
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(b.context);
        }

        @Override
        public void g() {
            if (!allowed()) {
                if (b.permissionListener != null) {
                    b.permissionListener.onFail();
                }
                return;
            }
            if (!added) {
                int w = b.context.getResources().getDisplayMetrics().widthPixels;
                int h = b.context.getResources().getDisplayMetrics().heightPixels;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        (int) (w * b.widthRatio), (int) (h * b.heightRatio),
                        Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = (int) (w * b.xRatio);
                lp.y = (int) (h * b.yRatio);
                ((WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE)).addView(b.view, lp);
                added = true;
                if (b.permissionListener != null) {
                    b.permissionListener.onSuccess();
                }
            }
            b.view.setVisibility(View.VISIBLE);
            showing = true;
            if (b.stateListener != null) {
                b.stateListener.onShow();
            }
        }

        @Override
        public void e() {
            if (added) {
                b.view.setVisibility(View.GONE);
                showing = false;
                if (b.stateListener != null) {
                    b.stateListener.onHide();
                }
            }
        }

        void remove() {
            if (added) {
                ((WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE)).removeView(b.view);
                added = false;
                showing = false;
                if (b.stateListener != null) {
                    b.stateListener.onDismiss();
                }
            }
        }

        @Override
        public View getView() {
            return b.view;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }
    }
}
