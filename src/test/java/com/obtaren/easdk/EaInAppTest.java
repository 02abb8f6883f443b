package com.obtaren.easdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.LaterLaunchApp;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;
import com.obtaren.easdk.dialog.CustomTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ea.EaStandIn;

/**
 * The EA SDK as the app runs it: DLApplication's start logs it in, the Mine tab's analytics event
 * reaches its rules and shows the campaign dialog, and leaving the app (back twice, DLApplication's finish-all) releases it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaterLaunchApp.class)
public class EaInAppTest {

    @Test
    public void appStartLogsInMineTabShowsCampaignFinishAllReleases() throws Exception {
        EaStandIn server = EaStandIn.get();
        // LaterLaunchApp records the login count before its own start, so any login at or past
        // that index belongs to the app's start.
        assertTrue("logged in at start", UiTestSupport.waitFor(() -> server.logins.size() > LaterLaunchApp.eaLoginsBeforeStart));
        assertEquals("", server.logins.get(LaterLaunchApp.eaLoginsBeforeStart).getString("appKey"));

        android.app.Application app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000193");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((DLBottomBar) menu.findViewById(com.alrodex.cloudgaming.R.id.bottombar)).getChildAt(2).performClick();
        assertTrue("campaign shown", UiTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomTextDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新人福利", ((TextView) dialog.findViewById(R.id.ad_title)).getText().toString());

        // back twice leaves the app: DLApplication finishes its activities and releases the SDK
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // The first back press alone must not leave the app, so the dialog is still showing after
        // it.
        menu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(dialog.isShowing());
        menu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        // Idling the main looper runs the queued finish-all and SDK release before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("released with the app", dialog.isShowing());
    }
}
