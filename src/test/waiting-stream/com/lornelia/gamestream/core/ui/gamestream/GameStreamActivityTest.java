package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.GSIntent;
import com.lornelia.gamestream.core.init.GameStreamInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StandIns;
import server.stream.StreamHostStandIn;

/**
 * PENDING (move to src/test/java once GameStreamActivity compiles: it waits for base GsonHelper,
 * IActivityPresenter, EventBus Subscribe/ThreadMode and dlbaselib MyLog and the BRVAH adapters).
 * The stream screen opens as the connect flow launches it, connects to the stream host stand-in,
 * shows the stream view, and opens its settings menu on back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameStreamActivityTest {
    private StreamHostStandIn host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        GameStreamInit.init(app);
        host = StreamHostStandIn.get();
    }

    private GStreamApp session(String key) {
        GStreamApp s = new GStreamApp();
        s.setHost(host.host());
        s.setControlPort(host.port());
        s.setSessionKey(key);
        s.setProductCode("P100");
        s.setUserName("player1");
        return s;
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 100 && !cond.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void streamScreenOpensConnectsAndShowsTheSettingsMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameStreamActivity.class);
        intent.putExtra(GSIntent.KEY_GSTREAM_KEY, session("stream-job"));
        ActivityController<GameStreamActivity> c = Robolectric.buildActivity(GameStreamActivity.class, intent).setup();
        final GameStreamActivity activity = c.get();
        activity.startConnectionWithoutSurface();
        waitFor(() -> "stream-job".equals(host.lastSessionKey())
                && activity.findViewById(R.id.stream_loading_layout).getVisibility() == View.GONE);

        assertEquals("stream-job", host.lastSessionKey());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stream_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stream_loading_layout).getVisibility());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getSettingMenu().getVisibility());
        assertNotNull(activity.getSettingMenu().findViewById(R.id.rv_setting_menu));
        c.pause().stop().destroy();
    }

    @Test
    public void theScreenWithoutASessionCloses() {
        ActivityController<GameStreamActivity> c = Robolectric.buildActivity(GameStreamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameStreamActivity.class)).setup();
        assertTrue(c.get().isFinishing());
    }
}
