package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.GSIntent;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** The stream screen's settings menu rows, its session messages and the session's error path, against the stream stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class GameStreamSettingsTest extends StreamScreens {
    /** The streaming screen with its settings menu open (the back key opens it). */
    private GameStreamActivity menuOpen(String key) throws Exception {
        GameStreamActivity activity = streaming(key);
        activity.onBackPressed();
        // the menu's use info (the time used) has come in above its rows, as a user sees before tapping them
        TextView used = activity.getSettingMenu().findViewById(R.id.tv_use_information_time);
        assertTrue(UiTestSupport.waitFor(() -> used.getText().length() > 0));
        return activity;
    }

    /** The menu row holding the given view, laid out so its views can be tapped. */
    private static View row(GameStreamActivity activity, int id) {
        RecyclerView list = activity.getSettingMenu().findViewById(R.id.rv_setting_menu);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The switch of the menu row so named, scrolled to as a user would. */
    private static View switchRow(GameStreamActivity activity, String name) {
        return namedRow(activity, name).findViewById(R.id.ll_setting_item_switch);
    }

    /** The menu row so named, scrolled to as a user would. */
    private static View namedRow(GameStreamActivity activity, String name) {
        RecyclerView list = activity.getSettingMenu().findViewById(R.id.rv_setting_menu);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView text = list.getChildAt(c).findViewById(R.id.tv_setting_item_normal);
                if (text != null && name.equals(text.getText().toString())) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void pictureQualitySetsTheHostsBitrate() throws Exception {
        GameStreamActivity activity = menuOpen("quality");
        View quality = row(activity, R.id.rg_setting_menu_picture_quality);
        assertNotNull(quality);
        quality.findViewById(R.id.tv_setting_item_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.clearReceived();
        row(activity, R.id.rg_setting_menu_picture_quality).findViewById(R.id.rbtn_high_quality).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, SPController.getInstance().getBitrateGrade());
        String expected = "OP 3 " + SPController.getInstance().getBitrate() * 1000 + " 0 0 0";
        assertTrue(host.received().toString(), UiTestSupport.waitFor(() -> host.received().contains(expected)));
    }

    @Test
    public void touchModeHidesTheCursorShowsTheBallAndIsRemembered() throws Exception {
        GameStreamActivity activity = menuOpen("touch");
        View ball = activity.findViewById(R.id.mouse_touch_screen_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_stream_cursor).getVisibility());
        assertFalse(ball.isShown());
        UiTestSupport.tap(namedRow(activity, "操作模式").findViewById(R.id.tv_setting_item_normal));
        UiTestSupport.tap(namedRow(activity, "操作模式").findViewById(R.id.rbtn_touch_mode));

        assertFalse(SPController.getInstance().getBooleanValue("key_mouse_mode", true));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_stream_cursor).getVisibility());
        // the touch ball's switch is on by default: touch mode shows the ball, mouse mode hides it
        assertTrue(ball.isShown());
        UiTestSupport.tap(namedRow(activity, "操作模式").findViewById(R.id.rbtn_mouse_mode));
        assertFalse(ball.isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_stream_cursor).getVisibility());
    }

    @Test
    public void theGestureGuideStartsTheModeItShows() throws Exception {
        GameStreamActivity activity = menuOpen("guide");
        row(activity, R.id.rg_setting_menu_operate_mode).findViewById(R.id.tv_setting_item_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, R.id.rg_setting_menu_operate_mode).findViewById(R.id.rbtn_gesture_instruction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UiTestSupport.tap(activity.findViewById(R.id.ll_touch_screen_mode));
        // the touch mode's guide alone, not drawn over the mouse mode's
        assertFalse(activity.findViewById(R.id.mouse_mode_guide).isShown());
        UiTestSupport.tap(activity.findViewById(R.id.tv_touch_screen_mode_start_using));

        assertFalse(SPController.getInstance().getBooleanValue("key_mouse_mode", true));
        assertEquals(View.GONE, activity.findViewById(R.id.mouse_mode_layer).getVisibility());
    }

    @Test
    public void theTouchBallFollowsItsSwitchInTouchMode() throws Exception {
        SPController.getInstance().setBooleanValue("key_mouse_mode", false);
        GameStreamActivity activity = menuOpen("ball");
        View ball = activity.findViewById(R.id.mouse_touch_screen_view);
        UiTestSupport.tap(switchRow(activity, "触屏左右键"));
        assertEquals("已关闭触屏左右键", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString());
        assertFalse(ball.isShown());
        activity.onBackPressed();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        UiTestSupport.tap(switchRow(activity, "触屏左右键"));
        assertTrue(ball.isShown());
    }

    @Test
    public void helpShowsEachRowsTipApartFromExit() throws Exception {
        // a gyroscope mode chosen earlier brings the 灵敏度 row into the menu
        SPController.getInstance().setIntValue("key_gyroscope_mode", 2);
        GameStreamActivity activity = menuOpen("help");
        View help = activity.getSettingMenu().findViewById(R.id.iv_help);
        Rect helpRect = new Rect(), exitRect = new Rect();
        help.getGlobalVisibleRect(helpRect);
        activity.getSettingMenu().findViewById(R.id.iv_exit_use).getGlobalVisibleRect(exitRect);
        assertFalse(Rect.intersects(helpRect, exitRect));
        UiTestSupport.tap(help);
        assertTrue(row(activity, R.id.tv_setting_item_tip).findViewById(R.id.tv_setting_item_tip).isShown());
        TextView sensitivityTip = row(activity, R.id.seek_bar_sensitivity).findViewById(R.id.tv_setting_item_sentivity_tip);
        assertTrue(sensitivityTip.isShown());
        assertEquals("灵敏度越高鼠标移动越快", sensitivityTip.getText().toString());
    }

    @Test
    public void exitAsksFirstThenQuitsTheSessionAndClosesTheScreen() throws Exception {
        GameStreamActivity activity = menuOpen("quit");
        // two minutes into the session (the tip tells its own time used, as hh:mm:ss)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(125));
        UiTestSupport.tap(activity.getSettingMenu().findViewById(R.id.iv_exit_use));
        shadowOf(Looper.getMainLooper()).idle();
        // the server's tip, with the session's time used, waits for the user's yes
        assertTrue(UiTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog
                && String.valueOf(((PromptDialog) ShadowDialog.getLatestDialog()).getContentText()).contains("本次已使用00:02:")));
        assertFalse(api.requests().stream().anyMatch(p -> p.endsWith("serverMange/exit_server")));
        ((PromptDialog) ShadowDialog.getLatestDialog()).getConfirmBtn().performClick();
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().stream().anyMatch(p -> p.endsWith("serverMange/exit_server"))));
        assertTrue(UiTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void aSessionTheHostRefusesEndsInTheErrorDialog() throws Exception {
        final GameStreamActivity activity = launch("bad");
        activity.startConnectionWithoutSurface();
        boolean ok = UiTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ok);
        PromptDialog error = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.getContentText(), error.getContentText().contains("301"));

        // Its button closes the screen.
        error.getConfirmBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactCustomerServiceOpensTheAppsChat() throws Exception {
        // The failure dialog's 联系客服 (after three restarts) broadcasts to the app's receiver.
        GameStreamActivity activity = launch("contact");
        activity.sendBroadcast(new Intent(GSIntent.KEY_CONTACT_CUSTOMER_SERVICE)
                .setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(KF5ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** A session message as the SDK's web socket hands it to the stream screen. */
    private void sessionMessage(String type, String msg) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(GSIntent.KEY_GAMESTREAM_BROADCAST_ACTION)
                .putExtra(GSIntent.KEY_GAMESTREAM_MSG_TYPE, type)
                .putExtra(GSIntent.KEY_GAMESTREAM_ACT_MSG, msg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payByVolumeIsRefusedWhileUnpaid() throws Exception {
        streaming("volume");
        sessionMessage(GSIntent.KEY_GAMESTREAM_MSG_TYPE_TO_REMIND_CONSUMPTION, "时长即将用完，是否转为按量计费？");
        final PromptDialog ask = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals("时长即将用完，是否转为按量计费？", ask.getContentText());

        ask.getConfirmBtn().performClick();
        assertTrue(api.requests().toString(), UiTestSupport.waitFor(() -> api.requests().stream().anyMatch(p -> p.endsWith("serverMange/to_anliang"))));
        assertTrue(ask.getContentText(), UiTestSupport.waitFor(() -> "余额不足，请先充值".equals(ask.getContentText())));
    }

    @Test
    public void trialOverEndsTheStream() throws Exception {
        GameStreamActivity activity = streaming("trial");
        sessionMessage(GSIntent.KEY_GAMESTREAM_MSG_TYPE_EXPERIENCE, "");
        android.app.Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        UiTestSupport.tap(over.findViewById(R.id.btn_experience_finish));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
