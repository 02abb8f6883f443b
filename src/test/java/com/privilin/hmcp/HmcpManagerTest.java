package com.privilin.hmcp;

import static com.privilin.hmcp.CloudPlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privilin.hmcp.utils.CountlyUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.cloudplay.CloudPlayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HmcpManagerTest {

    /**
     * Clears the accepted-key list that initWithRefusedAccessKeyFails fills, so keys in later
     * tests are not refused.
     */
    @After
    public void tearDown() {
        CloudPlayServer stand = server.StandIns.cloudPlayServer;
        if (stand != null) {
            stand.acceptedAccessKeys.clear();
        }
    }

    @Test
    public void initLoadsResolutionsFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudPlayTestSupport.server(app);
        assertEquals("success", CloudPlayTestSupport.init(app, "bid-1")[0]);
        assertTrue(HmcpManager.getInstance().INIT_SUCCESS);
        // The server offers four resolutions, and init keeps all of them.
        assertEquals(4, HmcpManager.getInstance().getResolutionDatas().size());
        assertTrue(HmcpManager.getInstance().getCountlyUrl().endsWith("/countly"));
    }

    @Test
    public void initWithoutAccessKeyFailsWithoutAskingTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudPlayServer server = CloudPlayTestSupport.server(app);
        // An empty key must fail before any request, so the request count stays unchanged.
        int before = server.requests.size();
        String[] result = CloudPlayTestSupport.init(app, "");
        assertEquals("fail", result[0]);
        assertFalse(HmcpManager.getInstance().INIT_SUCCESS);
        assertEquals(before, server.requests.size());
    }

    @Test
    public void initWithRefusedAccessKeyFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudPlayServer server = CloudPlayTestSupport.server(app);
        server.acceptedAccessKeys.add("bid-ok");
        String[] result = CloudPlayTestSupport.init(app, "bid-unknown");
        assertEquals("fail", result[0]);
        assertEquals("accessKeyId无效", result[1]);
        assertFalse(HmcpManager.getInstance().INIT_SUCCESS);
    }

    /** Telemetry values holding "&", "+" or "=" reach the server whole (form values are encoded). */
    @Test
    public void telemetryEventKeepsFormCharacters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final CloudPlayServer server = CloudPlayTestSupport.server(app);
        assertEquals("success", CloudPlayTestSupport.init(app, "bid-1")[0]);
        // The value holds "&", "=", "+" and a space. Any of them would split or alter a form body
        // if sent unencoded.
        CountlyUtil.recordEvent("12099", "a&b=c+d e");
        assertTrue(waitFor(() -> {
            synchronized (server.telemetry) {
                for (String events : server.telemetry) {
                    if (events.contains("a&b=c+d e")) {
                        return true;
                    }
                }
            }
            return false;
        }));
    }
}
