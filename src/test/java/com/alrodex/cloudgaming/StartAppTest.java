package com.alrodex.cloudgaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivityTest;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectGameTest;
import com.alrodex.cloudgaming.widget.dialog.tips.NotEnoughBalanceDialog;
import com.lornelia.cloudpcsdk.RealSleepClock;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.backend.BackendServer;
import server.sdk.SdkServer;

/**
 * The start job: a first launch shows the guide pages with the agreement, and agreeing goes on to
 * the login screen; a later launch of a visitor goes from the splash straight to the login screen, a
 * member's (signed in on the login screen before) to the main screen, ready to connect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartAppTest {

    private static final String LOGIN = "com.alrodex.cloudgaming.ui.activity.login.LoginActivity";

    @BeforeClass
    public static void startScreensBuilt() {
        Assume.assumeTrue("the start screens are not built yet", built("com.alrodex.cloudgaming.DLApplication")
                && built(StartApp.SPLASH) && built(LOGIN));
    }

    private static boolean built(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void firstLaunchShowsGuideAndAgreementThenLogin() throws Exception {
        List<StartApp.Screen> screens = new StartApp().run("first", "visitor", false);

        StartApp.Screen guide = find(screens, StartApp.SPLASH, "同意并接受");
        assertTrue(guide.texts.contains("新用户试玩"));
        assertTrue(guide.texts.contains("不同意"));
        assertEquals(LOGIN, screens.get(screens.size() - 1).activity);
    }

    /** With the log setting off, as on a fresh install, the analytics upload is still encrypted. */
    @Test
    public void startEncryptsTheAnalyticsUpload() {
        assertTrue(com.umeng.commonsdk.UMConfigure.isEncryptEnabled());
    }

    @Test
    @org.robolectric.annotation.Config(application = StartApp.LaterStart.class)
    public void laterLaunchOfVisitorGoesToLogin() throws Exception {
        List<StartApp.Screen> screens = new StartApp().run("later", "visitor", false);

        assertEquals(StartApp.SPLASH, screens.get(0).activity);
        assertTrue(!screens.get(0).texts.contains("同意并接受"));
        assertEquals(LOGIN, screens.get(screens.size() - 1).activity);
    }

    /**
     * A member's later start leaves the cloud PC SDK signed in as the login screen left it: a cloud
     * PC game's detail lists the member's open service, and 开始游戏 goes on to the plan choice.
     */
    @Test
    @org.robolectric.annotation.Config(application = StartApp.LaterStart.class, shadows = RealSleepClock.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void laterLaunchOfAMemberConnectsFromAGameDetail() throws Exception {
        ConnectGameTest.newProcess(com.alrodex.cloudgaming.account.AccountManager.class,
                com.alrodex.cloudgaming.account.AccountRemoteConfig.class);
        List<StartApp.Screen> screens = new StartApp().run("later", "member", false);
        StartApp.Screen main = screens.get(screens.size() - 1);
        assertEquals(MenuActivity.class.getName(), main.activity);
        // the backend lets the start go ahead; the cloud PC server finds no paid time
        BackendServer.setPaidMinutes(StartApp.MEMBER_PHONE, 60);
        ConnectActivity detail = openDetail(main.shown);
        detail.findViewById(R.id.enter_service).performClick();
        assertTrue("the plan/recharge choice shows " + SdkServer.requests(), ConnectActivityTest.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof NotEnoughBalanceDialog && d.isShowing()) {
                    return true;
                }
            }
            return false;
        }, 45000));

        SdkServer.openService((String) PreferenceUtil.get(detail, "UserPhoneNum", ""), "P106");
        ConnectActivity again = openDetail(main.shown);
        assertTrue("the open service is listed", ConnectActivityTest.runUntil(() ->
                again.findViewById(R.id.using_layout).getVisibility() == View.VISIBLE, 15000));
    }

    /** On the main screen's 网游 tab, taps 暗夜猎手 (the cloud PC game) and opens its detail. */
    private static ConnectActivity openDetail(Activity main) throws Exception {
        MainScreens.tap(MainScreens.withText(main.getWindow().getDecorView(), "网游"));
        MainScreens.settle(400);
        MainScreens.tap(MainScreens.withText(main.getWindow().getDecorView(), "暗夜猎手"));
        ConnectActivity detail = MainScreens.follow(ConnectActivity.class);
        assertTrue("the detail loads", MainScreens.shows(detail, "暗夜猎手"));
        return detail;
    }

    private static StartApp.Screen find(List<StartApp.Screen> screens, String activity, String text) {
        for (StartApp.Screen screen : screens) {
            if (screen.activity.equals(activity) && screen.texts.contains(text)) {
                return screen;
            }
        }
        throw new AssertionError("no " + activity + " screen showing " + text + " in " + screens);
    }
}
