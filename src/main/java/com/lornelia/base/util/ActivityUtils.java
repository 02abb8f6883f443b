/*
 * Static helpers for activities: one checks whether an activity can still be used, one copies the
 * query parameters of a matching custom-scheme launch URI into intent extras, and one starts an
 * activity either from a URI or from a class name in this app's package. The methods share no
 * state and can be called in any order.
 */
package com.lornelia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;

import java.util.Set;

public class ActivityUtils {

    public static boolean isActivityAvailable(Activity activity) {
        if (activity == null || activity.isFinishing())
            return false;
        // Activity.isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices are
        // checked only for null and finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the query parameters of a "dalong" launch URI whose host matches
     * into the intent's extras; "true" and "false" become booleans.
     *
     * @param intent the launch intent
     * @param jsClassName the expected URI host
     */
    public static boolean setIntentParamIfUrlLaunch(Intent intent, String jsClassName) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        boolean isSdkCall = "dalong".equals(scheme);
        String host = uri.getHost();
        // Only a "dalong" scheme whose host equals jsClassName exactly, case-sensitive, is
        // accepted; in every other case the intent is left untouched and false is returned.
        if (isSdkCall
                && host != null && host.equals(jsClassName)) {
            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                // Only the exact strings "true" and "false" become boolean extras; any other
                // value, including an empty one, is stored as a String, so getBooleanExtra on such
                // a key returns its default.
                if (!TextUtils.isEmpty(value) && (value.equals("true") || value.equals("false"))) {
                    boolean bValue = Boolean.parseBoolean(value);
                    intent.putExtra(key, bValue);
                } else {
                    intent.putExtra(key, value);
                }
            }
            return true;
        }
        return false;
    }


    public static void startActivity(Context context, String className) {
        if (context != null && !TextUtils.isEmpty(className)) {
            try {
                Intent intent;
                if (className.contains(":")) {
                    intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse(className);
                    intent.setData(uri);
                } else {
                    intent = new Intent();
                    intent.setClassName(context.getPackageName(), className);
                }
                // NEW_TASK lets the start work when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Failures such as no activity matching the intent are only logged, so the caller
                // gets no signal that nothing started.
                GSLog.info("ActivityStartUtil startActivity e = " + e.getMessage());
            }
        }
    }

}
