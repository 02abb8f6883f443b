package com.alrodex.cloudgaming.ui.activity.connect.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.widget.dialog.tips.NotEnoughBalanceDialog;
import com.google.gson.JsonObject;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloudpcsdk.RealSleepClock;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewSettingActivity;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.activity.ProcessingNotificationActivity;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import server.backend.BackendServer;
import server.sdk.SdkServer;
import server.stream.StreamHostStandIn;

/** Connecting from the game detail: paid time decides between the plan choice and the queue to the stream screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
// A sandbox apart from the other screens' tests (Conscrypt off: the stand-ins are plain HTTP): the
// signed-in SDK's process-wide state (queue websocket, pollers) stays out of theirs.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConnectGameTest {
    private Activity home;

    @Before
    public void setUp() throws Exception {
        UiTestSupport.start();
        newProcess(AccountManager.class, com.alrodex.cloudgaming.account.AccountRemoteConfig.class);
        SdkServer.reset();
        SdkServer.setQueueDelayMs(300);
        home = ConnectActivityTest.agreeToTerms();
    }

    /** The SDK signs out of the queue websocket, as the app's logout does. */
    @After
    public void tearDown() {
        ConnectActivity.fixPending = false;
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    /**
     * Each test runs in a new Application, as a new process would; the app's process-wide
     * singletons that keep the first context they were given start over with it.
     */
    public static void newProcess(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** As ConnectActivityTest.runUntil, for the connect flow's longer runs. */
    private static boolean runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return ConnectActivityTest.runUntil(condition, 45000);
    }


    /** Signs in at the backend, then at the SDK as the app's login does (AccountManager.SdkManager). */
    private String signIn(String phone) throws Exception {
        JsonObject data = AccountScreens.signIn(phone);
        int[] code = new int[1];
        AccountManager.SdkManager.loginSdk2(AccountScreens.app(), new DLPartnerUserInfo.Builder(data.get("username").getAsString())
                .setUserPhoneNum(phone).setUserVIP("").build(), (ok, msg) -> code[0] = ok ? 1 : 2);
        assertTrue("the SDK login ends", runUntil(() -> code[0] != 0));
        assertEquals(1, code[0]);
        return (String) PreferenceUtil.get(AccountScreens.app(), "UserPhoneNum", "");
    }

    private static Dialog shownDialog(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void withoutPaidTimeOnTheCloudPcConnectEndsAtThePlanChoice() throws Exception {
        // The app's backend lets the start go ahead (the user has balance there); the cloud PC
        // server finds no paid time for the product.
        signIn("13800009101");
        BackendServer.setPaidMinutes("13800009101", 60);
        ConnectActivity detail = ConnectActivityTest.open(home, "101");
        UiTestSupport.tap(detail.findViewById(R.id.enter_service));
        assertTrue("the plan/recharge choice shows " + SdkServer.requests(),
                runUntil(() -> shownDialog(NotEnoughBalanceDialog.class) != null));
        Dialog plans = shownDialog(NotEnoughBalanceDialog.class);
        assertNotNull(plans.findViewById(R.id.tv_recharge_now));
        assertNotNull(plans.findViewById(R.id.ly_go_fuli));
        assertTrue(SdkServer.received("service/connect_service_choice"));
        assertTrue(!SdkServer.received("ws push push_single_queueing"));
    }

    @Test
    public void withoutAnyTimeTheBackendsRechargeHintStopsTheConnect() throws Exception {
        signIn("13800009104");
        ConnectActivity detail = ConnectActivityTest.open(home, "101");
        UiTestSupport.tap(detail.findViewById(R.id.enter_service));
        assertTrue(runUntil(() -> "您的时长不足，请先充值".equals(AccountScreens.lastToast())));
        assertTrue(!SdkServer.received("service/connect_service_choice"));
        assertTrue(shownDialog(NotEnoughBalanceDialog.class) == null);
    }

    @Test
    public void aFinishedRestartConnectsAgainAtOnce() throws Exception {
        signIn("13800009109");
        ConnectActivity detail = ConnectActivityTest.open(home, "101");
        detail.onStatusChanged(true, 3); // the restart is under way
        detail.onStatusChanged(true, 2); // it has finished: the connect goes ahead without a tap
        assertTrue(runUntil(() -> "您的时长不足，请先充值".equals(AccountScreens.lastToast())));
    }

    @Test
    public void withPaidTimeConnectQueuesThenLaunchesTheStreamScreen() throws Exception {
        SdkServer.grantTime(signIn("13800009102"), 60);
        BackendServer.setPaidMinutes("13800009102", 60);
        ConnectActivity detail = ConnectActivityTest.open(home, "101");
        UiTestSupport.tap(detail.findViewById(R.id.enter_service));
        Intent[] wait = new Intent[1];
        assertTrue("the queue screen opens " + SdkServer.requests(), runUntil(() ->
                (wait[0] = started(detail, NewWaitActivity.class.getName())) != null));
        Activity queue = Robolectric.buildActivity(NewWaitActivity.class, wait[0]).setup().get();
        // The stand-in pushes "resource ready" over the queue websocket; the user takes the resource.
        Dialog[] ready = new Dialog[1];
        assertTrue("the resource-ready question shows " + SdkServer.requests(), runUntil(() -> {
            Intent note = started(queue, ProcessingNotificationActivity.class.getName());
            if (note != null) {
                Robolectric.buildActivity(ProcessingNotificationActivity.class, note).setup();
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView hint = d.findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_content);
                if (d.isShowing() && hint != null && hint.getText().toString().contains("空闲资源")) {
                    ready[0] = d;
                }
            }
            return ready[0] != null;
        }));
        ready[0].findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_rightBtn).performClick();
        Intent[] stream = new Intent[1];
        assertTrue("the stream screen launches " + SdkServer.requests(), runUntil(() ->
                (stream[0] = started(queue, "com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity")) != null));
        GStreamApp app = stream[0].getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        int port = StreamHostStandIn.get().port();
        assertEquals("127.0.0.1", app.getHost());
        assertEquals(port, app.getControlPort());
        assertEquals(port, app.getVideoPort());
        assertEquals(port, app.getAudioPort());
    }

    // The service tests take 暗夜猎手 (106), a cloud PC game (game type 0: server choice and
    // service status); the seed's other games are type 1.
    @Test
    public void anOpenServiceIsReleasedFromTheDetail() throws Exception {
        SdkServer.openService(signIn("13800009105"), "P106");
        ConnectActivity detail = ConnectActivityTest.open(home, "106", "暗夜猎手");
        assertTrue(runUntil(() -> detail.findViewById(R.id.using_layout).getVisibility() == android.view.View.VISIBLE));
        UiTestSupport.tap(detail.findViewById(R.id.service_login_out));
        Dialog[] release = new Dialog[1];
        boolean asked = runUntil(() -> (release[0] = hintDialog(detail.getString(R.string.release_computer))) != null);
        assertTrue("the release question shows " + SdkServer.requests(), asked);
        release[0].findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_rightBtn).performClick();
        assertTrue("the detail offers a new start", runUntil(() ->
                detail.findViewById(R.id.enter_service_layout).getVisibility() == android.view.View.VISIBLE
                        && detail.findViewById(R.id.using_layout).getVisibility() == android.view.View.GONE));
        assertTrue(SdkServer.received("serverMange/exit_server"));
    }

    /** The shown SDK hint dialog whose confirming button reads as given, or null. */
    private static Dialog hintDialog(String button) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView confirm = d.findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_rightBtn);
            if (d.isShowing() && confirm != null && confirm.getText().toString().equals(button)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void anOpenServiceIsFixedFromTheDetail() throws Exception {
        SdkServer.openService(signIn("13800009103"), "P106");
        ConnectActivity detail = ConnectActivityTest.open(home, "106", "暗夜猎手");
        boolean using = runUntil(() -> detail.findViewById(R.id.using_layout).getVisibility() == android.view.View.VISIBLE);
        assertTrue("the detail shows the service in use " + SdkServer.requests(), using);
        UiTestSupport.tap(detail.findViewById(R.id.fix_baoye_service));
        assertTrue("the fix ends with the reconnect question " + SdkServer.requests(), runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView hint = d.findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_content);
                if (d.isShowing() && hint != null && hint.getText().toString().equals(detail.getString(R.string.tip_fix_service_finish))) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(SdkServer.received("repair_server_connect") || SdkServer.received("switchSystemText"));
    }

    /** The shown SDK hint dialog that reads as given, or null. */
    private static Dialog hintReading(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView hint = d.findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_content);
            if (d.isShowing() && hint != null && hint.getText().toString().equals(text)) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the hint dialog that reads as given, takes its confirming button and gives that button's text. */
    private static String confirm(String hint) throws Exception {
        Dialog[] dialog = new Dialog[1];
        assertTrue("the question \"" + hint + "\" shows " + SdkServer.requests(),
                runUntil(() -> (dialog[0] = hintReading(hint)) != null));
        TextView button = dialog[0].findViewById(com.lornelia.cloudpcsdk.R.id.dialog_hint_rightBtn);
        button.performClick();
        return button.getText().toString();
    }

    @Test
    public void aStuckServiceIsRestartedFromTheDetail() throws Exception {
        String uname = signIn("13800009106");
        SdkServer.openService(uname, "P106");
        SdkServer.stickService(uname);
        ConnectActivity detail = ConnectActivityTest.open(home, "106", "暗夜猎手");
        assertTrue(runUntil(() -> detail.findViewById(R.id.using_layout).getVisibility() == android.view.View.VISIBLE));
        UiTestSupport.tap(detail.findViewById(R.id.restart_service));
        // The repair the restart button tries first fails on the stuck service; the user restarts.
        assertEquals("确定", confirm(detail.getString(R.string.tip_fixing_error)));
        assertEquals("确定", confirm(detail.getString(R.string.exit_restart)));
        assertTrue(runUntil(() -> "云电脑正在重启，请稍候".equals(AccountScreens.lastToast())));
        assertEquals("重启中",
                ((TextView) detail.findViewById(R.id.using_tv_enter_service)).getText().toString());
        assertTrue(SdkServer.received("serverMange/restart"));
        assertTrue(!SdkServer.isStuck(uname));
    }

    @Test
    public void anOpenServiceIsResetFromTheDetail() throws Exception {
        String uname = signIn("13800009107");
        SdkServer.openService(uname, "P106");
        ConnectActivity detail = ConnectActivityTest.open(home, "106", "暗夜猎手");
        assertTrue(runUntil(() -> detail.findViewById(R.id.using_layout).getVisibility() == android.view.View.VISIBLE));
        UiTestSupport.tap(detail.findViewById(R.id.reset_baoye_service));
        // The server's warning asks first; the reset runs once the user agrees.
        confirm("重置会还原云电脑的系统，未保存的数据将丢失，确定重置吗？");
        assertTrue("the SDK's toast tells the reset is done " + SdkServer.requests(), runUntil(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            TextView text = toast == null ? null : toast.getView().findViewById(com.lornelia.gamestream.core.R.id.tv_toast_msg);
            return text != null && "云电脑已重置".equals(text.getText().toString());
        }));
        assertTrue(SdkServer.wasReset(uname));
        assertTrue(ConnectActivity.fixPending);
    }

    @Test
    public void withAutomaticLinesTheLineChoiceOpensTheSettingsWhereTheyAreSetByHand() throws Exception {
        String uname = signIn("13800009108");
        ConnectActivity detail = ConnectActivityTest.open(home, "106", "暗夜猎手");
        assertTrue(UserInfoCache.isAutoSelectIdc());
        UiTestSupport.tap(detail.findViewById(R.id.choose_location));
        Intent[] settings = new Intent[1];
        assertTrue("the SDK's settings open", runUntil(() ->
                (settings[0] = started(detail, NewSettingActivity.class.getName())) != null));
        NewSettingActivity screen = Robolectric.buildActivity(NewSettingActivity.class, settings[0]).setup().get();
        ListView list = screen.findViewById(com.lornelia.cloudpcsdk.R.id.settingAct_listView);
        list.getAdapter().getView(0, null, list).findViewById(com.lornelia.cloudpcsdk.R.id.settingAct_item_checkBox).performClick();
        confirm(screen.getString(com.lornelia.cloudpcsdk.R.string.dl_set_unAutoSelectIdc));
        assertTrue("the server takes the choice " + SdkServer.requests(), runUntil(() -> SdkServer.speedMode(uname) == 1));
        assertTrue(runUntil(() -> !UserInfoCache.isAutoSelectIdc()));
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals(screen.getString(com.lornelia.cloudpcsdk.R.string.dl_unAuto),
                ((TextView) row1.findViewById(com.lornelia.cloudpcsdk.R.id.settingAct_item_rightDescription)).getText().toString());
    }

    /** The next started activity of that class, from the application or the given screens. */
    private Intent started(Activity screen, String className) {
        for (Object source : new Object[]{AccountScreens.app(), screen, home}) {
            Intent next;
            while ((next = source instanceof Activity ? shadowOf((Activity) source).getNextStartedActivity()
                    : shadowOf(AccountScreens.app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
        }
        return null;
    }
}
