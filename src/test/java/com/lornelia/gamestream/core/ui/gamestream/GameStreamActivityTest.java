package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.stream.StreamHostStandIn;

/** The stream screen opens as the connect flow launches it, connects to the stream host, shows the stream and its settings menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameStreamActivityTest {
    private Application app;
    private StreamHostStandIn host;

    @Before
    public void setUp() {
        app = StreamScreens.start();
        host = StreamHostStandIn.get();
    }

    private ActivityController<GameStreamActivity> screen;

    /** The screen ends its session, so the next test's session starts afresh. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void streamScreenOpensConnectsAndShowsTheSettingsMenu() throws Exception {
        screen = StreamScreens.launch(app, StreamScreens.session("stream-job"));
        final GameStreamActivity activity = screen.get();
        activity.startConnectionWithoutSurface();
        assertTrue(UiTestSupport.waitFor(() -> "stream-job".equals(host.lastSessionKey())
                && activity.findViewById(R.id.stream_loading_layout).getVisibility() == View.GONE));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.stream_view).getVisibility());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getSettingMenu().getVisibility());
        assertNotNull(activity.getSettingMenu().findViewById(R.id.rv_setting_menu));
    }

    @Test
    public void theScreenWithoutASessionCloses() {
        ActivityController<GameStreamActivity> c = Robolectric.buildActivity(GameStreamActivity.class,
                new Intent(app, GameStreamActivity.class)).setup();
        assertTrue(c.get().isFinishing());
    }
}
