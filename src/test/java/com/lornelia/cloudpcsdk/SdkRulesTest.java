package com.lornelia.cloudpcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.communication.dlstream.av.RefCountedPacket;
import com.lornelia.base.communication.dlstream.av.RtpTestReorderQueue;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.DLFindApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.WssBean;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.DelayTester;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.ChooseMealDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandIns;

/** The rules the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.sdk.SdkStandIn.start(app);
        AppInfo.obtainAppInfo(app);
        Cache.init(app);
        PartnerDataStore.setPartnerData(new PartnerData("appkey-test", "partner-test", "channel-test", "enc-key", "1", true));
    }

    @Test
    public void planChoiceNumbersTheMealsFromOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseMealDialog dialog = new ChooseMealDialog(activity);
        NewConnect.Meal a = new NewConnect.Meal();
        a.setEtime("2099-01-01");
        NewConnect.Meal b = new NewConnect.Meal();
        b.setEtime("2099-02-01");
        dialog.setMeals(Arrays.asList(a, b));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) dialog.findView(R.id.dialog_chooseMeal_list);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.choose_meal_item_name);
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.choose_meal_item_name);
        assertTrue(first.getText().toString(), first.getText().toString().endsWith("1"));
        assertTrue(second.getText().toString(), second.getText().toString().endsWith("2"));
        TextView end = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.choose_meal_item_etime);
        assertTrue(end.getText().toString().contains("2099-01-01"));
    }

    @Test
    public void gameCacheIsEncryptedAtRestAndReadsBack() {
        Map<String, String> map = new HashMap<>();
        map.put("k", "v-secret-value");
        CryptoUtil.PrefStore.getInstance("rules").putObject("entry", map, new TypeToken<Map<String, String>>() {}.getType());
        String raw = app.getSharedPreferences("dl_crypto_rules", Context.MODE_PRIVATE).getString("entry", "");
        assertFalse(raw.isEmpty());
        assertFalse(raw.contains("v-secret-value"));
        @SuppressWarnings("unchecked")
        Map<String, String> back = (Map<String, String>) CryptoUtil.PrefStore.getInstance("rules")
                .getObject("entry", new TypeToken<Map<String, String>>() {}.getType());
        assertEquals("v-secret-value", back.get("k"));
        CryptoUtil.PrefStore.getInstance("rules").remove("entry");
        assertNull(CryptoUtil.PrefStore.getInstance("rules").getString("entry"));
    }

    @Test
    public void settingsStoreReturnsTheDefaultsType() {
        PreferenceUtil.put(app, "QueueAssist", true);
        PreferenceUtil.put(app, "UserPhoneNum", "13800000000");
        assertEquals(Boolean.TRUE, PreferenceUtil.get(app, "QueueAssist", false));
        assertEquals("13800000000", PreferenceUtil.get(app, "UserPhoneNum", ""));
        assertEquals("dflt", PreferenceUtil.get(app, "missing_key", "dflt"));
        // A stored value of another type gives the default back rather than failing.
        assertEquals(7, PreferenceUtil.get(app, "UserPhoneNum", 7));
    }

    @Test
    public void signatureWithKeyWrapsTheSortedPairs() {
        Map<String, String> map = new HashMap<>();
        map.put("b", "2");
        map.put("a", "1");
        assertEquals("enc-keya1b2enc-key", SignUtils.buildSignWithKey(map, app));
        assertEquals("a=1b=2YOUR_SIGN_SALT", SignUtils.buildSignString(map));
    }

    @Test
    public void delayTesterReportsEachServerOnceAndMarksTheUnreachable() throws Exception {
        final DatagramSocket echo = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        final java.net.ServerSocket tcp = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        TestServerInfo up = new TestServerInfo();
        up.setTitle("up");
        up.setIp("127.0.0.1");
        up.setPort(String.valueOf(tcp.getLocalPort()));
        TestServerInfo down = new TestServerInfo();
        down.setTitle("down");
        down.setIp("127.0.0.1");
        down.setPort("1");
        final List<TestServerInfo> results = new ArrayList<>();
        final Object[] done = new Object[1];
        DelayTester tester = new DelayTester();
        tester.setResultListener(new DelayTester.DelayResultListener() {
            @Override
            public void onResult(TestServerInfo data) {
                results.add(data);
                if (results.size() == 2) done[0] = true;
            }
        });
        tester.startTest(Arrays.asList(up, down));
        SdkJobsTest.waitFor(done, 10000);
        tcp.close();
        echo.close();
        assertEquals(2, results.size());
        assertFalse(TextUtils.isEmpty(up.getDelay()));
        assertTrue(TextUtils.isEmpty(down.getDelay()));
    }

    @Test
    public void queueFramesCarryTheCipherTextAndItsLength() throws Exception {
        String json = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
        String cipher = WebSocketAESUtil.encryptAES(json);
        assertNotNull(cipher);
        assertFalse(cipher.contains("heart"));
        assertEquals(json, WebSocketAESUtil.decryptAES(cipher));
        assertNull(WebSocketAESUtil.decryptAES("not a cipher"));
        // The push payload stays JSON for the second parse by type.
        WssBean bean = new Gson().fromJson("{\"cmd\":\"server\",\"data\":{\"data\":{\"type\":\"push_single_queueing\","
                + "\"data\":{\"txt\":\"资源 已就绪, 请连接\"}}},\"ext\":{\"msgId\":\"5\"}}", WssBean.class);
        assertEquals("5", bean.getExt().getMsgId());
        String inner = bean.getData().getData().toString();
        assertTrue(inner.contains("\"type\":\"push_single_queueing\""));
        assertTrue(inner.contains("资源 已就绪, 请连接"));
    }

    @Test
    public void anAnswerCarriesItsOwnStatusAndTheCommonMessage() {
        NewSimpleResult r = new Gson().fromJson("{\"success\":false,\"status\":109,\"msg\":\"余额不足\",\"data\":{\"partner_data\":\"pd\"}}", NewSimpleResult.class);
        assertFalse(r.isSuccess());
        assertEquals(109, r.getStatus());
        assertEquals("余额不足", r.getMsg());
        assertEquals("pd", r.getData().getPartner_data());
        NewConnect c = new Gson().fromJson("{\"status\":103,\"msg\":\"进入排队\",\"data\":{\"que_data\":{\"order\":3}}}", NewConnect.class);
        assertEquals(103, c.getStatus());
        assertEquals("进入排队", c.getMsg());
        assertEquals(3, c.getData().getQue_data().getOrder());
    }

    static final class Pkt implements RefCountedPacket {
        final int seq;
        int refs;

        Pkt(int seq) {
            this.seq = seq;
        }

        @Override
        public int referencePacket() {
            return ++refs;
        }

        @Override
        public int dereferencePacket() {
            return --refs;
        }

        @Override
        public int getRefCount() {
            return refs;
        }

        @Override
        public int getRtpSequenceNumber() {
            return seq;
        }
    }

    @Test
    public void aVideoTestNobodyAnswersFailsAndItsThreadsEnd() throws Exception {
        final java.util.concurrent.CountDownLatch failed = new java.util.concurrent.CountDownLatch(1);
        new com.lornelia.base.communication.dlstream.av.video.VideoStreamTest("127.0.0.1",
                new com.lornelia.base.communication.dlstream.av.video.VideoStreamTest.OnVideoStreamTestListener() {
                    @Override
                    public void onTestSuccess(float lossRate) {
                    }

                    @Override
                    public void onTestFailed(String msg) {
                        failed.countDown();
                    }
                }).startVideoStreamTest();
        assertTrue(failed.await(15, java.util.concurrent.TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 3000;
        boolean running = true;
        while (running && System.currentTimeMillis() < end) {
            running = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                running |= t.getName().startsWith("VideoTest - ");
            }
            Thread.sleep(50);
        }
        assertFalse(running);
    }

    @Test
    public void reorderQueueHandsPacketsBackInSequence() {
        RtpTestReorderQueue q = new RtpTestReorderQueue(16, 10000);
        assertEquals(RtpTestReorderQueue.RtpQueueStatus.HANDLE_IMMEDIATELY, q.addPacket(new Pkt(10)));
        assertEquals(RtpTestReorderQueue.RtpQueueStatus.QUEUE_NOTHING_READY, q.addPacket(new Pkt(12)));
        assertEquals(RtpTestReorderQueue.RtpQueueStatus.REJECTED, q.addPacket(new Pkt(9)));
        assertEquals(RtpTestReorderQueue.RtpQueueStatus.QUEUED_PACKETS_READY, q.addPacket(new Pkt(11)));
        assertEquals(11, q.getQueuedPacket().getRtpSequenceNumber());
        assertEquals(12, q.getQueuedPacket().getRtpSequenceNumber());
        assertNull(q.getQueuedPacket());
    }

    @Test
    public void aVideoPacketIsFreeOnceItsQueueReferenceIsDroppedAndReparsesWhenReused() {
        com.lornelia.base.communication.dlstream.av.video.VideoPacket p =
                new com.lornelia.base.communication.dlstream.av.video.VideoPacket(new byte[1325]);
        assertEquals(0, p.getRefCount());
        assertEquals(1, p.referencePacket());
        assertEquals(1, p.getRefCount());
        assertEquals(0, p.dereferencePacket());
        assertEquals(0, p.getRefCount());
        ByteBuffer.wrap(p.getBuffer()).order(java.nio.ByteOrder.LITTLE_ENDIAN).putShort((short) 7);
        p.init();
        p.init();
        assertEquals(7, p.getFrameIndex());
    }

    @Test
    public void aFailedGameLookupStillAnswersTheCaller() throws Exception {
        server.sdk.SdkServer.setDown(true);
        try {
            final Object[] answer = new Object[1];
            final boolean[] ok = {true};
            new DLFindApi().doGetGameInfoList(Arrays.asList("g1"), new OnGameInfoListListener() {
                @Override
                public void onGameInfoList(boolean success, FindGameInfo info, String msg) {
                    ok[0] = success;
                    answer[0] = msg == null ? "" : msg;
                }
            });
            SdkJobsTest.waitFor(answer, 15000);
            assertNotNull("the caller is answered", answer[0]);
            assertFalse(ok[0]);
            assertFalse(TextUtils.isEmpty((String) answer[0]));
        } finally {
            server.sdk.SdkServer.setDown(false);
        }
    }

    @Test
    @Config(shadows = RealSleepClock.class)
    public void aHeartbeatTheServerNeverAnswersReconnects() throws Exception {
        // A queue socket server that opens the websocket and then never says anything.
        final java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        final java.util.concurrent.atomic.AtomicInteger opened = new java.util.concurrent.atomic.AtomicInteger();
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    java.net.Socket s = silent.accept();
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                    String key = "";
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
                    }
                    String accepted = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8")));
                    s.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                            + "Sec-WebSocket-Accept: " + accepted + "\r\n\r\n").getBytes("UTF-8"));
                    opened.incrementAndGet();
                }
            } catch (Exception closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        PreferenceUtil.put(app, "UserPhoneNum", "u3001");
        PreferenceUtil.put(app, com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil.KEY_WSS_URL, "ws://127.0.0.1:" + silent.getLocalPort() + "/cloudpc");
        try {
            com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil.startConnect(app);
            // The first heartbeat goes out after 4 s; an answer is awaited for 10 s.
            long end = System.currentTimeMillis() + 20000;
            while (opened.get() < 2 && System.currentTimeMillis() < end) Thread.sleep(50);
            assertTrue("the unanswered heartbeat leads to a new connection", opened.get() >= 2);
        } finally {
            com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
            silent.close();
        }
    }
}
