package com.privilin.hmcp.rtmp.widgets;

import static com.privilin.hmcp.CloudPlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.privilin.hmcp.CloudPlayTestSupport;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.widgets.HmcpVideoView;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.cloudplay.CloudPlayServer;

/**
 * Each test builds its own activity and local CloudPlayServer on Robolectric with a plain
 * Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HmcpRtmpVideoViewTest {

    /** The job: the RTMP view (any stream type but 1) starts its session and plays the stream. */
    @Test
    public void rtmpPlayReachesFirstFrameAndOpensInputChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CloudPlayServer server = CloudPlayTestSupport.server(activity);
        assertEquals("success", CloudPlayTestSupport.init(activity, "bid-1")[0]);

        final HmcpVideoView view = new HmcpVideoView(activity);
        activity.setContentView(view);
        final CloudPlayTestSupport.RecordingListener listener = new CloudPlayTestSupport.RecordingListener();
        // When status 1 arrives the listener calls play on the view, so the session goes on from
        // the status callback.
        listener.onStatus1 = view::play;
        view.setHmcpPlayerListener(listener);
        UserInfo user = new UserInfo();
        user.userId = "u2";
        view.setUserInfo(user);

        Bundle params = new Bundle();
        params.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        params.putInt("playTime", 360000);
        params.putString("appName", "com.example.rtmpgame");
        params.putString("appChannel", "release");
        params.putString("cToken", "token");
        params.putInt("streamType", 0);
        view.play(params);

        // play overwrites the int key with a string in the caller's own bundle: 0 becomes "RTMP".
        assertEquals("RTMP", params.getString("streamType"));
        assertTrue(view.getChildAt(0) instanceof HmcpRtmpVideoView);
        // Callbacks arrive later, so this polls; the message names 102 as the first-frame status.
        assertTrue("no first frame, statuses " + listener.statuses + " errors " + listener.playerErrors,
                waitFor(() -> listener.statuses.contains(102)));
        // The stream url must name the local server's loopback address.
        assertTrue(view.getStreamUrl().startsWith("rtmp://127.0.0.1"));
        // The input request may come after status 102, hence a second wait.
        assertTrue("input channel not opened: " + server.requests,
                waitFor(() -> server.requests.contains("/hmcp/input")));
        view.onDestroy();
    }

    /** Touch commands keep a dot as decimal separator whatever the device locale. */
    @Test
    public void touchCommandsIgnoreDeviceLocale() throws Exception {
        // The default locale is process-wide, so it is put back in the finally for later tests.
        Locale saved = Locale.getDefault();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CloudPlayServer server = CloudPlayTestSupport.server(activity);
        assertEquals("success", CloudPlayTestSupport.init(activity, "bid-1")[0]);
        final HmcpVideoView view = new HmcpVideoView(activity);
        activity.setContentView(view);
        final CloudPlayTestSupport.RecordingListener listener = new CloudPlayTestSupport.RecordingListener();
        listener.onStatus1 = view::play;
        view.setHmcpPlayerListener(listener);
        UserInfo user = new UserInfo();
        user.userId = "u4";
        view.setUserInfo(user);
        Bundle params = new Bundle();
        params.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        params.putString("appName", "com.example.touchgame");
        params.putString("cToken", "token");
        params.putInt("streamType", 0);
        view.play(params);
        assertTrue(waitFor(() -> listener.statuses.contains(102)));
        final HmcpRtmpVideoView rtmp = (HmcpRtmpVideoView) view.getChildAt(0);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
        final int before = server.inputMessages.size();
        try {
            // German formatting writes 640.0 as "640,0", which would clash with the comma between
            // x and y in "mouse:n:x,y".
            Locale.setDefault(Locale.GERMANY);
            // One timestamp serves every retry, so each tap has the same down time and a 10 ms
            // press.
            long now = SystemClock.uptimeMillis();
            // wait until the input channel is open: a tap is sent as down and up
            assertTrue(waitFor(() -> {
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, 360, 0);
                MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 640, 360, 0);
                rtmp.onTouchEvent(down);
                rtmp.onTouchEvent(up);
                return server.inputMessages.size() > before;
            }));
        } finally {
            Locale.setDefault(saved);
        }
        boolean sawMouse = false;
        // Holding the list's monitor keeps the loop apart from code that appends under the same
        // lock.
        synchronized (server.inputMessages) {
            for (String msg : server.inputMessages) {
                if (msg.startsWith("mouse:")) {
                    sawMouse = true;
                    // One digit, then x and y of digits and dots only: "mouse:1:12.5,40" passes;
                    // "640,0" or a minus sign fails.
                    assertTrue(msg, msg.matches("mouse:\\d:[0-9.]+,[0-9.]+"));
                }
            }
        }
        // Other kinds of message may be listed; at least one must be a mouse message.
        assertTrue(sawMouse);
        // a hover has no point: nothing is sent and nothing breaks
        MotionEvent hover = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
        // Only the absence of an exception is checked here.
        rtmp.onTouchEvent(hover);
        view.onDestroy();
    }

    /** The share is taken of the sampled pixels, so a black screen is found; a bitmap checked twice stays usable. */
    @Test
    public void checkBitmapFindsBlackScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No session is needed: the view is built without a server or a parent.
        HmcpRtmpVideoView rtmp = new HmcpRtmpVideoView(activity);
        android.graphics.Bitmap black = android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888);
        black.eraseColor(android.graphics.Color.BLACK);
        assertEquals(HmcpVideoView.BITMAP_PURE_BLACK_COLOR, rtmp.checkBitmap(black, 90f));
        // The same answer twice shows the first call left the bitmap readable and unchanged.
        assertEquals(HmcpVideoView.BITMAP_PURE_BLACK_COLOR, rtmp.checkBitmap(black, 90f));
        android.graphics.Bitmap mixed = android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // Red is x (0 to 199), green 2y (0 to 198) and blue always 50, so no pixel is pure
                // black.
                mixed.setPixel(x, y, android.graphics.Color.rgb(x, y * 2, 50));
            }
        }
        assertEquals(HmcpVideoView.BITMAP_NORMAL_COLOR, rtmp.checkBitmap(mixed, 90f));
    }

    /** Operation 6 asks the host to queue (status 7); once entered, positions (13) come before the stream. */
    @Test
    public void queueFlowOnRtmp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CloudPlayServer server = CloudPlayTestSupport.server(activity);
        assertEquals("success", CloudPlayTestSupport.init(activity, "bid-1")[0]);
        final HmcpVideoView view = new HmcpVideoView(activity);
        activity.setContentView(view);
        final CloudPlayTestSupport.RecordingListener listener = new CloudPlayTestSupport.RecordingListener();
        listener.onStatus1 = view::play;
        // Status 7 is answered by entering the queue, which the positions and the stream then
        // follow.
        listener.onStatus7 = view::entryQueue;
        view.setHmcpPlayerListener(listener);
        UserInfo user = new UserInfo();
        user.userId = "u5";
        view.setUserInfo(user);
        Bundle params = new Bundle();
        params.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        params.putString("appName", "com.example.queuegame");
        params.putString("cToken", "token");
        params.putInt("streamType", 0);
        // Three users wait ahead of this one; the finally resets it so a failed wait leaves no
        // queue behind.
        server.queueAhead = 3;
        try {
            view.play(params);
            assertTrue("statuses " + listener.statuses, waitFor(() -> listener.statuses.contains(102)));
        } finally {
            server.queueAhead = 0;
        }
        // indexOf gives first occurrences: 7 must occur, and the first 13 must come after it.
        int offered = listener.statuses.indexOf(7);
        int queued = listener.statuses.indexOf(13);
        assertTrue("statuses " + listener.statuses, offered >= 0 && queued > offered);
        // The status-13 data is JSON whose message carries the 3 users ahead set above.
        assertEquals("排队中，前面还有3人，预计等待3分钟",
                new org.json.JSONObject(listener.lastDataAt(queued)).getString("message"));
        view.onDestroy();
    }
}
