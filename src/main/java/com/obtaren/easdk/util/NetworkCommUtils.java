package com.obtaren.easdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs JSON to the EA server, on the calling thread. */
public final class NetworkCommUtils {
    private NetworkCommUtils() {
    }

    public interface httpRequestListener {
        void onSuccess(String response);

        void onFailure(int responseCode, String errorMsg);
    }

    /** The longest wait (ms) before retry number tryCount: 2 s, 4 s, 8 s ... */
    public static long getTryCount(int tryCount) {
        // tryCount is held to 1..6: 1 gives 2000, 3 gives 8000, and 6 or more gives 64000. 0 or
        // below counts as 1.
        return 1000L << Math.min(Math.max(tryCount, 1), 6);
    }

    public static void httpPostRequest(String url, String body, httpRequestListener listener) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write((body == null ? "" : body).getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            // Codes 400 and up read the error stream, so the server's error body reaches
            // onFailure.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            conn.disconnect();
            // Only 200 is success. Other 2xx and 3xx codes go to onFailure with their body.
            if (code == 200) {
                listener.onSuccess(out.toString("UTF-8"));
            } else {
                listener.onFailure(code, out.toString("UTF-8"));
            }
        } catch (Exception e) {
            // Errors before a reply (no network, timeout, bad URL) report code -1.
            listener.onFailure(-1, String.valueOf(e.getMessage()));
        }
    }
}
