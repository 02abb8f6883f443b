/*
 * Sets up a window's status and navigation bars through a Builder: with(...) picks the window,
 * setters choose light status bar, translucent status, dark navigation bar and an optional view to
 * pad, and Builder.apply() builds a fixed instance and runs it once. That run first tries
 * vendor-specific dark status icons by reflection, then pads the view, then on API 19–22 only
 * toggles the translucent status flag, while on API 23 and up it sets system UI visibility flags
 * and transparent bar colors. Static helpers read status and navigation bar heights from platform
 * dimension resources.
 */
package com.alrodex.cloudgaming.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Read once when the instance is created, so every method decides on the same API level.
     */
    private final int sdkInt = Build.VERSION.SDK_INT;
    private final boolean lightStatusBar;
    private final boolean translucentStatus;
    private final Window window;
    private final boolean darkNavigationBar;
    /**
     * Optional view that gets pushed down by the status bar height when the status bar is
     * translucent; may be null.
     */
    private final View view;

    /**
     * Returns 0 below KitKat or when the platform has no "status_bar_height" dimension (lookup
     * gives id 0); the range annotation is not enforced at runtime.
     */
    @IntRange(from = 0, to = 75)
    public static int getStatusBarHeight(Context context) {

        if (isBelowKitKat()) {
            return 0;
        } else {
            Context appContext = context.getApplicationContext();
            int result = 0;
            int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                result = appContext.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }

    }

    public static boolean isBelowKitKat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag() {
        // Flags are changed on the attributes and written back with setAttributes so the window
        // applies the change.
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (translucentStatus) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            // Clearing the flag when translucency is off undoes any earlier translucent setting on
            // the same window.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setLightSystemUi() {
        // Guard makes the method a no-op below API 23 even if called outside apply().
        if (sdkInt < Build.VERSION_CODES.M) {
            return;
        }
        // Starts from the current flags so bits set elsewhere are kept; all changes are written in
        // one call at the end.
        int uiOptions = window.getDecorView().getSystemUiVisibility();
        if (lightStatusBar) {
            // Light status bar asks for dark icons on a transparent status bar.
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Lays content out behind the status bar; padForStatusBar supplies the matching offset for
        // the chosen view.
        if (translucentStatus) {
            uiOptions = uiOptions
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Lets layout extend behind the navigation bar and makes that bar transparent.
        if (darkNavigationBar) {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Tries the Meizu field first and the MIUI method only if that throws; where neither exists
     * both throw and are silently ignored. It runs on every API level, and with lightStatusBar
     * false it clears the dark-icon flag.
     */
    private void applyVendorDarkIcons() {
        try {
            setMeizuDarkIcons(lightStatusBar);

        } catch (Exception e) {
            try {
                setMiuiDarkIcons(lightStatusBar);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Private: instances are only built by Builder.apply().
     */
    private StatusBarUtil(Window window, boolean lightStatusBar, boolean translucentStatus, boolean darkNavigationBar, View view) {
        this.lightStatusBar = lightStatusBar;
        this.translucentStatus = translucentStatus;
        this.window = window;
        this.darkNavigationBar = darkNavigationBar;
        this.view = view;
    }

    /**
     * Each with() overload starts a fresh Builder bound to one window; this is the only way to set
     * it.
     */
    public static Builder with(Activity activity) {
        return new Builder().setWindow(activity);
    }

    public static Builder with(Dialog dialog) {
        return new Builder().setWindow(dialog);
    }

    public static Builder with(Window window) {
        return new Builder().setWindow(window);
    }

    /**
     * Every option defaults to off and the view to null, so a bare with(...).apply() clears
     * translucent and light settings.
     */
    public static final class Builder {
        private Window window;
        private View view;
        private boolean translucentStatus = false;
        private boolean darkNavigationBar = false;
        private boolean lightStatusBar = false;

        public Builder setLightStatusBar(boolean lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            return this;
        }

        public Builder setDarkNavigationBar(boolean darkNavigationBar) {
            this.darkNavigationBar = darkNavigationBar;
            return this;
        }

        public Builder setView(@Nullable View view) {
            this.view = view;
            return this;
        }


        private Builder setWindow(@NonNull Window window) {
            this.window = window;
            return this;
        }

        private Builder setWindow(@NonNull Activity activity) {
            this.window = activity.getWindow();
            return this;
        }

        private Builder setWindow(@NonNull Dialog dialog) {
            this.window = dialog.getWindow();
            return this;
        }

        public Builder setTranslucentStatus(boolean translucentStatus) {
            this.translucentStatus = translucentStatus;
            return this;
        }

        /**
         * Each call builds a new instance and pads the view again, so calling it twice adds the
         * status bar height twice.
         */
        public void apply() {
            new StatusBarUtil(window, lightStatusBar, translucentStatus, darkNavigationBar, view).apply();
        }
    }

    /**
     * Order: vendor icons, then padding, then the API-specific flags; below KitKat only the vendor
     * step does anything.
     */
    private void apply() {
        applyVendorDarkIcons();
        padForStatusBar(view);
        if (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt < Build.VERSION_CODES.M) {
            setTranslucentFlag();
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            setLightSystemUi();
        }
    }

    /**
     * Returns 0 below KitKat or when the "navigation_bar_height" dimension is absent; it does not
     * check whether a navigation bar is shown.
     */
    @IntRange(from = 0, to = 75)
    public static int getNavigationBarHeight(Context context) {
        if (isBelowKitKat()) {
            return 0;
        } else {
            Context appContext = context.getApplicationContext();
            int result = 0;
            int resourceId = appContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

            if (resourceId > 0) {
                result = appContext.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }
    }

    /**
     * Posting defers the change to the view's message queue. Example: top padding 8 px, height 200
     * px, status bar 72 px gives padding 80 px and height 272 px, so the height must be an exact
     * pixel value, not MATCH_PARENT or WRAP_CONTENT.
     */
    private void padForStatusBar(final View paddingView) {
        if (paddingView != null && translucentStatus && !isBelowKitKat()) {
            paddingView.post(new Runnable() {
                @Override
                public void run() {
                    paddingView.setPadding(
                            paddingView.getPaddingLeft(),
                            paddingView.getPaddingTop() + getStatusBarHeight(paddingView.getContext()),
                            paddingView.getPaddingRight(),
                            paddingView.getPaddingBottom());
                    //僅適用於高度想位移距離的View
                    paddingView.getLayoutParams().height += getStatusBarHeight(paddingView.getContext());
                }
            });
        }
    }

    /**
     * Reads the flag constant from MiuiWindowManager$LayoutParams and calls the window's
     * setExtraFlags(value, mask); passing the flag as mask changes only that bit, setting it when
     * dark is true and clearing it otherwise.
     */
    private void setMiuiDarkIcons(boolean dark) throws Exception {
        @SuppressLint("PrivateApi") Class<?> clazz = window.getClass();
        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        // The field is static, so the object argument to getInt is not used for the lookup.
        int darkModeFlag = field.getInt(layoutParams);
        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
    }

    /**
     * Reads the dark-icon constant and the hidden meizuFlags field of the window's layout params;
     * setAccessible is needed because getDeclaredField can return a non-public field.
     */
    private void setMeizuDarkIcons(boolean dark) throws Exception {
        WindowManager.LayoutParams lp = window.getAttributes();
        Class<?> windowManagerClass = Class.forName("android.view.WindowManager$LayoutParams");
        Field darkFlag = windowManagerClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        int darkFlagValue = darkFlag.getInt(lp);
        Field meizuFlags = windowManagerClass.getDeclaredField("meizuFlags");
        meizuFlags.setAccessible(true);
        int originalValue = meizuFlags.getInt(lp);
        // Example: meizuFlags 0b0100 with flag 0b0001 becomes 0b0101 when dark, and stays 0b0100
        // when cleared; other bits are never touched.
        if (dark) {
            meizuFlags.set(lp, originalValue | darkFlagValue);
        } else {
            meizuFlags.set(lp, (~darkFlagValue) & originalValue);
        }
    }
}
