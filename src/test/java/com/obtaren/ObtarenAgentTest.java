package com.obtaren;

import static com.alrodex.cloudgaming.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.lornelia.analytics.db.AnalysisStore;
import com.lornelia.analytics.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandIns;
import server.ea.EaSettings;
import server.ea.EaStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObtarenAgentTest {

    /**
     * The list is read under its own lock, as the waitFor below also does, so the copy is a
     * consistent snapshot.
     */
    private static List<String> names(EaStandIn server) {
        List<String> names = new ArrayList<>();
        synchronized (server.analyticsEvents) {
            for (JSONObject e : server.analyticsEvents) {
                names.add(e.getString("xwhat"));
            }
        }
        return names;
    }

    /**
     * Sets each named declared field to null. A null target clears static fields.
     */
    private static void clear(Class<?> type, Object target, String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, null);
        }
    }

    /** The analytics singletons keep the first context they see; each test has a new application. */
    public static void resetAnalyticsSingletons() throws Exception {
        // The singletons live in nested holders, reached by their class names.
        Class<?> holder = Class.forName("com.lornelia.analytics.db.AnalysisStore$InstanceHolder");
        java.lang.reflect.Field store = holder.getDeclaredField("INSTANCE");
        store.setAccessible(true);
        clear(AnalysisStore.class, store.get(null), "context");
        Class<?> managerHolder = Class.forName("com.lornelia.analytics.db.DatabaseManager$InstanceHolder");
        java.lang.reflect.Field manager = managerHolder.getDeclaredField("INSTANCE");
        manager.setAccessible(true);
        clear(com.lornelia.analytics.db.DatabaseManager.class, manager.get(null), "context", "helper", "database");
        clear(com.lornelia.analytics.db.DatabaseHelper.class, null, "instance");
        clear(Preferences.class, null, "preferences", "editor");
        clear(com.lornelia.analytics.upload.UploadScheduler.class, null, "instance");
    }

    @Test
    public void eventsAreStoredAndUploadedByPolicy() throws Exception {
        // This must run before any analytics call, or the singletons keep a previous test's
        // application.
        resetAnalyticsSingletons();
        final Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        EaSettings.start(app);
        final EaStandIn server = EaStandIn.get();
        server.analyticsEvents.clear();
        server.analyticsPolicy = null;
        Preferences.putString(app, "serviceURL", app.getSharedPreferences("dl_analysis.d", 0).getString("serviceURL", ""));
        final List<String> observed = new ArrayList<>();
        // start from a fresh install's upload state
        Preferences.putLong(app, "uploadTime", 0);
        Preferences.putLong(app, "policyNo", -1);
        Preferences.putInt(app, "serviceDebug", -1);
        // eventCount is the count threshold and serverDelay the time window that the steps below
        // depend on.
        Preferences.putLong(app, "eventCount", 10);
        Preferences.putLong(app, "serverDelay", 15000);
        AnalysisStore.getInstance(app).clearAll();

        ObtarenAgent.setDebugMode(app, 0);
        ObtarenConfig config = new ObtarenConfig();
        config.setChannel("test");
        config.setEncryptType(EncryptEnum.AES);
        ObtarenAgent.init(app, config);
        ObtarenAgent.setUploadURL(app, "http://ufo.example:8089");
        ObtarenAgent.setObserverListener(app, new ObserverListener() {
            @Override
            public void onEventMessage(String event) {
                observed.add(JSONObject.parseObject(event).getString("xwhat"));
            }

            @Override
            public void onUserProfile(String key, String value) {
                observed.add(key + "=" + value);
            }
        });

        // no upload has happened yet, so the time window is over: the first events go at once
        assertTrue(waitFor(() -> names(server).contains("$profile_set_once")));
        // Gives "startup" time either to go with the first upload or to land in the store.
        Thread.sleep(300);
        // "startup" went with it, or waits in the store when the upload was quicker
        final long pending = AnalysisStore.getInstance(app).getCount();
        assertTrue(pending <= 1);

        // within the window and under the count threshold (10) events stay in the store
        for (int i = 0; i < 3; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("index", i);
            ObtarenAgent.track(app, "tab_mine_event", map);
        }
        Thread.sleep(300);
        // Exactly three more stored, and none of them sent.
        assertEquals(pending + 3, AnalysisStore.getInstance(app).getCount());
        assertTrue(!names(server).contains("tab_mine_event"));

        // more than the threshold sends them all
        for (int i = 0; i < 8; i++) {
            ObtarenAgent.track(app, "tab_home");
        }
        assertTrue(waitFor(() -> names(server).contains("tab_mine_event") && names(server).contains("tab_home")
                && names(server).contains("startup")));
        // the sent records left the store (one tracked during the upload may wait for the next)
        assertTrue(waitFor(() -> AnalysisStore.getInstance(app).getCount() <= 1));

        // the alias names the user in later events and is passed to the observer
        ObtarenAgent.alias(app, "user-42", "");
        // The observer is told of the alias as the profile pair xwho=user-42.
        assertTrue(observed.contains("xwho=user-42"));
        assertTrue(observed.contains("tab_home"));

        // debug mode 1 uploads each event at once
        ObtarenAgent.setDebugMode(app, 1);
        ObtarenAgent.track(app, "login");
        // Only the first "login" event decides: it must carry the alias as xwho.
        assertTrue(waitFor(() -> {
            synchronized (server.analyticsEvents) {
                for (JSONObject e : server.analyticsEvents) {
                    if ("login".equals(e.getString("xwhat"))) {
                        return "user-42".equals(e.getString("xwho"));
                    }
                }
            }
            return false;
        }));
        // Puts debug mode back to 0, the state the test started from.
        ObtarenAgent.setDebugMode(app, 0);
    }
}
