package com.obtaren.eapushsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.obtaren.easdk.ContextManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import server.StandIns;
import server.ea.EaSettings;
import server.ea.EaStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceiversTest {

    /**
     * Polls the recorded push tokens for up to 5 s and answers the first whose pushType matches,
     * or null once time runs out. A null return makes the caller's getString throw rather than
     * fail an assertion. The list is scanned under its own lock.
     */
    private static JSONObject waitForToken(EaStandIn server, String type) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (server.pushTokens) {
                for (JSONObject o : server.pushTokens) {
                    if (type.equals(o.getString("pushType"))) {
                        return o;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void vendorTokensReachTheEaServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        EaSettings.start(app);
        ContextManager.setContext(app);
        EaStandIn server = EaStandIn.get();

        new VivoPushReceiver().onReceiveRegId(app, "vivo-reg-1");
        JSONObject vivo = waitForToken(server, "vivo");
        assertEquals("vivo-reg-1", vivo.getString("pushToken"));

        // Result code 0 is the successful registration; the next call sends the same command with
        // a non-zero code.
        new XiaomiPushReceiver().onCommandResult(app, new MiPushCommandMessage("register", Collections.singletonList("mi-reg-2"), 0L));
        assertEquals("mi-reg-2", waitForToken(server, "xiaomi").getString("pushToken"));

        // a failed registration sends nothing
        new XiaomiPushReceiver().onCommandResult(app, new MiPushCommandMessage("register", Arrays.asList("mi-bad"), 70000001L));
        // A failure gives nothing to wait for, so a fixed pause lets any stray upload arrive
        // before checking that no token carries "mi-bad".
        Thread.sleep(300);
        synchronized (server.pushTokens) {
            for (JSONObject o : server.pushTokens) {
                assertTrue(!"mi-bad".equals(o.getString("pushToken")));
            }
        }

        RegisterStatus status = new RegisterStatus();
        status.setPushId("mz-3");
        new MeizuPushReceiver().onRegisterStatus(app, status);
        assertEquals("mz-3", waitForToken(server, "meizu").getString("pushToken"));

        // The Huawei token comes through the service's onNewToken, with no context argument,
        // unlike the three receivers above.
        new HuaweiPushService().onNewToken("hw-4");
        assertEquals("hw-4", waitForToken(server, "huawei").getString("pushToken"));
    }
}
