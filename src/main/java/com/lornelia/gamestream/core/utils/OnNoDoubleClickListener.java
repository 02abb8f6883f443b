package com.lornelia.gamestream.core.utils;

import android.view.View;

/** A click listener that ignores a second click within 500 ms of the last one. */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot block clicks or let them
        // through.
        long now = android.os.SystemClock.elapsedRealtime();
        // 0 means no click yet, so the first click always passes; each listener instance throttles
        // on its own.
        if (now - lastClickTime >= MIN_INTERVAL || lastClickTime == 0) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
