/*
 * Reports whether the screen is elongated, meaning the long side of the real display size divided
 * by the short side is at least 1.97. For example, 2160 by 1080 gives 2.0 and true, while 1920 by
 * 1080 gives about 1.78 and false. The answer is computed on the first call and cached in static
 * fields, so later calls ignore their Context.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    private static volatile boolean checked = false;
    private static volatile boolean allScreen = false;

    public static boolean isAllScreenDevice(Context context) {
        if (checked) {
            return allScreen;
        }
        // Marking the check done first means the early exits also cache false.
        checked = true;
        allScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            int width = outPoint.x;
            int height = outPoint.y;
            float ratio;
            if (width < height) {
                ratio = (float) height / width;
            } else {
                ratio = (float) width / height;
            }
            if (ratio >= 1.97f) {
                allScreen = true;
            }
        }

        return allScreen;

    }
}
