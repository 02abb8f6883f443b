package com.kf5.sdk.system.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import com.kf5.sdk.system.internet.LoginCallback;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {

    private static JSONObject call(boolean create, Map<String, String> params) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] out = new String[1];
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(String error) {
                out[0] = "{\"error\":-1}";
                done.countDown();
            }
        };
        if (create) {
            UserLoginApi.getInstance().createAndLogin(params, callback);
        } else {
            UserLoginApi.getInstance().login(params, callback);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return JsonUtils.parseJson(out[0]);
    }

    @Test
    public void unknownEmailFailsUntilTheUserIsCreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.chat.Kf5Settings.start(app);
        KF5SDKInitializer.init(app);
        Map<String, String> params = new ArrayMap<>();
        params.put("email", "newuser" + SPUtils.getEmailSuffix());
        assertTrue(SPUtils.getEmailSuffix().startsWith("@127.0.0.1"));

        JSONObject first = call(false, params);
        assertEquals(10002, JsonUtils.getInt(first, "error"));
        JSONObject created = call(true, params);
        assertEquals(0, JsonUtils.getInt(created, "error"));
        JSONObject again = call(false, params);
        assertEquals(0, JsonUtils.getInt(again, "error"));
        assertEquals(JsonUtils.getJsonObject(JsonUtils.getJsonObject(created, "data"), "user").getInt("id"), JsonUtils.getJsonObject(JsonUtils.getJsonObject(again, "data"), "user").getInt("id"));
    }

    @Test
    public void noServerAddressReportsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KF5SDKInitializer.init(app);
        app.getSharedPreferences(SPUtils.PREFS, 0).edit().remove(SPUtils.KEY_HELP_ADDRESS).commit();
        Map<String, String> params = new ArrayMap<>();
        params.put("email", "x@y");
        assertEquals(-1, JsonUtils.getInt(call(false, params), "error"));
    }
}
