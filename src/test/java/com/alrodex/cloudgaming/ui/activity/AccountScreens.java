package com.alrodex.cloudgaming.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandIns;
import server.backend.BackendServer;

/** What the account screens' tests share: the stand-ins, waiting on the main looper, toasts, a signed-in user. */
public final class AccountScreens {
    private AccountScreens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startServers() {
        StandIns.start(app());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive on other threads); false after 8 s. */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        return UiTestSupport.waitFor(condition);
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String lastToast() {
        // Null when no toast has shown in this test.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null) {
            TextView text = view.findViewById(R.id.toast_tv);
            if (text != null) {
                return text.getText().toString().trim();
            }
        }
        // Toasts without the custom view fall back to the text the shadow recorded.
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.trim();
    }

    public static boolean toastShows(String text) throws Exception {
        // An exact match after trimming; a missing toast gives false, not an exception.
        return waitUntil(() -> text.equals(lastToast()));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the app to start the given activity and returns its intent (null if it never does). */
    public static Intent waitForStart(Class<?> activity) throws Exception {
        final Intent[] found = new Intent[1];
        // Each round drains the started-activity queue. Intents for other activities that come
        // before the wanted one are taken here and are gone for later calls.
        waitUntil(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Posts a form to the backend stand-in and returns its JSON answer. */
    public static JsonObject post(String path, Map<String, String> form) throws Exception {
        // Keys and values are URL-encoded as UTF-8. Map.of gives no fixed order, which a form does
        // not need, and an empty form sends an empty body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.current().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // From status 400 up the error stream is read, so a failing answer's JSON still comes
        // back.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        }
        // The answer must be a single JSON object, or parsing or getAsJsonObject throws.
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }

    /** Signs a phone up (or in) with an SMS code at the backend stand-in and keeps the session the way the login screens do. */
    public static JsonObject signIn(String phone) throws Exception {
        return signIn(app(), phone);
    }

    /** As signIn, keeping the session in the preferences of the given context (an application not yet created). */
    public static JsonObject signIn(Context ctx, String phone) throws Exception {
        post("api/sendMsg", Map.of("mobile", phone, "type", "yzmLogin"));
        JsonObject answer = post("api/yzmLogin", Map.of("mobile", phone, "code", BackendServer.lastCode(phone)));
        JsonObject data = answer.getAsJsonObject("data");
        // A missing field in data throws here, and any values already written stay stored.
        PreferenceUtils.putPreferenceValue(ctx, "user_token", data.get("token").getAsString());
        PreferenceUtils.putPreferenceValue(ctx, "user_name", data.get("username").getAsString());
        PreferenceUtils.putPreferenceValue(ctx, ctx.getString(R.string.auth_token), data.get("auth_token").getAsString());
        PreferenceUtils.putPreferenceValue(ctx, "Login_Input_PhoneNum", phone);
        return data;
    }

    /** Gives a signed-in phone a password through the stand-in (reset with an SMS code). */
    public static void setPassword(String phone, String password) throws Exception {
        // The type asks for a reset code, which lastCode then reads for modifyUserPwd.
        post("api/sendMsg", Map.of("mobile", phone, "type", "modify"));
        // The password goes out as Md5Util's encoding, not as typed.
        post("api/modifyUserPwd", Map.of("mobile", phone, "code", BackendServer.lastCode(phone),
                "pwd", com.alrodex.cloudgaming.utils.MD5.Md5Util.encodePassword(password)));
    }
}
