package com.alrodex.cloudgaming.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers the screens share: unit conversion, main-thread and top-activity checks, Wi-Fi
 * state, the app's settings and overlay-permission pages, clipboard and vibration.
 */
public class CommonUtils2 {

    /** Request code of the overlay-permission page opened by requestFloatPermission. */
    public static final int REQUEST_FLOAT_PERMISSION = 1001;

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10 dp
     * at density 2.75 is 27.5, which becomes 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // Rounds to the nearest dp. For example, 45 px at density 2 is 22.5, which becomes 23.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so it reads as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether the activity in front of this task is the one named (full class name). */
    public static boolean isTopActivity(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Since Android 5 this lists only the app's own tasks, so only the app's own activities
        // can match.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for a connected Wi-Fi network. Mobile data, Ethernet or no network give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the system page where the user lets the app draw over other apps. */
    public static void requestOverlayPermission(Context context) {
        Intent intent = overlayIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void requestOverlayPermissionForResult(Activity activity, int requestCode) {
        // The result comes back to onActivityResult with requestCode, so no NEW_TASK flag here.
        activity.startActivityForResult(overlayIntent(activity), requestCode);
    }

    public static void requestFloatPermission(Activity activity) {
        requestOverlayPermissionForResult(activity, REQUEST_FLOAT_PERMISSION);
    }

    /** Before Android 6 there is no overlay page: the app's settings page is shown instead. */
    public static void requestFloatPermissionLegacy(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_FLOAT_PERMISSION);
    }

    private static Intent overlayIntent(Context context) {
        // ACTION_MANAGE_OVERLAY_PERMISSION exists only from Android 6 (M). Older versions fall
        // back to the app's settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void vibrate2(long millis, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Needs the VIBRATE permission; devices without a vibrator are skipped silently.
            vibrator.vibrate(millis);
        }
    }

    /** "yyyy-MM-dd HH:mm" of a time given in Unix seconds (as text); the text itself if not a number. */
    public static String formatUnixSecondsString(String seconds) {
        try {
            // A null or non-numeric text throws and is returned unchanged. Seconds are turned into
            // milliseconds: 1700000000 becomes 1700000000000. The time zone is the device's;
            // Locale.CHINA does not change it.
            long value = Long.parseLong(seconds.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(value * 1000L));
        } catch (Exception e) {
            return seconds;
        }
    }
}
