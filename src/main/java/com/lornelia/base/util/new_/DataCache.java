/*
 * Lazily opens one KeyValueStore under the app's data directory and forwards string, Gson and
 * remove calls to it. The store is static and shared by every instance. After delete, each
 * accessor returns null or false, or does nothing, until create builds a new instance and reopens
 * the store.
 */
package com.lornelia.base.util.new_;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class DataCache {
    private static DataCache instance = null;

    private volatile static KeyValueStore store;
    private static String packageName = "com.lornelia.cloud";

    /**
     * Call before the first create, because the constructor builds the store path from this name
     * once.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public void delete() {
        if (store == null) {
            return;
        }
        store.delete();

        store = null;
        // Clearing the singleton lets the next create reopen the store; otherwise create would
        // keep returning an instance whose store stays null.
        instance = null;
    }

    private DataCache() {
        store = KeyValueStore.open(new File("data/data/" + packageName + "/cloudpcdata"), 0, 2097152L);
    }

    public synchronized static DataCache create() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public String getString(String key) {
        if (store == null) {
            return null;
        }
        return store.getString(key);
    }

    public void putString(String key, String value) {
        if (store == null) {
            return;
        }
        store.putString(key, value);
    }

    public <T> T getGson(String item2, final Type type) {
        if (store == null) {
            return null;
        }
        return store.getGson(item2, type);
    }

    public <T> void putGson(String item2, T data, TypeToken<T> typeToken) {
        if (store == null) {
            return;
        }
        store.putGson(item2, data, typeToken);
    }

    public <T> void putGson(String item2, T data, Type type) {
        if (store == null) {
            return;
        }
        store.putGson(item2, data, type);
    }

    /**
     * Remove key
     *
     * @param key cache key
     * @return the store's result, or false if the store is not open
     */
    public boolean remove(String key) {
        if (store == null) {
            return false;
        }
        return store.remove(key);
    }

}
