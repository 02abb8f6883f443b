package com.lornelia.gamestream.core.ui.gamestream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.games.binding.input.driver.UsbDriverService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.stream.StreamHostStandIn;

/** What the stream screen's tests share: the app set up as DLApplication does, and the screen opened as the connect flow opens it. */
final class StreamScreens {
    private StreamScreens() {
    }

    /** The stand-ins, the app's statics and the SDK (game stream, image loader) as DLApplication.onCreate sets them up. */
    static Application start() {
        Application app = UiTestSupport.start();
        AccountManager.SdkManager.initSdk(app);
        // bindService hands over the USB driver service's own binder, as on a device.
        Intent usb = new Intent(app, UsbDriverService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(usb,
                new ComponentName(app, UsbDriverService.class),
                Robolectric.buildService(UsbDriverService.class, usb).create().get().onBind(usb));
        return app;
    }

    /** A connected session as the connect flow hands it over: the stream host stand-in's address. */
    static GStreamApp session(String key) {
        StreamHostStandIn host = StreamHostStandIn.get();
        GStreamApp s = new GStreamApp();
        s.setHost(host.host());
        s.setControlPort(host.port());
        s.setSessionKey(key);
        s.setProductCode("P100");
        s.setUserName("player1");
        return s;
    }

    /** Launches the stream screen with launchForGameStreamActivity and builds the activity it started. */
    static ActivityController<GameStreamActivity> launch(Application app, GStreamApp session) {
        GameStreamActivity.launchForGameStreamActivity(app, session);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(GameStreamActivity.class, started).setup();
    }
}
