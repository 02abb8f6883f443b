package com.lornelia.gamestream.core.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lornelia.gamestream.core.config2.StreamConfig;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/** Small shared helpers of the stream part: sizes, lists, times, clipboard and permissions. */
public class CommonUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, so the result also follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** A time in minutes as hours and minutes, e.g. 90 as "1小时30分钟". */
    public static String getCustomTime(Context context, int time) {
        int hours = time / 60;
        int minutes = time % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        // Minutes are written when there are no hours, so 0 gives "0分钟" and never an empty string;
        // 120 gives "2小时" with no minutes part.
        if (minutes > 0 || hours == 0) {
            sb.append(minutes).append("分钟");
        }
        return sb.toString();
    }

    /** Now as a file-name-safe time stamp. */
    public static String getDate() {
        // A new formatter per call, so no SimpleDateFormat instance, which is not thread-safe, is
        // shared; the milliseconds keep two stamps taken in the same second apart.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    public static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // A case-insensitive prefix check avoids a doubled brand: manufacturer "Acme" with model
        // "ACME X1" gives "ACME X1". An empty manufacturer always matches, so the model is
        // returned alone.
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clip, or a clip with no items, gives an empty string rather than null.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null
                || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a non-text item, such as a URI, into text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void copyContentToClipboard(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "content" is the clip's label; null content is copied as an empty string.
            cm.setPrimaryClip(ClipData.newPlainText("content", content == null ? "" : content));
        }
    }

    /**
     * A server message shown inside a partner's app: in SDK mode the app's own currency name is
     * replaced by a neutral word when {@code replace} is set.
     */
    public static String replaceSDKMsg(String msg, boolean replace) {
        if (msg == null) {
            return "";
        }
        if (replace && StreamConfig.sdkMode) {
            return msg.replace("云豆", "余额");
        }
        return msg;
    }
}
