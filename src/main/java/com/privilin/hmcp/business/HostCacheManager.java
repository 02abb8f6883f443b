package com.privilin.hmcp.business;

import java.util.HashMap;
import java.util.Map;

/** Host name to address answers kept for one session; play() clears them. */
public class HostCacheManager {
    /**
     * Created on first use; getInstance locks on the class so two threads never build two caches.
     */
    private static HostCacheManager sInstance;
    private final Map<String, String> cache = new HashMap<>();

    public static synchronized HostCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new HostCacheManager();
        }
        return sInstance;
    }

    /**
     * A later answer for the same host replaces the earlier one; get gives null for an unknown
     * host.
     */
    public synchronized void put(String host, String address) {
        cache.put(host, address);
    }

    public synchronized String get(String host) {
        return cache.get(host);
    }

    public synchronized void cleanCache() {
        cache.clear();
    }
}
