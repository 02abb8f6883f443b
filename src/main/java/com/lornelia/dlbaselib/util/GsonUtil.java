package com.lornelia.dlbaselib.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON to object and back with one shared Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T GsonToBean(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String ToJsonString(Object object) {
        return GSON.toJson(object);
    }
}
