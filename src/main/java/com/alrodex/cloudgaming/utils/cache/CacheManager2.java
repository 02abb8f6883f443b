/*
 * Keeps one process-wide DiskCache under the app's cache directory and forwards string and object
 * reads and writes to it. init must run before the first getInstance so that cachePath is set.
 * getInstance then lazily builds the single instance, whose constructor opens the disk cache into
 * a static field. Each method first asks PatchProxy and, when it reports the call as supported,
 * returns its result instead of running the body. Reads give null or false and writes do nothing
 * while no cache is open. release closes the cache and clears the instance, so the next
 * getInstance opens it again.
 */
package com.alrodex.cloudgaming.utils.cache;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.reflect.Type;

public class CacheManager2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is static and volatile, so the cache opened by the constructor is seen by every caller.
     * release sets it back to null, which the null check in each accessor treats as having no
     * cache.
     */
    private static volatile DiskCache diskCache;
    private static CacheManager2 instance;
    private static String cachePath;
    private static String packageName = "com.lornelia.netbar";

    /**
     * 缓存容量
     */
    private static final int MAX_CACHE_SIZE = 2 * 1024 * 1024;

    private CacheManager2() {
        // cachePath comes from init. Without that call it is still null here, and the File
        // constructor throws a NullPointerException. MAX_CACHE_SIZE is 2 * 1024 * 1024 = 2097152.
        diskCache = DiskCache.open(new File(cachePath), 0, MAX_CACHE_SIZE);
        Log.e("TAG", "path = " + cachePath);
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2386, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The directory netbarCache is joined to the cache directory with the platform separator,
        // and the constructor opens the cache there.
        cachePath = context.getCacheDir().getPath() + File.separator + "netbarCache";
        packageName = context.getPackageName();
    }

    /**
     * This method is synchronized so that concurrent first calls create only one instance. The
     * field stays set until release clears it.
     */
    public static synchronized CacheManager2 getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2387, new Class[0], CacheManager2.class);
        if (result.isSupported) {
            return (CacheManager2) result.result;
        } else {
            if (instance == null) {
                instance = new CacheManager2();
            }
            return instance;
        }
    }

    public String getString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2388, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (diskCache == null) {
            return null;
        } else {
            return diskCache.getString(key);
        }
    }

    public boolean contains(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2393, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (diskCache == null) {
            return false;
        } else {
            return diskCache.contains(key);
        }
    }

    /**
     * The cast to T is unchecked, so the caller's T must match what type deserializes to;
     * otherwise the mismatch only shows up where the result is used.
     */
    public <T> T getObject(String key, Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 2389, new Class[]{String.class, Type.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        } else if (diskCache == null) {
            return null;
        } else {
            return diskCache.getObject(key, type);
        }
    }

    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2390, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (diskCache != null) {
            diskCache.put(key, value);
        }
    }

    public <T> void putObject(String key, T obj, TypeToken<T> typeToken) {
        if (PatchProxy.proxy(new Object[]{key, obj, typeToken}, this, changeQuickRedirect, false, 2391, new Class[]{String.class, Object.class, TypeToken.class}, Void.TYPE).isSupported) {
            return;
        }
        if (diskCache != null) {
            diskCache.put(key, obj, typeToken);
        }
    }

    public <T> void putObject(String key, T obj, Type type) {
        if (PatchProxy.proxy(new Object[]{key, obj, type}, this, changeQuickRedirect, false, 2392, new Class[]{String.class, Object.class, Type.class}, Void.TYPE).isSupported) {
            return;
        }
        if (diskCache != null) {
            diskCache.put(key, obj, type);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only an open cache is closed. Clearing both fields makes the next getInstance construct
        // a new object and reopen the disk cache. When diskCache is already null, instance is left
        // as it is.
        if (diskCache != null) {
            diskCache.close();
            diskCache = null;
            instance = null;
        }
    }
}
