package com.kf5.sdk.im.utils;

import android.content.Context;

import com.kf5.sdk.system.utils.SPUtils;

public final class ChatModeUtils {
    private ChatModeUtils() {
    }

    /** Whether the visitor writes first and is queued after their first message (setting "chat_message_first"). */
    public static boolean isMessageFirst(Context context) {
        if (SPUtils.getContext() == null && context != null) {
            SPUtils.init(context);
        }
        return SPUtils.isMessageFirst();
    }
}
