package com.lornelia.gamestream.core.connection;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the stream screen immersive while connected: full screen, hidden system bars, screen kept
 * on. Disconnected, the bars may show again and the screen may sleep.
 */
public class ImmersiveUiController {
    private final Activity activity;
    private boolean connected;

    public ImmersiveUiController(Activity activity) {
        this.activity = activity;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Called from the connection's threads too (a stage that fails stops the connection there);
     * the window is changed on the UI thread only.
     */
    public void setConnected(final boolean connected) {
        this.connected = connected;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    hideSystemUi();
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public void hideSystemUi() {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
    }
}
