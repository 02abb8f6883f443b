// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): counts the events it is
// given in memory; nothing is uploaded.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = counts.get(eventId);
        counts.put(eventId, n == null ? 1 : n + 1);
    }

    public static synchronized int getEventCount(String eventId) {
        Integer n = counts.get(eventId);
        return n == null ? 0 : n;
    }
}
