package com.lornelia.base.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a screen's toolbar and hides it again on its own after a delay; the screen moves the
 * toolbar itself when told through {@link VisibilityListener}. With the fullscreen flag (2) the
 * status bar goes and comes back with the toolbar, and the page lies under it all along, so
 * nothing moves when it goes.
 */
public class ToolbarAutoHider {
    /** Hide the status bar together with the toolbar. */
    private static final int FLAG_FULLSCREEN = 2;

    private final Activity activity;
    private final long autoHideDelayMillis;
    private final int flags;
    private final VisibilityListener listener;
    /**
     * Bound to the main looper, so the auto-hide always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private boolean visible;

    /**
     * @param autoHideDelaySeconds how long the toolbar stays after each show before it hides itself
     * @param flags                2: the status bar goes with the toolbar
     */
    public ToolbarAutoHider(Activity activity, int autoHideDelaySeconds, int flags, VisibilityListener listener) {
        this.activity = activity;
        // Seconds to milliseconds, e.g. 3 gives 3000; the 1000L keeps the product a long.
        this.autoHideDelayMillis = autoHideDelaySeconds * 1000L;
        this.flags = flags;
        this.listener = listener;
        // Lays the page out under the status bar from the start, so it is not resized when the
        // status bar hides or comes back.
        if ((flags & FLAG_FULLSCREEN) != 0) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** Shows the toolbar, which hides itself again after the delay. */
    public void show() {
        setVisible(true);
        // Removing before posting restarts the delay instead of stacking timers: with a 3 s delay,
        // shows at 0 s and 2 s hide once, at 5 s.
        handler.removeCallbacks(autoHide);
        handler.postDelayed(autoHide, autoHideDelayMillis);
    }

    /** Hides a shown toolbar at once, or shows a hidden one. */
    public void toggle() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    private void hide() {
        // A pending auto-hide is dropped so it cannot fire later and tell the listener "hidden" a
        // second time.
        handler.removeCallbacks(autoHide);
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            // Only the FULLSCREEN bit changes; the layout bits set in the constructor are kept.
            decor.setSystemUiVisibility(visible ? ui & ~View.SYSTEM_UI_FLAG_FULLSCREEN : ui | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if (listener != null) {
            listener.onVisibilityChange(visible);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChange(boolean visible);
    }
}
