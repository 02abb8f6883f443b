/*
 * Gives short haptic feedback through a lazily created singleton, built with double-checked
 * locking on a volatile field. keyVibrator pulses for 30 ms only while the static enabled flag is
 * set, and vibrator drops any exception raised when looking up or running the vibrator service.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    private static volatile VibratorHelper instance;
    public static boolean enabled = false;

    public static VibratorHelper getInstance() {
        if (instance == null) {
            synchronized (VibratorHelper.class) {
                if (instance == null) {
                    instance = new VibratorHelper();
                }
            }
        }
        return instance;
    }

    public void keyVibrator(Context c) {
        if (c != null && enabled) {
            vibrator(c, 30L);
        }
    }

    public void vibrator(Context context, long ms) {
        if (null != context && ms > 0) {
            try {
                ((Vibrator) context.getSystemService("vibrator")).vibrate(ms);
            } catch (Exception e) {
            }
        }
    }

}
