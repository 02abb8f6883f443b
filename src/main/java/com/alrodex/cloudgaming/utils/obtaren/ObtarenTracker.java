package com.alrodex.cloudgaming.utils.obtaren;

import android.content.Context;

import com.obtaren.ObtarenAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events through the Obtaren agent: an event name with its
 * properties, or with one property given as key and value.
 */
public class ObtarenTracker {

    public static void track(Context context, String event, Map<String, Object> properties) {
        // A null map goes out as an empty one, so the agent is never handed null from here.
        ObtarenAgent.track(context, event, properties == null ? new HashMap<String, Object>() : properties);
    }

    public static void track(Context context, String event, String key, String value) {
        // Wraps one key and value in a new map: ("page_view", "page_name", "home") sends
        // {page_name=home}.
        Map<String, Object> properties = new HashMap<>();
        properties.put(key, value);
        track(context, event, properties);
    }

    /** A page the user opened, by its name. */
    public static void trackPage(Context context, String page) {
        // Every page shares the event "page_view"; pages are told apart only by page_name.
        track(context, "page_view", "page_name", page);
    }

    public static void trackEvent(Context context, String event, String key, String value) {
        track(context, event, key, value);
    }

    public static void trackEvent(Context context, String event, Map<String, Object> properties) {
        track(context, event, properties);
    }
}
