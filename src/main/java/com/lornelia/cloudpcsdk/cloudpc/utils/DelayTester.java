package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.os.Handler;
import android.os.Looper;

import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures the delay to each server (TCP connect time to ip:port, in ms) on a background thread
 * and reports each server once, on the main thread. An unreachable server reports an empty delay.
 */
public class DelayTester {
    private static final int TIMEOUT_MS = 2000;

    /** Both callback forms are called for each result; a listener overrides the one it uses. */
    public abstract static class DelayResultListener {
        public void onResult(TestServerInfo data) {
        }

        public void onDelayResult(TestServerInfo data) {
        }
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private DelayResultListener mListener;
    private volatile int mGeneration;

    public void setResultListener(DelayResultListener listener) {
        mListener = listener;
    }

    public void setDelayResultListener(DelayResultListener listener) {
        mListener = listener;
    }

    /** Drops the results of a test still running. */
    public void reset() {
        mGeneration++;
    }

    public void startTest(List<TestServerInfo> servers) {
        if (servers == null) return;
        // The list is copied so the caller may change it during the test; the TestServerInfo
        // objects are shared and get their delay set in place.
        final List<TestServerInfo> list = new ArrayList<>(servers);
        // Results carry this generation; reset() raises it, so the main thread drops results of an
        // older run.
        final int generation = mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final TestServerInfo info : list) {
                    // Servers are measured one after another, so each unreachable one adds up to 2
                    // s before the next starts.
                    info.setDelay(measure(info.getIp(), info.getPort()));
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            // Read once per result, so a listener swapped mid-test receives the
                            // remaining results.
                            DelayResultListener l = mListener;
                            if (l != null && generation == mGeneration) {
                                l.onResult(info);
                                l.onDelayResult(info);
                            }
                        }
                    });
                }
            }
        }, "DelayTester").start();
    }

    static String measure(String ip, String port) {
        try {
            int p = Integer.parseInt(port);
            long start = System.nanoTime();
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, p), TIMEOUT_MS);
            // Nanoseconds to ms, floored at 1: a 300 µs connect reports "1", never "0".
            long ms = (System.nanoTime() - start) / 1000000L;
            s.close();
            return String.valueOf(Math.max(1, ms));
        } catch (Exception e) {
            return "";
        }
    }
}
