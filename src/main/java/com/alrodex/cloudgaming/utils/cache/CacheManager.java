package com.alrodex.cloudgaming.utils.cache;

import android.content.Context;

import com.alrodex.cloudgaming.bean.PushBean;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.io.File;

/**
 * The app's disk cache of server answers (the splash ad, home tabs and modules, banners ...),
 * kept under the cache directory in "appCache", 4 MB at most. Values are text (usually JSON).
 */
public class CacheManager {

    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes, checked by DiskCache after each write.
     */
    private static final int MAX_CACHE_SIZE = 4 * 1024 * 1024;
    /** Key of the push registration (device and push id) stored when push registers. */
    public static final String PUSH_BEAN_KEY = "Push_Bean_Key";

    private static CacheManager instance;
    private final DiskCache diskCache;

    private CacheManager(Context context) {
        // DiskCache takes the version without using it.
        diskCache = DiskCache.open(new File(context.getCacheDir(), "appCache"), 1, MAX_CACHE_SIZE);
    }

    /**
     * Synchronized, so threads racing on first use get one instance. It is built on the
     * Application context, so it never holds an activity.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(Utils.getApp());
        }
        return instance;
    }

    public void put(String key, String value) {
        // A null value deletes the entry instead of storing it.
        diskCache.put(key, value);
    }

    public void putString(String key, String value) {
        diskCache.put(key, value);
    }

    public String get(String key) {
        return diskCache.getString(key);
    }

    public String getString(String key) {
        return diskCache.getString(key);
    }

    public String getAsString(String key) {
        return diskCache.getString(key);
    }

    public void remove(String key) {
        diskCache.remove(key);
    }

    /** The stored push registration, or null before push has registered. */
    public static PushBean getPushBean() {
        String json = getInstance().get(PUSH_BEAN_KEY);
        // Null before push registered; unreadable JSON also gives null, below.
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PushBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
