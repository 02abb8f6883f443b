package com.kf5.sdk.system.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers under the short names the app calls; see JsonUtils.
 */
public final class u {
    private u() {
    }

    /**
     * Each method only forwards to JsonUtils, so null and missing-key handling is whatever
     * JsonUtils does.
     */
    public static JSONObject a(String json) throws JSONException {
        return JsonUtils.parseJson(json);
    }

    public static int f(JSONObject json, String key) {
        return JsonUtils.getInt(json, key);
    }

    public static JSONObject h(JSONObject json, String key) {
        return JsonUtils.getJsonObject(json, key);
    }

    public static String e(JSONObject json, String key) {
        return JsonUtils.getString(json, key);
    }
}
