package com.obtaren.easdk.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtaren.easdk.event.UploadEventManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class CommonUtils {
    private static final Random RANDOM = new Random();

    private CommonUtils() {
    }

    /** A length given in px of the 1080-wide design, as dp-scaled px for this screen. */
    public static int px2dip(Context context, float px) {
        // The design width is taken as 3x. For example, 300 px at density 2.0 gives 100 * 2 + 0.5
        // = 200; the +0.5 rounds to nearest before the int cut.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / 3f * density + 0.5f);
    }

    /**
     * Reports a dialog event: "$impDialog", "$clickDialog" or "$closeDialog" with the action code
     * (1 shown, 2 image click, 3 closed, 4/5/6 left/right/middle button), the activity id and the
     * button text.
     */
    public static void uploadEvent(String event, int action, String activityId, String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("activityId", activityId);
        // With a null text the key is left out rather than sent as null.
        if (text != null) {
            map.put("buttonText", text);
        }
        UploadEventManager.getInstance().track(event, map);
    }

    /** Whether s holds something (not null, empty or "null"). */
    public static boolean checkStrInvalid(String s) {
        // True when s has content. null, "", "null" and " NULL " all give false.
        return !TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a number of ms) as ms; 0 when unreadable. */
    public static long dateStringToLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // Digits-only text is taken as ms first and never reaches the date pattern.
            return Long.parseLong(date.trim());
        } catch (NumberFormatException ignored) {
        }
        try {
            // A new formatter is made per call, since a SimpleDateFormat may not be shared across
            // threads. The text is read in the device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getMac(Context context) {
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // Empty when there is no telephony service, no id, or the call throws, for example
            // without permission.
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMD5(String s) {
        try {
            // Gives 32 lowercase hex chars. A null s or any failure gives "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // When the process list can't be read or this pid isn't in it, the answer is true:
            // treated as the main process.
            if (am == null || am.getRunningAppProcesses() == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // Only the process named exactly after the package counts; a process such as
                    // "pkg:push" gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Throwable ignored) {
        }
        return true;
    }

    /** A random wait between max/2 and max ms. */
    public static long getRandom(long max) {
        // A max of 1 or less gives 0.
        if (max <= 1) {
            return 0;
        }
        // Uses integer halves. max 10 gives 5 to 9; max 5 gives 2 to 3.
        return max / 2 + (long) (RANDOM.nextDouble() * (max / 2));
    }
}
