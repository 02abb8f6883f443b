package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** The device id used in the partner token: ANDROID_ID, else a stored random id. */
public class MotionListener {
    public static String getDeviceId(Context context) {
        if (context == null) return "";
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(id)) {
            // The stored id is used only when ANDROID_ID is empty; once made, it stays the same
            // across calls.
            id = (String) PreferenceUtil.get(context, "key_device_uuid", "");
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters: a random UUID without its four dashes.
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtil.put(context, "key_device_uuid", id);
            }
        }
        return id;
    }
}
