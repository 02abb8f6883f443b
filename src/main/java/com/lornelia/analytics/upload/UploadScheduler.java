package com.lornelia.analytics.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lornelia.analytics.config.GlobalSettings;
import com.lornelia.analytics.db.AnalysisStore;
import com.lornelia.analytics.util.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the stored events to the upload server ("serviceURL" if set, else "uploadURL", + "/up", a JSON array) on its own
 * thread, now or after a delay. On success the sent records are deleted, the time is kept as
 * "uploadTime" and any policy in the answer ({"policy":{"policyNo","serverDelay","eventCount"}})
 * is stored; on failure the records are stored again for the next try.
 */
public final class UploadScheduler {
    private static UploadScheduler instance;
    private final Context context;
    private final Handler handler;
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadNow();
        }
    };

    private UploadScheduler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A dedicated thread keeps network I/O off the caller's thread. Nothing here stops it, so
        // it lasts as long as the process.
        HandlerThread thread = new HandlerThread("analytics-upload");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized UploadScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new UploadScheduler(context);
        }
        return instance;
    }

    /** Uploads after delayMs, replacing an upload already waiting. */
    public void schedule(long delayMs) {
        // Removing the pending task first means only the latest call counts: schedule(5000)
        // followed by schedule(0) uploads once, at once.
        handler.removeCallbacks(uploadTask);
        // Negative delays are clamped to 0.
        handler.postDelayed(uploadTask, Math.max(0, delayMs));
    }

    public void uploadSoon() {
        schedule(0);
    }

    /** Uploads on the calling thread; returns whether the server took the events. */
    public synchronized boolean uploadNow() {
        String url = Preferences.getString(context, "serviceURL", "");
        if (TextUtils.isEmpty(url)) {
            url = Preferences.getString(context, "uploadURL", "");
        }
        // With no address, or with uploads turned off, nothing is sent and the stored records are
        // not touched.
        if (TextUtils.isEmpty(url) || !GlobalSettings.uploadEnabled) {
            return false;
        }
        AnalysisStore store = AnalysisStore.getInstance(context);
        JSONArray records = store.loadRecords();
        if (records == null || records.length() == 0) {
            return false;
        }
        // Set only once there is something to send. The early returns above never set it.
        GlobalSettings.uploading = true;
        try {
            // A stored address ending in "/" would produce "//up".
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "/up").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("appkey", Preferences.getString(context, "appKey", ""));
            OutputStream os = conn.getOutputStream();
            os.write(records.toString().getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            // Error responses carry their body on getErrorStream, and getInputStream throws for
            // them.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[2048];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            conn.disconnect();
            // Only HTTP 200 with a JSON "code" of 200 counts as success. Anything else goes to the
            // catch.
            JSONObject answer = code == 200 ? new JSONObject(body.toString("UTF-8")) : null;
            if (answer == null || answer.optInt("code", -1) != 200) {
                throw new IllegalStateException("upload refused: " + code);
            }
            // Reached only after the server has accepted the batch.
            store.deleteUploaded();
            Preferences.putLong(context, "uploadTime", System.currentTimeMillis());
            // retryCount counts consecutive failures, and success resets it to 0.
            GlobalSettings.retryCount = 0;
            JSONObject policy = answer.optJSONObject("policy");
            if (policy != null) {
                // A policy without "policyNo" stores -1, which sends UploadPolicies back to the
                // user/debug rules.
                Preferences.putLong(context, "policyNo", policy.optLong("policyNo", -1));
                // has() leaves the earlier value in place when the key is absent.
                if (policy.has("serverDelay")) {
                    Preferences.putLong(context, "serverDelay", policy.optLong("serverDelay"));
                }
                if (policy.has("eventCount")) {
                    Preferences.putLong(context, "eventCount", policy.optLong("eventCount"));
                }
            }
            return true;
        } catch (Exception e) {
            // Records are saved again before deleteUploaded runs. Entries that are not JSON
            // objects are skipped.
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (record != null) {
                    store.saveRecord(record.toString(), record.optString("xwhat"));
                }
            }
            store.deleteUploaded();
            GlobalSettings.retryCount++;
            return false;
        } finally {
            // Cleared on every exit from the try, including exceptions.
            GlobalSettings.uploading = false;
        }
    }
}
