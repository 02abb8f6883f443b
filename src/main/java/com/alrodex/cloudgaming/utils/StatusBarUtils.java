package com.alrodex.cloudgaming.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of the app's pages: transparent with the page drawn under it, and dark icons
 * (over light pages) or light icons (over dark pages and pictures).
 */
public class StatusBarUtils {

    /** The usual page: transparent bar, page under it, dark icons. */
    public static void setStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        setTransparent(activity);
        setDarkMode(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    /** Transparent bar with the page laid out under it. */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would make the system draw its own tinted bar, so setStatusBarColor
        // would not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The flags are ORed onto the current ones, so icon-colour flags set earlier survive. The
        // page is laid out under the bar and needs its own top space.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** Full-screen pages (game detail, pictures): transparent bar with light icons. */
    public static void setupImmersiveStatusBar(Activity activity) {
        setTransparent(activity);
        setLightMode(activity);
    }

    /** Dark status-bar icons, for light pages. */
    public static void setDarkMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Android 6 (M); older devices keep the icons
        // they had.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarDarkText(Activity activity) {
        setDarkMode(activity);
    }

    /** Light status-bar icons, for dark pages. */
    public static void setLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Clearing the flag, and leaving the others, gives light icons.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarLightText(Activity activity) {
        setLightMode(activity);
    }
}
