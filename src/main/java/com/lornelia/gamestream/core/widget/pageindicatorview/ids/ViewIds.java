/*
 * Hands out view ids. Below API level 17 it takes them from a static atomic counter shared by all
 * callers. On newer levels it uses the platform's View.generateViewId().
 */
package com.lornelia.gamestream.core.widget.pageindicatorview.ids;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIds {

    private static final AtomicInteger idCounter = new AtomicInteger(0x1);


    // Fallback for platforms without View.generateViewId(); wraps around before reaching the aapt-reserved id range
    private static int nextId() {
        final int maxValue = 0x00FFFFFF;

        for (; ; ) {
            final int id = idCounter.get();
            int nextId = id + 1;
            if (nextId > maxValue) {
                nextId = 0x1;
            }
            // The compare-and-set fails if another thread moved the counter since the read, and
            // the loop then retries, so concurrent callers get distinct ids. At 0x00FFFFFF that id
            // is returned and the counter restarts at 1.
            if (idCounter.compareAndSet(id, nextId)) {
                return id;
            }
        }
    }

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return nextId();
        } else {
            return View.generateViewId();
        }
    }
}
