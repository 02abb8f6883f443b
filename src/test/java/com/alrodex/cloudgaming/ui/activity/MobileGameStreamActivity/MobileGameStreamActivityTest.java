package com.alrodex.cloudgaming.ui.activity.MobileGameStreamActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.floatball.mobliefloat.FloatWindowManager;
import com.alrodex.cloudgaming.widget.loading.NetSLoadingProgress;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.rtc.widgets.HmcpRtcVideoView;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.StandIns;
import server.backend.BackendServer;
import server.cloudplay.CloudPlayServer;

@RunWith(RobolectricTestRunner.class)
public class MobileGameStreamActivityTest {
    private final List<ActivityController<MobileGameStreamActivity>> controllers = new java.util.ArrayList<>();
    private ActivityController<MobileGameStreamActivity> controller;
    private MobileGameStreamActivity activity;
    private CloudPlayServer server;
    private int before;

    @After
    public void tearDown() {
        BackendServer.resetPaid();
        if (server != null) {
            server.acceptedAccessKeys.clear();
            server.queueAhead = 0;
            server.instancesFree = true;
        }
        for (ActivityController<MobileGameStreamActivity> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Opens the screen with the Intent MobileGameStreamActivity.launch builds. */
    private MobileGameStreamActivity open(String bid) {
        return open(bid, false);
    }

    private MobileGameStreamActivity open(String bid, boolean using) {
        Application app = UiTestSupport.start();
        // what the app runs at start once the privacy terms are agreed: the cloud PC SDK and its image loader
        com.alrodex.cloudgaming.account.AccountManager.SdkManager.initSdk(app);
        server = StandIns.cloudPlayServer;
        before = server.requests.size();
        Intent intent = new Intent(app, MobileGameStreamActivity.class);
        intent.putExtra(MobileGameStreamActivity.KEY_APP_PACKAGE_NAME, "com.example.cloudgame");
        intent.putExtra(MobileGameStreamActivity.KEY_ACCESS_KEY, "access-1");
        intent.putExtra(MobileGameStreamActivity.KEY_IS_PORTRAIT, false);
        intent.putExtra(MobileGameStreamActivity.KEY_IF_USING, using);
        intent.putExtra(MobileGameStreamActivity.KEY_GAME_CID, "");
        intent.putExtra(MobileGameStreamActivity.KEY_GAME_ID, "7");
        intent.putExtra(MobileGameStreamActivity.KEY_M_BID, bid);
        intent.putExtra(MobileGameStreamActivity.KEY_IS_DOWNLOADABLE, "1");
        intent.putExtra(MobileGameStreamActivity.KEY_IS_SHOW_DOWNLOAD, "1");
        intent.putExtra(MobileGameStreamActivity.KEY_ICON, "");
        intent.putExtra(MobileGameStreamActivity.KEY_DOWN_URL, "http://127.0.0.1/game.apk");
        intent.putExtra(MobileGameStreamActivity.KEY_DOWN_NAME, "云游戏");
        controller = Robolectric.buildActivity(MobileGameStreamActivity.class, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        return activity;
    }

    /** Up to 30 s: a busy disk can hold the main thread in preference commits for seconds. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return com.privilin.hmcp.CloudPlayTestSupport.waitFor(condition, 30000);
    }

    private HmcpVideoView videoView() {
        return activity.findViewById(R.id.hmyGameView);
    }

    private boolean streaming() throws Exception {
        return waitFor(() -> videoView().getChildCount() > 0 && HmcpVideoView.getCloudPlayInfo().isGetStreamUrlSuccess);
    }

    /** The requests since open(), copied while the stand-in's threads may still add to them. */
    private List<String> seen() {
        synchronized (server.requests) {
            return new java.util.ArrayList<>(server.requests.subList(before, server.requests.size()));
        }
    }

    /** The showing dialog, latest first, that holds a view of this id (the loading dialog may be above it). */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String dialogText(int id) {
        Dialog dialog = dialogWith(id);
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    /** The job: the screen inits the SDK with the bid and its video view plays a session at the stand-in. */
    @Test
    public void startsCloudPlaySessionAtTheStandIn() throws Exception {
        open("bid-1");
        assertTrue("session never reached the stream, requests " + server.requests, streaming());
        assertTrue(seen().contains("/hmcp/init"));
        assertTrue(seen().contains("/hmcp/cloudService"));
        assertTrue(seen().contains("/hmcp/access"));
        assertTrue(videoView().getChildAt(0) instanceof HmcpRtcVideoView);
        assertEquals("WEBRTC", HmcpManager.getInstance().getStreamType());
        assertEquals(4, HmcpManager.getInstance().getResolutionDatas().size());
    }

    /** Back to a game already running ("if_using"): no loading screen, the game and its float ball at once. */
    @Test
    public void gameInUseShowsTheGameAtOnce() throws Exception {
        open("bid-1", true);
        assertEquals(View.GONE, activity.findViewById(R.id.mLoading).getVisibility());
        assertEquals(View.VISIBLE, videoView().getVisibility());
        assertTrue(floatBall() != null);
        assertTrue(streaming());
    }

    /** A refused access key: after 2 s the screen says the game could not start; "I know" leaves it. */
    @Test
    public void initFailureShowsErrorAndLeaves() throws Exception {
        Application app = UiTestSupport.start();
        StandIns.cloudPlayServer.acceptedAccessKeys.add("bid-ok");
        open("bid-unknown");
        final String text = app.getString(R.string.game_init_fail);
        assertTrue(waitFor(() -> text.equals(dialogText(R.id.dialog_onebtn_content))));
        assertFalse(seen().contains("/hmcp/cloudService"));
        click(R.id.dialog_onebtn_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertTrue(DLBaseTag.getIsLogout());
    }

    /** No free instance: the server's reason shows with the status it came with. */
    @Test
    public void noFreeInstanceShowsServersReason() throws Exception {
        UiTestSupport.start();
        StandIns.cloudPlayServer.instancesFree = false;
        open("bid-1");
        assertTrue(waitFor(() -> "当前没有空闲的云游戏实例 :(23)".equals(dialogText(R.id.dialog_onebtn_content))));
        assertFalse(HmcpVideoView.getCloudPlayInfo().isGetStreamUrlSuccess);
    }

    /** Kicked by the server while playing: the game ends with a dialog, and "I know" leaves. */
    @Test
    public void kickFromServerEndsTheGame() throws Exception {
        open("bid-1");
        assertTrue(streaming());
        assertTrue(server.sendOperation(HmcpManager.getInstance().getCloudId(), 2, 0, null));
        final String text = activity.getString(R.string.time_out_logout) + " :(11)";
        assertTrue(waitFor(() -> text.equals(dialogText(R.id.dialog_onebtn_content))));
        click(R.id.dialog_onebtn_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    /** Players ahead: the view enters the queue and the loading screen counts the places down. */
    @Test
    public void queueShowsPlacesAheadThenStreams() throws Exception {
        Application app = UiTestSupport.start();
        StandIns.cloudPlayServer.queueAhead = 2;
        open("bid-1");
        final TextView queueNum = activity.findViewById(R.id.tv_queue_num);
        assertTrue("queue never shown, requests " + server.requests,
                waitFor(() -> "2".equals(queueNum.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ry_queue_main).getVisibility());
        assertTrue(streaming());
    }

    /** Choosing 高清 in the menu switches the stream at the server and is kept for the next start. */
    @Test
    public void qualityChoiceSwitchesStreamAndIsKept() throws Exception {
        open("bid-1");
        openMenu();
        activity.findViewById(R.id.ly_pic_quality).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_quilaty_choose).getVisibility());
        activity.findViewById(R.id.btn_quality_high).performClick();
        assertTrue("no switch, requests " + seen(), waitFor(() -> seen().contains("/hmcp/switchResolution")));
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(PreferenceUtils.getPreferenceValue(activity, "key_hmy_pic_state", 0))));
        assertEquals("6000", PreferenceUtils.getPreferenceValue(activity, "key_hmy_pic", ""));
        assertEquals(activity.getString(R.string.switch_success), AccountScreens.lastToast().trim());
    }

    /** Taps a view the way a finger does: down and up at its centre. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaving: once loaded, the float ball opens the menu; 注销 first offers the game download (once
     * a day), then asks with the server's hint, and confirming hands the instance back and closes.
     */
    @Test
    public void logoutOffersDownloadThenConfirmsWithServerHintAndReleases() throws Exception {
        Application app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13800138021");
        // the user is in a game at the backend, as the game page's start left it
        BackendServer.setPaidMinutes("13800138021", 60);
        String token = "access_user_token=" + PreferenceUtils.getPreferenceValue(app, "user_token", "");
        assertTrue(backend("api/v2/haima/getPlayGame", token + "&game_id=101").contains("\"is_play\":1"));
        open("bid-1");
        openMenu();

        activity.findViewById(R.id.ly_logout).performClick();
        assertEquals("觉得好玩就下载游戏到手机一键开玩吧", dialogText(R.id.dialog_hint_content));
        click(R.id.dialog_hint_leftBtn);
        assertTrue(waitFor(() -> "退出后本次未用完的时长将退还到您的账户，确定退出游戏吗？".equals(dialogText(R.id.dialog_hint_content))));
        click(R.id.dialog_hint_rightBtn);
        assertTrue(waitFor(() -> activity.isFinishing()));
        assertTrue(DLBaseTag.getIsLogout());
        assertTrue(backend("api/v2/haima/checkUserIsPlay", token).contains("\"is_play\":0"));

        // a second 注销 on the same day goes straight to the confirm
        controller.pause().stop().destroy(); // the finished screen goes, as the system ends it
        ShadowDialog.reset();
        open("bid-1");
        activity.findViewById(R.id.ly_logout).performClick();
        assertTrue(waitFor(() -> dialogText(R.id.dialog_hint_content) != null
                && dialogText(R.id.dialog_hint_content).startsWith("退出后")));
    }

    /** Waits for the game to load (the loading screen ends 10 s after the first frame), then opens the menu from the float ball. */
    private void openMenu() throws Exception {
        assertTrue(streaming());
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return floatBall() != null;
        }));
        assertEquals(View.VISIBLE, videoView().getVisibility());
        // the ball takes its click listener on the first press, so the first tap only arms it
        tap(floatBall());
        tap(floatBall());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_setting_main).getVisibility());
    }

    private static String backend(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                BackendServer.current().url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private View floatBall() throws Exception {
        java.lang.reflect.Field f = MobileGameStreamActivity.class.getDeclaredField("floatMenu");
        f.setAccessible(true);
        FloatWindowManager menu = (FloatWindowManager) f.get(activity);
        return menu == null ? null : menu.getFloatView();
    }

    /** With a file step shown, the game state shows the game's tip, one slot further along. */
    @Test
    public void withAFileStepTheGameStateShowsTheGameTip() {
        com.alrodex.cloudgaming.account.AccountManager.SdkManager.initSdk(UiTestSupport.start());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NetSLoadingProgress loading = new NetSLoadingProgress(host);
        loading.initData(true, true, false, null);
        loading.onStateChanged(NetSLoadingProgress.STEP_GAME, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = loading.findViewById(R.id.tv_progress_tips);
        assertEquals(host.getString(R.string.dl_loading_game_tip), tip.getText().toString());
        loading.finishLoading();
    }
}
