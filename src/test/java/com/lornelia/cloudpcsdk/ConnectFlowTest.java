package com.lornelia.cloudpcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.websocket.DataBean;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandIns;
import server.sdk.SdkServer;

/** The SDK's connect flow from loginSdk and connectService, against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RealSleepClock.class)
// A sandbox of its own (Conscrypt off: the stand-in is plain HTTP), so Retrofit in it can be set
// up as on a device: answers delivered on the main thread, as the SDK's callbacks expect.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConnectFlowTest {
    /** The stand-ins and the SDK set up for the test partner, as the app's start does. */
    static void startSdk(Application app) {
        UiTestSupport.androidRetrofit();
        StandIns.start(app);
        server.sdk.SdkStandIn.start(app);
        DLConfig.getInstance().init(app, new DLPartnerInfo.Builder().setAppKey("appkey-test")
                .setPartnerId("partner-test").setChannelId("channel-test").setEncryptioKey("enc-key")
                .setAppVersion("24").setDlPay(false).setHaveAccountSystem(true).build(), null);
    }

    private final List<Integer> commonCodes = new ArrayList<>();
    private FragmentActivity activity;

    /** The SDK's socket keep-alive thread that loginSdk starts ends with the test. */
    @org.junit.After
    public void tearDown() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    @Before
    public void setUp() throws Exception {
        UiTestSupport.androidRetrofit();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.sdk.SdkStandIn.start(app); // the settings again: each test has a fresh application
        SdkServer.reset();
        SdkServer.setQueueDelayMs(300);
        DLConfig.getInstance().init(app, new DLPartnerInfo.Builder().setAppKey("appkey-test")
                .setPartnerId("partner-test").setChannelId("channel-test").setEncryptioKey("enc-key")
                .setAppVersion("24").setDlPay(false).setHaveAccountSystem(true).build(), null);
        DLConfig.getInstance().setCommonCallBack(new DLPcCallBack.CommonCallBack() {
            @Override
            public void onResult(int code, String msg) {
                commonCodes.add(code);
            }
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Runs the main looper, its clock following real time, until the box is filled. */
    static void idleUntil(Object[] box, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (box[0] == null && System.currentTimeMillis() < end) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Signs the member in through the SDK's login, as the partner app does. */
    static void login(android.content.Context activity, String name) throws Exception {
        final Object[] done = new Object[1];
        DLPcProviderApi.getInstance().loginSdk(activity, new DLPartnerUserInfo.Builder(name).setUserToken("tok-" + name).build(),
                new DLPcCallBack.LoginCallBack() {
                    @Override
                    public void onResult(boolean ok, String msg) {
                        done[0] = ok ? Boolean.TRUE : msg;
                    }
                });
        idleUntil(done, 10000);
        assertEquals(Boolean.TRUE, done[0]);
    }

    private Object[] connect() {
        final Object[] result = new Object[1];
        ServiceData service = new ServiceData();
        service.setGameMark("g7");
        ServiceData.MainGameInfo main = new ServiceData.MainGameInfo();
        DLPcProviderApi.getInstance().connectService(activity, "pc-basic", Collections.singletonList(service), main,
                new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean success, int code, String msg) {
                        if (result[0] == null) result[0] = code;
                    }
                });
        return result;
    }

    private static String dialogText(Dialog d, int id) {
        TextView t = d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void userWithoutTimeIsSentToThePlanAndRechargeChoice() throws Exception {
        login(activity, "p100");
        final Object[] result = new Object[2];
        ServiceData service = new ServiceData();
        service.setGameMark("g7");
        DLPcProviderApi.getInstance().connectService(activity, "pc-basic", Collections.singletonList(service),
                new ServiceData.MainGameInfo(), new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean success, int code, String msg) {
                        if (result[0] == null) {
                            result[1] = msg;
                            result[0] = code;
                        }
                    }
                });
        idleUntil(result, 20000);
        // The server finds no paid time: the SDK reports 210 (balance), on which the app offers
        // the plans and the recharge; no queue and no stream screen.
        assertEquals(String.valueOf(SdkServer.requests()), 210, result[0]);
        assertTrue(String.valueOf(result[1]).contains("余额不足"));
        assertTrue(SdkServer.received("service/connect_service_choice"));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(next.toString(), !next.getComponent().getClassName().endsWith("NewWaitActivity")
                    && !next.getComponent().getClassName().endsWith("GameStreamActivity"));
        }
    }

    @Test
    public void aServiceWithoutAGameLeavesTheGameToTheServiceThatCarriesIt() throws Exception {
        login(activity, "p101");
        ServiceData desktop = new ServiceData(); // no game mark
        ServiceData game = new ServiceData();
        game.setGameMark("g7");
        game.setGame_Account("acct-g7");
        final Object[] result = new Object[1];
        DLPcProviderApi.getInstance().connectService(activity, "pc-basic", java.util.Arrays.asList(desktop, game),
                new ServiceData.MainGameInfo(), new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean success, int code, String msg) {
                        if (result[0] == null) result[0] = code;
                    }
                });
        idleUntil(result, 20000);
        List<com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo> games =
                com.lornelia.cloudpcsdk.cloudpc.utils.Cache.getGameInfoList("pc-basic");
        assertEquals(1, games.size());
        assertEquals("g7", games.get(0).getG_mark());
        assertEquals("acct-g7", games.get(0).getGame_Account());
    }

    @Test
    public void userWithTimeQueuesThenTheStreamScreenLaunches() throws Exception {
        login(activity, "p200");
        SdkServer.grantTime((String) PreferenceUtil.get(activity, "UserPhoneNum", ""), 60);
        Object[] result = connect();
        idleUntil(result, 15000);
        assertEquals(String.valueOf(SdkServer.requests()), 240, result[0]);
        Intent wait = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (wait != null && !NewWaitActivity.class.getName().equals(wait.getComponent().getClassName())) {
            wait = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the queue screen opens", wait);
        NewWaitActivity waitActivity = Robolectric.buildActivity(NewWaitActivity.class, wait).setup().get();
        // The stand-in pushes "resource ready" over the queue websocket; the wait screen asks
        // (or the notification screen it starts, when the push comes first). The dialog counts
        // down in seconds that pass at once under the test clock, so it is answered as soon as
        // it shows, task by task.
        Dialog dialog = null;
        long end = System.currentTimeMillis() + 15000;
        while (dialog == null && System.currentTimeMillis() < end) {
            step();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().endsWith("ProcessingNotificationActivity")) {
                Robolectric.buildActivity(com.lornelia.cloudpcsdk.cloudpc.activity.ProcessingNotificationActivity.class, started).setup();
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && String.valueOf(dialogText(d, R.id.dialog_hint_content)).contains("空闲资源")) {
                    dialog = d;
                }
            }
        }
        assertNotNull("the resource-ready dialog shows " + SdkServer.requests(), dialog);
        dialog.findViewById(R.id.dialog_hint_rightBtn).performClick();
        Intent stream = null;
        end = System.currentTimeMillis() + 15000;
        while (stream == null && System.currentTimeMillis() < end) {
            step();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(waitActivity).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("GameStreamActivity")) {
                stream = next;
            }
        }
        assertNotNull("the stream screen launches", stream);
        GStreamApp app = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals("127.0.0.1", app.getHost());
        int port = server.stream.StreamHostStandIn.get().port();
        assertEquals(port, app.getControlPort());
        assertEquals(port, app.getVideoPort());
        assertEquals(port, app.getAudioPort());
    }

    @Test
    public void aFailedConnectAfterARentAccountPushIsRetriedWithThatPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pushToTheWaitScreen(app, "rent_account", "没有可用的租号，是否继续？", "1");
        Dialog rent = ShadowDialog.getLatestDialog();
        // The server can't be reached: each connect attempt fails, and after the third the
        // server error shows, with no wait-success dialog ever made.
        SdkServer.setDown(true);
        Dialog err = null;
        try {
            rent.findViewById(R.id.dialog_hint_rightBtn).performClick();
            long end = System.currentTimeMillis() + 15000;
            while (err == null && System.currentTimeMillis() < end) {
                step();
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != rent && d.isShowing() && String.valueOf(dialogText(d, R.id.dialog_hint_content))
                        .equals(app.getString(R.string.dl_serverInfo_err))) {
                    err = d;
                }
            }
        } finally {
            SdkServer.setDown(false);
        }
        assertNotNull("the server error shows", err);
    }

    @Test
    public void theLoadingOfAContinueIsGoneWhenTheServerRefusesTheConnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pushToTheWaitScreen(app, "push_single_queueing", "资源已就绪", "2");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The app turned the SDK's request loading off; the continue button shows its own. The
        // server answers that there is no time left, which the screen shows as a toast.
        DLPcProviderApi.getInstance().setShowLoading(false);
        try {
            ask.findViewById(R.id.dialog_hint_rightBtn).performClick();
            long end = System.currentTimeMillis() + 15000;
            while (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null
                    && System.currentTimeMillis() < end) {
                step();
            }
        } finally {
            DLPcProviderApi.getInstance().setShowLoading(true);
        }
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("余额不足"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue("the loading is gone", !(d instanceof LoadingDialog) || !d.isShowing());
        }
    }

    @Test
    public void aConnectThatFailsAfterTheWaitScreenClosedIsStillReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewWaitActivity wait = pushToTheWaitScreen(app, "push_single_queueing", "资源已就绪", "3");
        // The partner pays: the wait screen closes once the consumption is confirmed, and the
        // connect after it can't reach the server.
        com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore.getPartnerData().setDlPay(false);
        com.lornelia.base.db.SPController.getInstance().setStringValue("key_sdk_uid", "p300");
        SdkServer.grantTime("p300", 60);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!SdkServer.received("PartnerConsumeConfirmApi") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(1500); // the answer waits on the main looper, which is not run meanwhile
        SdkServer.setDown(true);
        try {
            while (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
                step();
            }
        } finally {
            SdkServer.setDown(false);
        }
        assertTrue(wait.isFinishing());
        assertEquals(app.getString(R.string.dl_serverInfo_err), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Opens the wait screen of an SDK set up with its own pay and account system, and hands it a ready push of the given kind. */
    private static NewWaitActivity pushToTheWaitScreen(Application app, String key, String txt, String n) {
        DLConfig.getInstance().init(app, new DLPartnerInfo.Builder().setAppKey("appkey-test")
                .setPartnerId("partner-test").setChannelId("channel-test").setEncryptioKey("enc-key")
                .setAppVersion("24").setDlPay(true).setHaveAccountSystem(true).build(), null);
        NewWaitActivity wait = Robolectric.buildActivity(NewWaitActivity.class, new Intent()
                .putExtra("ServiceCode", "pc-basic").putExtra("IsOpenQueueAssist", "0")).setup().get();
        DataBean.WaitSucc ready = new DataBean.WaitSucc();
        ready.setTxt(txt);
        ready.setPcode("dlflow");
        ready.setProductcode("pc-basic");
        ready.setResourceid("res-" + n);
        ready.setProduct_vip("0");
        ready.setLogin_name("lg-" + n);
        DataBean<DataBean.WaitSucc> push = new DataBean<>();
        push.setData(ready);
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put(key, push);
        wait.doReceiveMsg(data);
        return wait;
    }
}
