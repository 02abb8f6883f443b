package com.privilin.hmcp.rtc.widgets;

import static com.privilin.hmcp.CloudPlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.privilin.hmcp.CloudPlayTestSupport;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.cloudplay.CloudPlayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HmcpRtcVideoViewTest {
    private Activity activity;
    private CloudPlayServer server;
    private HmcpVideoView view;
    private CloudPlayTestSupport.RecordingListener listener;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = CloudPlayTestSupport.server(activity);
        server.queueAhead = 0;
        server.instancesFree = true;
        assertEquals("success", CloudPlayTestSupport.init(activity, "bid-1")[0]);
        view = new HmcpVideoView(activity);
        activity.setContentView(view);
        listener = new CloudPlayTestSupport.RecordingListener();
        listener.onStatus1 = view::play;
        view.setHmcpPlayerListener(listener);
        UserInfo user = new UserInfo();
        user.userId = "u3";
        view.setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.queueAhead = 0;
        server.instancesFree = true;
        view.onDestroy();
    }

    private void play() {
        Bundle params = new Bundle();
        params.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        params.putInt("playTime", 360000);
        params.putString("appName", "com.example.game");
        params.putString("appChannel", "release");
        params.putString("cToken", "token");
        params.putInt("streamType", 1);
        view.play(params);
    }

    @Test
    public void queueIsOfferedEnteredAndCountedDown() throws Exception {
        server.queueAhead = 2;
        listener.onStatus7 = view::entryQueue;
        play();
        assertTrue("statuses " + listener.statuses, waitFor(() -> listener.statuses.contains(102)));
        int offered = listener.statuses.indexOf(7);
        int queued = listener.statuses.indexOf(13);
        assertTrue("statuses " + listener.statuses, offered >= 0 && queued > offered);
        assertTrue(queued < listener.statuses.indexOf(102));
        assertEquals("当前排队人数较多，前面还有2人，是否进入排队？",
                new JSONObject(new JSONObject(listener.statusJson.get(offered)).getString("data")).getString("message"));
        assertEquals("排队中，前面还有2人，预计等待2分钟",
                new JSONObject(new JSONObject(listener.statusJson.get(queued)).getString("data")).getString("message"));
    }

    @Test
    public void refusedCloudServiceGivesRetryPromptWithErrorCode() throws Exception {
        server.instancesFree = false;
        play();
        assertTrue("statuses " + listener.statuses, waitFor(() -> listener.statuses.contains(23)));
        JSONObject data = new JSONObject(listener.lastData(23));
        assertEquals("100099002", data.getString("errorCode"));
        assertEquals("当前没有空闲的云游戏实例", data.getString("errorMessage"));
        assertFalse(listener.statuses.contains(102));
    }

    @Test
    public void playBeforeInitReportsSdkNotReady() throws Exception {
        HmcpManager.getInstance().INIT_SUCCESS = false;
        try {
            play();
            CloudPlayTestSupport.waitFor(() -> !listener.playerErrors.isEmpty());
            assertEquals("100000003", listener.playerErrors.get(0));
        } finally {
            HmcpManager.getInstance().INIT_SUCCESS = true;
        }
    }

    @Test
    public void kickFromServerEndsTheSession() throws Exception {
        play();
        assertTrue(waitFor(() -> listener.statuses.contains(102)));
        String cid = HmcpManager.getInstance().getCloudId();
        assertTrue(server.sendOperation(cid, 2, 0, null));
        assertTrue("statuses " + listener.statuses, waitFor(() -> listener.statuses.contains(11)));
        assertTrue(waitFor(() -> server.requests.contains("/hmcp/stopService")));
    }

    @Test
    public void switchResolutionAsksServerAndKeepsChoice() throws Exception {
        play();
        assertTrue(waitFor(() -> listener.statuses.contains(102)));
        List<ResolutionInfo> list = view.getResolutionList();
        assertEquals(4, list.size());
        view.onSwitchResolution(0, list.get(3), 0);
        assertEquals("4", view.getSetResolution().id);
        assertTrue(waitFor(() -> server.requests.contains("/hmcp/switchResolution")));
        // the stream comes back at the new rate and the host hears the change succeeded
        assertTrue("scenes " + listener.scenes, waitFor(() -> {
            synchronized (listener.scenes) {
                for (String scene : listener.scenes) {
                    JSONObject o = new JSONObject(scene);
                    if ("cred".equals(o.optString("sceneId"))) {
                        JSONObject extra = new JSONObject(o.getString("extraInfo"));
                        return extra.getInt("result") == 1 && "8000".equals(extra.getString("cur_rate"));
                    }
                }
            }
            return false;
        }));
        assertEquals("4", view.getCurResolution().id);
    }

    @Test
    public void sameResolutionIdIsNoSwitch() throws Exception {
        play();
        assertTrue(waitFor(() -> listener.statuses.contains(102)));
        int firstFrames = count(listener.statuses, 102);
        // the server hands out the stream again with the resolution already playing (id 2), as
        // a new object
        com.alibaba.fastjson.JSONObject resolution = new com.alibaba.fastjson.JSONObject();
        resolution.put("id", "2");
        resolution.put("peakBitRate", "4000");
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("signalUrl", server.getBaseUrl() + "/signal");
        data.put("coTurnUrl", "turn:127.0.0.1");
        data.put("roomId", HmcpManager.getInstance().getCloudId());
        data.put("resolutionInfo", resolution);
        listener.scenes.clear();
        assertTrue(server.sendOperation(HmcpManager.getInstance().getCloudId(), 5, 0, data));
        assertTrue(waitFor(() -> count(listener.statuses, 102) > firstFrames));
        boolean changeReported = false;
        boolean playReported = false;
        for (String scene : listener.scenes) {
            String id = new JSONObject(scene).optString("sceneId");
            changeReported |= id.equals("cred");
            playReported |= id.equals("play");
        }
        assertFalse("reported as a resolution change: " + listener.scenes, changeReported);
        assertTrue(playReported);
    }

    private static int count(List<Integer> list, int value) {
        int n = 0;
        synchronized (list) {
            for (int v : list) {
                if (v == value) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void sentMessageIsAcknowledged() throws Exception {
        play();
        assertTrue(waitFor(() -> listener.statuses.contains(102)));
        final List<Boolean> results = new ArrayList<>();
        view.sendMessage("hello", MessageType.GAME_TYPE, (success, mid) -> results.add(success));
        assertTrue(waitFor(() -> !results.isEmpty()));
        assertTrue(results.get(0));
    }

    /** A restart after updateGameUID registers on the access channel with the new token. */
    @Test
    public void restartAfterUpdateGameUidUsesNewToken() throws Exception {
        play();
        assertTrue(waitFor(() -> listener.statuses.contains(102)));
        Bundle uid = new Bundle();
        uid.putString("cToken", "token2");
        final List<Boolean> results = new ArrayList<>();
        view.updateGameUID(uid, new OnUpdataGameUIDListener() {
            @Override public void success(boolean success) { results.add(success); }
            @Override public void fail(String message) { results.add(false); }
        });
        assertTrue(waitFor(() -> !results.isEmpty()) && results.get(0));
        server.accessMessages.clear();
        view.restartGame(360000);
        assertTrue("access " + server.accessMessages, waitFor(() -> !server.accessMessages.isEmpty()));
        assertTrue("access " + server.accessMessages, server.accessMessages.get(0).contains("token2"));
    }

    @Test
    public void decodeTimeIsReportedAsMeasured() throws Exception {
        final List<Long> values = new ArrayList<>();
        HmcpRtcVideoView rtc = new HmcpRtcVideoView(activity);
        rtc.setHmcpPlayerListener(new CloudPlayTestSupport.RecordingListener() {
            @Override
            public void onPlayStatus(int status, long value, String data) {
                values.add(value);
            }
        });
        rtc.notifyStasticInfo(2, 40, "");
        assertTrue(waitFor(() -> !values.isEmpty()));
        assertEquals(Long.valueOf(40), values.get(0));
    }

    @Test
    public void checkBitmapTellsBlackFromNormal() {
        HmcpRtcVideoView rtc = new HmcpRtcVideoView(activity);
        Bitmap black = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        assertEquals(HmcpVideoView.BITMAP_PURE_BLACK_COLOR, rtc.checkBitmap(black, 90f));
        Bitmap clear = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertEquals(HmcpVideoView.BITMAP_PURE_TRANSPARENCY_COLOR, rtc.checkBitmap(clear, 90f));
        Bitmap mixed = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                mixed.setPixel(x, y, Color.rgb(x * 2, y * 2, 100));
            }
        }
        assertEquals(HmcpVideoView.BITMAP_NORMAL_COLOR, rtc.checkBitmap(mixed, 90f));
        assertNotNull(mixed);
    }
}
