package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Status bar colour and icon mode for the plain (non-stream) screens of this part. */
public class SystemBarHelper {
    public static void tintStatusBar(Activity activity, int color, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // alpha 0 gives opacity 255 and alpha 1 gives 0. The result is capped at the colour's
            // own alpha, e.g. alpha 0.5 on an opaque colour gives 127.
            int a = (int) ((1 - alpha) * 255);
            int tinted = (Math.min(a, (color >>> 24)) << 24) | (color & 0x00FFFFFF);
            activity.getWindow().setStatusBarColor(tinted);
        }
    }

    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed in, keeping the other system UI flags; it gives dark status bar
            // icons for a light bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
