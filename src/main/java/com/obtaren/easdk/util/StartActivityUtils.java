package com.obtaren.easdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a click target: a web address or any URI in its app, or an activity of this app given by
 * class name.
 */
public final class StartActivityUtils {
    private static final String TAG = "StartActivityUtils";

    private StartActivityUtils() {
    }

    public static void startActivity(Context context, String target) {
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        try {
            Intent intent;
            if (target.contains("://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            } else {
                intent = new Intent();
                intent.setClassName(context, target);
            }
            // Required when context is not an Activity, for example the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing handler app or unknown class is logged, not thrown.
            LogUtils.e(TAG, "startActivity " + target, e);
        }
    }
}
