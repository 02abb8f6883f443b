package com.obtaren;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornelia.analytics.app.AppContext;
import com.lornelia.analytics.db.AnalysisStore;
import com.lornelia.analytics.policy.UploadPolicies;
import com.lornelia.analytics.upload.UploadScheduler;
import com.lornelia.analytics.util.CommonUtils2;
import com.lornelia.analytics.util.EventProperties;
import com.lornelia.analytics.util.Preferences;
import com.lornelia.analytics.util.SuperProperties;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The analytics agent: records events and profile changes in the event store
 * (com.lornelia.analytics), uploads them to the upload server as the upload policy says, and tells
 * the observer (the EA SDK) about each one.
 * <p>
 * A record is {"xwhat": event, "xwho": user, "xwhen": ms, "appid": key, "xcontext": {..}}.
 * The upload address is the one given to setUploadURL, unless the analytics preferences hold
 * "serviceURL" (a server set for this install, e.g. a local stand-in), which wins.
 */
public final class ObtarenAgent {
    private static ObserverListener observer;
    /**
     * Never null: init replaces a null argument with defaults.
     */
    private static ObtarenConfig config = new ObtarenConfig();
    /**
     * Keeps repeated init calls from registering page-view callbacks twice.
     */
    private static boolean lifecycleRegistered;

    private ObtarenAgent() {
    }

    /** 0: off; 1: upload each event at once; 2: upload at once and keep the usual rules. */
    public static void setDebugMode(Context context, int mode) {
        // Every entry point stores the context first, because record() silently drops events while
        // AppContext has none.
        AppContext.setContext(context);
        Preferences.putInt(context, "userDebug", mode);
    }

    public static void init(Context context, ObtarenConfig cfg) {
        AppContext.setContext(context);
        config = cfg == null ? new ObtarenConfig() : cfg;
        Context app = AppContext.getContext();
        Preferences.putString(app, "appKey", config.getAppKey());
        Preferences.putString(app, "channel", config.getChannel());
        // Created once per install and kept across init calls. It is the record's xwho until alias
        // stores one.
        if (TextUtils.isEmpty(Preferences.getString(app, "distinct_id", ""))) {
            Preferences.putString(app, "distinct_id", UUID.randomUUID().toString());
        }
        if (config.isAutoProfile()) {
            Map<String, Object> device = new HashMap<>();
            // If reading device properties fails, $profile_set_once is still recorded with
            // whatever was copied before the failure.
            try {
                JSONObject props = EventProperties.getDeviceProperties();
                for (java.util.Iterator<String> it = props.keys(); it.hasNext(); ) {
                    String key = it.next();
                    device.put(key, props.get(key));
                }
            } catch (Exception ignored) {
            }
            record("$profile_set_once", device);
        }
        // Registered only when the stored context is an Application. Otherwise page views are
        // never tracked automatically.
        if (config.isAutoTrackPageView() && app instanceof Application && !lifecycleRegistered) {
            lifecycleRegistered = true;
            ((Application) app).registerActivityLifecycleCallbacks(new PageViewTracker());
        }
        // Every init records startup, repeated calls included.
        track(app, "startup");
    }

    public static void setUploadURL(Context context, String url) {
        AppContext.setContext(context);
        // A null URL becomes empty, which stops uploads in record(). For example, " host/path// "
        // is stored as "host/path".
        String u = url == null ? "" : url.trim();
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        Preferences.putString(context, "uploadURL", u);
    }

    /** The address uploads go to. */
    public static String getUploadURL(Context context) {
        String service = Preferences.getString(context, "serviceURL", "");
        return TextUtils.isEmpty(service) ? Preferences.getString(context, "uploadURL", "") : service;
    }

    public static void setObserverListener(Context context, ObserverListener listener) {
        AppContext.setContext(context);
        observer = listener;
    }

    public static void track(Context context, String event) {
        track(context, event, null);
    }

    public static void track(Context context, String event, Map<String, ?> properties) {
        AppContext.setContext(context);
        // Null or empty event names are dropped without any record.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // A copy, so the common and event properties added next do not change the caller's map.
        Map<String, Object> map = new HashMap<>();
        if (properties != null) {
            map.putAll(properties);
        }
        CommonUtils2.addCommonProperties(map);
        // If adding event properties fails, the event is still recorded.
        try {
            EventProperties.putEventProperties(map, event);
        } catch (Exception ignored) {
        }
        record(event, map);
    }

    public static void profileSet(Context context, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        profileSet(context, map);
    }

    public static void profileSet(Context context, Map<String, ?> properties) {
        AppContext.setContext(context);
        if (properties == null || properties.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>(properties);
        Context app = AppContext.getContext();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // These three keys are also kept in the preferences as strings. A null value is stored
            // as "null".
            if ("vip_grade".equals(e.getKey()) || "oaid".equals(e.getKey()) || "account".equals(e.getKey())) {
                Preferences.putString(app, e.getKey(), String.valueOf(e.getValue()));
            }
        }
        record("$profile_set", map);
        // The observer gets each pair separately, with the value as a string.
        if (observer != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                observer.onUserProfile(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /** Links the install's anonymous id to the signed-in user's id; later events carry aliasId. */
    public static void alias(Context context, String aliasId, String originalId) {
        AppContext.setContext(context);
        // A null or empty alias is ignored and nothing is stored.
        if (TextUtils.isEmpty(aliasId)) {
            return;
        }
        Context app = AppContext.getContext();
        Map<String, Object> map = new HashMap<>();
        // Without an original id, the install's distinct_id is the id being linked.
        map.put("$original_id", TextUtils.isEmpty(originalId) ? Preferences.getString(app, "distinct_id", "") : originalId);
        // Stored before recording, so the $alias record itself already carries the new xwho.
        Preferences.putString(app, "xwho", aliasId);
        record("$alias", map);
        if (observer != null) {
            observer.onUserProfile("xwho", aliasId);
        }
    }

    public static void registerSuperProperty(Context context, String key, Object value) {
        AppContext.setContext(context);
        SuperProperties.put(key, value);
    }

    private static void record(String event, Map<String, Object> properties) {
        Context app = AppContext.getContext();
        if (app == null) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            String xwho = Preferences.getString(app, "xwho", "");
            record.put("xwhat", event);
            record.put("xwho", TextUtils.isEmpty(xwho) ? Preferences.getString(app, "distinct_id", "") : xwho);
            record.put("xwhen", System.currentTimeMillis());
            record.put("appid", Preferences.getString(app, "appKey", ""));
            record.put("channel", Preferences.getString(app, "channel", ""));
            // Any JSON error drops the whole record unsaved.
            record.put("xcontext", new JSONObject(properties == null ? new HashMap<String, Object>() : properties));
        } catch (Exception e) {
            return;
        }
        // Saved before any upload check, so events accumulate in the store while no upload URL is
        // set.
        AnalysisStore.getInstance(app).saveRecord(record.toString(), event);
        // Profile and alias records reach the observer only through onUserProfile.
        if (observer != null && !event.startsWith("$profile") && !event.equals("$alias")) {
            observer.onEventMessage(record.toString());
        }
        String url = getUploadURL(app);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With a URL set, the upload policy decides whether to upload now. Otherwise the event
        // waits in the store.
        if (UploadPolicies.get(app).shouldUpload(app)) {
            UploadScheduler.getInstance(app).uploadSoon();
        }
    }

    /** Records "$pageview" with the page's name each time an activity comes to the front. */
    private static final class PageViewTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Map<String, Object> map = new HashMap<>();
            // $url is the activity's class name, not a web address.
            map.put("$url", activity.getClass().getName());
            map.put("$title", String.valueOf(activity.getTitle()));
            track(activity, "$pageview", map);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
