package com.lornelia.analytics.util;

import com.lornelia.analytics.app.AppContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Properties added to every event, kept in the analytics preferences ("super_properties"). */
public final class SuperProperties {
    private SuperProperties() {
    }

    /**
     * Builds a new map on each call, so changing it does not change the stored properties;
     * unreadable stored JSON gives an empty map.
     */
    public static synchronized Map<String, Object> get() {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(Preferences.getString(AppContext.getContext(), "super_properties", "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.get(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    /**
     * Read, change and write run under the class lock, so two puts never drop each other's key. A
     * null value removes the key; a value org.json refuses is dropped silently.
     */
    public static synchronized void put(String key, Object value) {
        try {
            JSONObject json = new JSONObject(Preferences.getString(AppContext.getContext(), "super_properties", "{}"));
            json.put(key, value);
            Preferences.putString(AppContext.getContext(), "super_properties", json.toString());
        } catch (Exception ignored) {
        }
    }
}
