package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

public class ClickGuard {

    /**
     * One timestamp is shared across the whole process, so a fast click anywhere blocks clicks
     * everywhere.
     */
    private static long lastClickTime = 0L;

    // true when called again within 500 ms of the last accepted click
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A rejected click does not reset the timer, so the 500 ms window counts from the last
        // accepted click.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
