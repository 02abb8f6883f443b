/*
 * Wraps one shared Gson instance, built with HTML escaping off, to parse JSON into a given class.
 * Parse errors are logged and give a null result instead of being thrown.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * <h1>Gson工具类 </h1>
 */
public class GsonHelper2 {
    /**
     * With HTML escaping disabled, characters such as < > = & are written as-is when this instance
     * serializes.
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * <h2>将json转成对象</h2>
     *
     * @param json  json
     * @param clazz 类型
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        T t = null;
        try {
            if (gson != null) {
                t = gson.fromJson(json, clazz);
            }
        } catch (Exception e) {
            Log.d("lmmGsonToBean", e.toString());
        }
        return t;
    }

}
