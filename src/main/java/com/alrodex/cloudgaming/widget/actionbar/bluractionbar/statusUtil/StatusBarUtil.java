package com.alrodex.cloudgaming.widget.actionbar.bluractionbar.statusUtil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets a page's status bar in one chain: with(activity), the options, then apply(). A title bar
 * given is pushed down by the status bar's height when the page draws under it.
 */
public class StatusBarUtil {

    private final Activity activity;
    private boolean translucent;
    private boolean lightMode;
    private boolean transparent;
    private View titleBar;

    private StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil with(Activity activity) {
        return new StatusBarUtil(activity);
    }

    /** The page draws under the status bar. */
    public StatusBarUtil setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    /** Dark status-bar icons (for a light bar) when true. */
    public StatusBarUtil setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
        return this;
    }

    /** A fully transparent status bar when true. */
    public StatusBarUtil setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public StatusBarUtil setTitleBar(View titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    /**
     * Applies the options in one go. Transparent alone only changes the colour; the page is laid
     * out under the bar only with translucent.
     */
    public void apply() {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Starts from the decor's current flags, so flags set elsewhere are kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light-status-bar flag exists from API 23 on. It is cleared when lightMode is false,
        // so dark icons from an earlier call don't stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // The status bar height is added to the title bar's current top padding, so each apply()
        // with the same title bar adds it again.
        if (translucent && titleBar != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Without that system dimen the height is 0 and the padding stays as it was.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }
}
