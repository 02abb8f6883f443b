package com.lornelia.dlbaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardApi2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.stream.StreamApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardApiEncryptionTest {

    @Test
    public void keyboardCategoriesComeBackThroughTheEncryptedSignedForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.obtainAppInfo(app);
        // Sets up the shared client only when none exists, so one made earlier in the same run is
        // kept.
        if (OkHttpManager.getInstance().getOkHttpClient() == null) {
            OkHttpManager.getInstance().init(app);
        }
        String url = StreamApiServer.start().url();
        // All five base addresses point at the one local server.
        RetrofitClient.init(url, url, url, url, url);
        final AtomicReference<Object> result = new AtomicReference<>();
        new KeyboardApi2().doClassifyList("tester", new ClassifyCallback() {
            @Override
            public void onKeyboardClassifySuccess(List<ClassifyData> data) {
                result.set(data);
            }

            @Override
            public void onKeyboardClassifyFailed(String msg) {
                result.set("failed: " + msg);
            }
        });
        // The callback arrives through the main looper, which runs only when idled here. This
        // tries for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure the message shows what came back, such as "failed: " followed by the reason.
        assertTrue(String.valueOf(result.get()), result.get() instanceof List);
        List<?> categories = (List<?>) result.get();
        assertTrue(categories.size() > 0);
        assertNotNull(((ClassifyData) categories.get(0)).getCate_name());
    }

    @Test
    public void encryptedFieldsHoldTheSignedPlainFields() throws Exception {
        Map<String, String> plain = new HashMap<>();
        plain.put("username", "tester");
        plain.put("method", "cateList");
        // The auth field is the MD5 of AuthUtil's string over the plain fields, made before
        // encryption.
        plain.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(plain)));
        Map<String, String> sent = EncryptUtil.encryptParams(plain, "officalNetworkSecret");
        // All fields travel inside the single PARAM_DATA entry.
        assertEquals(1, sent.size());
        String json = EncryptUtil.decryptAES(sent.get(EncryptUtil.PARAM_DATA), "officalNetworkSecret");
        JSONObject o = new JSONObject(json);
        assertEquals("tester", o.getString("username"));
        assertEquals(plain.get("auth"), o.getString("auth"));
        // The wrong key does not give back the JSON, and text that is not cipher text gives null.
        assertNotEquals(json, EncryptUtil.decryptAES(sent.get(EncryptUtil.PARAM_DATA), "another key"));
        assertNull(EncryptUtil.decryptAES("not cipher text", "officalNetworkSecret"));
    }
}
