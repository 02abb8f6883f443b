package com.kf5.sdk.system.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON answers: a missing key or object gives 0, false, "" or null instead of
 * an exception.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}
