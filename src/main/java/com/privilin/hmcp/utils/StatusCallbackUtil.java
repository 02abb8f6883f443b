package com.privilin.hmcp.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the status JSON passed to HmcpPlayerListener.HmcpPlayerStatusCallback. */
public class StatusCallbackUtil {
    public static final String STATUS = "status";
    public static final String DATA = "data";

    public static String getCallbackData(int status, String data) {
        JSONObject object = new JSONObject();
        try {
            object.put(STATUS, status);
            // Null data becomes "", so the data key is always present.
            object.put(DATA, data == null ? "" : data);
        } catch (JSONException e) {
            // On failure, the JSON holds whatever was put before the exception.
            LogUtils.e("StatusCallbackUtil", e.toString());
        }
        return object.toString();
    }
}
