package com.privilin.hmcp.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Speed test: downloads the server's test file and samples the throughput every 200 ms. */
public class FileDownloadUtil {
    /**
     * Upper bound of one test. It is checked only after a read returns, so a stalled read can add
     * up to the 5000 ms read timeout.
     */
    private static final long MAX_TEST_MS = 5000;
    private static final long SAMPLE_MS = 200;

    public interface OnSpeedTestCompletionListener {
        /** speed in kbit/s over the whole test; called on the download thread. */
        void onCompletion(float speed, SpeedGather speedGather);
    }

    /**
     * Set by the caller to end the test early; it also keeps the listener from being called.
     */
    public volatile boolean stopSpeedTest = false;

    public void speedTest(final String url, final OnSpeedTestCompletionListener listener) {
        // Set before the thread starts, so the flag is already up when speedTest returns. Clearing
        // it from elsewhere ends the loop, and the finally block always clears it.
        com.privilin.hmcp.HmcpManager.IsSpeedTesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpeedGather gather = new SpeedGather();
                long total = 0;
                long start = System.currentTimeMillis();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    byte[] buf = new byte[16 * 1024];
                    long sampleStart = start;
                    long sampleBytes = 0;
                    int n;
                    while (!stopSpeedTest && com.privilin.hmcp.HmcpManager.IsSpeedTesting
                            && (n = in.read(buf)) > 0) {
                        total += n;
                        sampleBytes += n;
                        long now = System.currentTimeMillis();
                        // One sample per window of at least 200 ms. The bytes of the last, shorter
                        // window count toward the total but give no sample.
                        if (now - sampleStart >= SAMPLE_MS) {
                            // Bytes per ms times 8 is kbit/s: 50,000 bytes in 200 ms gives 2000.
                            gather.add(sampleBytes * 8f / (now - sampleStart));
                            sampleStart = now;
                            sampleBytes = 0;
                        }
                        if (now - start > MAX_TEST_MS) {
                            break;
                        }
                    }
                    in.close();
                } catch (Exception e) {
                    LogUtils.e("FileDownloadUtil", "speedTest: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    com.privilin.hmcp.HmcpManager.IsSpeedTesting = false;
                }
                // At least 1 ms, so a test that ends at once does not divide by zero.
                long ms = Math.max(1, System.currentTimeMillis() - start);
                // bytes per ms * 8 = kbit/s
                float speed = total * 8f / ms;
                if (listener != null && !stopSpeedTest) {
                    listener.onCompletion(speed, gather);
                }
            }
        }, "hmcp-speedtest").start();
    }
}
