package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.games.binding.input.driver.UsbDriverService;
import com.lornelia.gamestream.core.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.stream.StreamApiServer;
import server.stream.StreamHostStandIn;

/**
 * What the stream screen's tests share: the app set up as DLApplication does, the screen opened
 * as the connect flow opens it, and its session ended after each test (a session holds the
 * stream library until it stops).
 */
abstract class StreamScreens {
    /**
     * These fields are set fresh in each test's startApp; screen stays null until a test calls
     * launch.
     */
    Application app;
    StreamHostStandIn host;
    StreamApiServer api;
    ActivityController<GameStreamActivity> screen;

    /** The stand-ins, the app's statics and the SDK (game stream, image loader) as DLApplication.onCreate sets them up. */
    @Before
    public void startApp() {
        app = UiTestSupport.start();
        AccountManager.SdkManager.initSdk(app);
        // bindService hands over the USB driver service's own binder, as on a device.
        Intent usb = new Intent(app, UsbDriverService.class);
        // Without this mapping the screen's bind to UsbDriverService would get no binder under
        // Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(usb,
                new ComponentName(app, UsbDriverService.class),
                Robolectric.buildService(UsbDriverService.class, usb).create().get().onBind(usb));
        host = StreamHostStandIn.get();
        api = StreamApiServer.start();
    }

    @After
    public void endSession() {
        // Tests that never launched the screen leave it null and have nothing to end.
        if (screen != null) {
            // setup() leaves the screen resumed, so it is pushed back through pause and stop
            // before destroy, in lifecycle order.
            screen.pause().stop().destroy();
        }
    }

    /** A connected session as the connect flow hands it over: the stream host stand-in's address. */
    GStreamApp session(String key) {
        GStreamApp s = new GStreamApp();
        s.setHost(host.host());
        s.setControlPort(host.port());
        s.setSessionKey(key);
        s.setProductCode("P100");
        s.setUserName("player1");
        return s;
    }

    /** Launches the stream screen with launchForGameStreamActivity and builds the activity it started. */
    GameStreamActivity launch(String key) {
        GameStreamActivity.launchForGameStreamActivity(app, session(key));
        // The screen is built from the exact intent the launcher started, so it sees the session
        // extras that session() set.
        Intent started = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(GameStreamActivity.class, started).setup();
        return screen.get();
    }

    /** Launches the screen and waits until its session streams (the loading screen is gone). */
    GameStreamActivity streaming(final String key) throws Exception {
        final GameStreamActivity activity = launch(key);
        activity.startConnectionWithoutSurface();
        // Both must hold: the host saw this test's key and the loading layout is gone. On failure
        // the message is the last key the host saw.
        assertTrue(host.lastSessionKey(), UiTestSupport.waitFor(() -> key.equals(host.lastSessionKey())
                && activity.findViewById(R.id.stream_loading_layout).getVisibility() == View.GONE));
        return activity;
    }
}
