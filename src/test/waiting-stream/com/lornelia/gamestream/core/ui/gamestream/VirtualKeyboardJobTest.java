package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.GSIntent;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandIns;
import server.stream.StreamApiServer;
import server.stream.StreamHostStandIn;

/**
 * PENDING (move to src/test/java once GameStreamActivity, VirtualKeyboardMainFragment and
 * CustomGameKeyboardController compile). A keyboard is chosen in the market, edited, saved and
 * used; its key presses reach the stream host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualKeyboardJobTest {

    private static void idleUntil(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 100 && !cond.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static CustomKeyViewNew findKey(View v) {
        if (v instanceof CustomKeyViewNew) return (CustomKeyViewNew) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CustomKeyViewNew k = findKey(((ViewGroup) v).getChildAt(i));
                if (k != null) return k;
            }
        }
        return null;
    }

    @Test
    public void keyboardChosenEditedSavedAndUsedReachesTheStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        GameStreamInit.init(app);
        final StreamHostStandIn host = StreamHostStandIn.get();
        final StreamApiServer api = StreamApiServer.start();
        GStreamApp s = new GStreamApp();
        s.setHost(host.host());
        s.setControlPort(host.port());
        s.setSessionKey("keyboard-job");
        s.setProductCode("P100");
        s.setUserName("player1");
        Intent intent = new Intent(app, GameStreamActivity.class).putExtra(GSIntent.KEY_GSTREAM_KEY, s);
        final GameStreamActivity activity = Robolectric.buildActivity(GameStreamActivity.class, intent).setup().get();
        activity.startConnectionWithoutSurface();
        idleUntil(() -> "keyboard-job".equals(host.lastSessionKey()));

        // The market lists the official keyboards from the keyboard API.
        activity.showMainKeyboardView();
        idleUntil(() -> api.requests().contains("keyboard:getOfficeKeyboardList"));
        assertNotNull(activity.getKeyboardMainFragment());
        assertTrue(api.requests().toString(), api.requests().contains("keyboard:getOfficeKeyboardList"));

        // Choose the first official keyboard and edit it: the editor opens with its keys.
        Gson gson = new Gson();
        KeyboardInfo chosen = gson.fromJson(api.keyboard(1000), KeyboardInfo.class);
        KeysInfo keys = gson.fromJson(api.keysOf(1000), KeysInfo.class);
        activity.showCustomGameboard(6, chosen, keys, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getKeyboardController());

        // Save and upload through the save dialog: the API gets the new keyboard of player1.
        activity.findViewById(R.id.dl_custom_game_keyboard_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View name = activity.getWindow().getDecorView().getRootView().findViewById(R.id.dl_gkeyboard_save_configname);
        if (name instanceof android.widget.EditText) {
            ((android.widget.EditText) name).setText("我的射击键位");
        }
        View upload = activity.getWindow().getDecorView().getRootView().findViewById(R.id.dl_gkeyboard_save_upload);
        if (upload != null) {
            upload.performClick();
        }
        idleUntil(() -> api.requests().contains("keyboard:addKeyboard"));
        assertTrue(api.requests().toString(), api.requests().contains("keyboard:addKeyboard"));

        // Use it: its W key sends W down and up to the stream host.
        host.clearReceived();
        activity.showCustomGameboard(7, chosen, keys, "5");
        shadowOf(Looper.getMainLooper()).idle();
        CustomKeyViewNew key = findKey(activity.findViewById(R.id.fl_custom_keyboard));
        assertNotNull(key);
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idleUntil(() -> host.received().contains("KEY 87 4 0"));
        assertTrue(host.received().toString(), host.received().contains("KEY 87 3 0"));
        assertTrue(host.received().toString(), host.received().contains("KEY 87 4 0"));
    }
}
