package com.privilin.hmcp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandIns;
import server.cloudplay.CloudPlayServer;

/** Shared steps of the cloud-play tests: the stand-in server, SDK init and a recording listener. */
public final class CloudPlayTestSupport {
    private CloudPlayTestSupport() {
    }

    public static CloudPlayServer server(Context context) {
        StandIns.start(context);
        return StandIns.cloudPlayServer;
    }

    /** Runs the main looper (advancing its clock) until the condition holds or 10 s passed. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 10000);
    }

    /** The same, for up to the given milliseconds. */
    public static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Advancing the looper clock by 20 ms runs posted and delayed main-thread work. The
            // short real sleep lets background threads make progress. The loop itself ends on
            // wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public static Bundle initBundle(String accessKey) {
        Bundle b = new Bundle();
        // The channel is always "release"; only the access key varies between tests.
        b.putString(HmcpManager.ACCESS_KEY_ID, accessKey);
        b.putString(HmcpManager.CHANNEL_ID, "release");
        return b;
    }

    /** Runs HmcpManager.init and answers its result: null on success, else the failure text. */
    public static String[] init(Context context, String accessKey) throws Exception {
        // Slot 0 gets "success" or "fail", and slot 1 the failure message.
        final String[] result = new String[2];
        HmcpManager.getInstance().init(initBundle(accessKey), context, new OnInitCallBackListener() {
            @Override
            public void success() {
                result[0] = "success";
            }

            @Override
            public void fail(String msg) {
                result[0] = "fail";
                result[1] = msg;
            }
        });
        // The wait's result is ignored. After 10 s the array comes back with null slots, and
        // callers then fail on their assertEquals.
        waitFor(() -> result[0] != null);
        return result;
    }

    /** A HmcpPlayerListener that keeps the statuses it hears, and plays on status 1 like the app. */
    public static class RecordingListener implements HmcpPlayerListener {
        /**
         * These lists are synchronized because callbacks may come from other threads while the
         * test reads them. Iterating one still needs its lock, as the tests do; playerErrors is a
         * plain list.
         */
        public final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
        public final List<String> statusJson = Collections.synchronizedList(new ArrayList<String>());
        public final List<String> scenes = Collections.synchronizedList(new ArrayList<String>());
        public final List<String> playerErrors = new ArrayList<>();
        public Runnable onStatus1;
        /** What the host does on status 7 (must queue); the app calls entryQueue(). */
        public Runnable onStatus7;

        public String lastData(int status) throws Exception {
            // Scans newest first, so the latest JSON with that status wins; answers null if none
            // has it.
            for (int i = statusJson.size() - 1; i >= 0; i--) {
                JSONObject o = new JSONObject(statusJson.get(i));
                if (o.getInt("status") == status) {
                    return o.getString("data");
                }
            }
            return null;
        }

        public String lastDataAt(int index) throws Exception {
            return new JSONObject(statusJson.get(index)).getString("data");
        }

        @Override
        public void HmcpPlayerStatusCallback(String json) {
            statusJson.add(json);
            try {
                int status = new JSONObject(json).getInt("status");
                statuses.add(status);
                // The tests set onStatus1 to view::play, which continues the start the way the app
                // does.
                if (status == 1 && onStatus1 != null) {
                    onStatus1.run();
                }
                if (status == 7 && onStatus7 != null) {
                    onStatus7.run();
                }
            } catch (Exception e) {
                // A status JSON that cannot be parsed is rethrown as an AssertionError instead of
                // being dropped.
                throw new AssertionError(e);
            }
        }

        @Override
        public void onError(ErrorType errorType, String msg) {
        }

        @Override
        public void onExitQueue() {
        }

        @Override
        public void onMessage(Message message) {
        }

        @Override
        public void onInputDevice(int device, int operationType) {
        }

        @Override
        public void onPermissionNotGranted(String permission) {
        }

        @Override
        public void onInputMessage(String msg) {
        }

        @Override
        public void onNetworkChanged(NetWorkState netWorkState) {
        }

        @Override
        public void onPlayStatus(int status, long value, String data) {
        }

        @Override
        public void onPlayerError(String errorCode, String errorMsg) {
            playerErrors.add(errorCode);
        }

        @Override
        public void onSceneChanged(String sceneMessage) {
            scenes.add(sceneMessage);
        }

        @Override
        public void onSuccess() {
        }
    }
}
