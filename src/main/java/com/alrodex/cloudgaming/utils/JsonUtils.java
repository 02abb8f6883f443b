/*
 * Static JSON helpers built on one shared Gson created in the static initializer. They serialize
 * an object, parse text into a given class, a typed list, a list of maps or a map, and report
 * whether text parses as JSON. Each method calls PatchProxy.proxy first and returns its result
 * when isSupported.
 */
package com.alrodex.cloudgaming.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance serves all callers; Gson instances can be shared between threads.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * A null obj serializes to the four-character string "null", not to an empty string.
     */
    public static String toJson(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 1989,
                new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (gson != null) {
            return gson.toJson(obj);
        } else {
            return "";
        }
    }

    /**
     * Gson returns null for null or empty json, while malformed text throws JsonSyntaxException
     * instead of returning null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, cls}, null, changeQuickRedirect, true, 1990,
                new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        } else if (gson != null) {
            return gson.fromJson(json, cls);
        } else {
            return null;
        }
    }

    /**
     * Example: "[{\"id\":1}]" with Foo.class yields a List<Foo> holding one Foo whose id field is
     * 1.
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, cls}, null, changeQuickRedirect, true, 1991,
                new Class[]{String.class, Class.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else if (gson != null) {
            // T is erased at runtime, so the list type is built from cls; Gson then builds each
            // list element as an instance of cls.
            return (List) gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } else {
            return null;
        }
    }

    /**
     * Inside this generic method T cannot be recovered at runtime, so the caller's choice of T
     * does not steer parsing; a JSON number, for instance, is not turned into an Integer just
     * because T is Integer, and the casts are unchecked.
     */
    public static <T> List<Map<String, T>> fromJsonToListOfMaps(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 1992,
                new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else if (gson != null) {
            return (List) gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * Same erased-T caveat as fromJsonToListOfMaps; a JSON object that repeats a member name makes
     * Gson throw rather than keep either value.
     */
    public static <T> Map<String, T> fromJsonToMap(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 1993,
                new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else if (gson != null) {
            return (Map) gson.fromJson(json, new TypeToken<Map<String, T>>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * JsonParser.parse reads leniently, so a bare word such as abc parses as a string and gives
     * true, and an empty string parses to JsonNull and also gives true. Null input fails inside
     * the parser and gives false.
     */
    public static boolean isValidJson(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 1994,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        JsonParser parser = new JsonParser();
        try {
            parser.parse(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
