// Stand-in for the FloatWindow library (com.yhao.floatwindow): a view floating over the apps
// (an application overlay window), made with a builder and found again by its tag. Without the
// overlay permission nothing is shown and the permission listener hears onFail.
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

        public Builder setView(View view) { this.view = view; return this; }
        public Builder setWidth(int screenType, float ratio) { widthRatio = ratio; return this; }
        public Builder setHeight(int screenType, float ratio) { heightRatio = ratio; return this; }
        public Builder setX(int screenType, float ratio) { xRatio = ratio; return this; }
        public Builder setY(int screenType, float ratio) { yRatio = ratio; return this; }
        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) { return this; }
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) { return this; }
        public Builder setViewStateListener(ViewStateListener listener) { stateListener = listener; return this; }
        public Builder setPermissionListener(PermissionListener listener) { permissionListener = listener; return this; }
        public Builder setDesktopShow(boolean desktopShow) { return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }

        public void build() {
            destroy(tag);
            Window window = new Window(this);
            WINDOWS.put(tag, window);
            window.show();
        }
    }

    static final class Window implements IFloatWindow {
        private final Builder builder;
        private boolean added;
        private boolean showing;

        Window(Builder builder) {
            this.builder = builder;
        }

        private boolean allowed() {
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(builder.context);
        }

        @Override
        public void show() {
            if (!allowed()) {
                if (builder.permissionListener != null) {
                    builder.permissionListener.onFail();
                }
                return;
            }
            if (!added) {
                int w = builder.context.getResources().getDisplayMetrics().widthPixels;
                int h = builder.context.getResources().getDisplayMetrics().heightPixels;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        (int) (w * builder.widthRatio), (int) (h * builder.heightRatio),
                        Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = (int) (w * builder.xRatio);
                lp.y = (int) (h * builder.yRatio);
                ((WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE)).addView(builder.view, lp);
                added = true;
                if (builder.permissionListener != null) {
                    builder.permissionListener.onSuccess();
                }
            }
            builder.view.setVisibility(View.VISIBLE);
            showing = true;
            if (builder.stateListener != null) {
                builder.stateListener.onShow();
            }
        }

        @Override
        public void hide() {
            if (added) {
                builder.view.setVisibility(View.GONE);
                showing = false;
                if (builder.stateListener != null) {
                    builder.stateListener.onHide();
                }
            }
        }

        void remove() {
            if (added) {
                ((WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE)).removeView(builder.view);
                added = false;
                showing = false;
                if (builder.stateListener != null) {
                    builder.stateListener.onDismiss();
                }
            }
        }

        @Override
        public View getView() {
            return builder.view;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }
    }
}
