package com.lornelia.gamestream.core.input.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.stream.connection.EncodedDataListener;
import app.stream.connection.StreamSettings;

/**
 * The on-screen gamepad keeps one controller state and sends it whole on every change; plugged-in
 * pads (ControllerHandler) each get a controller number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualJoystickHandlerTest {
    private final List<String> sent = new ArrayList<>();
    private VirtualJoystickHandler pad;
    private EncodedDataListener sender;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppInfo.obtainAppInfo(context);
        SPController.getInstance().init(context);
        SPController.getInstance().loadGameConfig();
        sender = new EncodedDataListener(context, new GStreamApp(), "stream", null,
                new StreamSettings.Builder().build()) {
            @Override
            public void sendMultiControllerInput(short n, short mask, short buttons, byte lt, byte rt,
                                                 short lx, short ly, short rx, short ry) {
                sent.add(n + " " + mask + " " + Integer.toHexString(buttons & 0xFFFF) + " " + (lt & 0xFF) + " "
                        + (rt & 0xFF) + " " + lx + " " + ly + " " + rx + " " + ry);
            }
        };
        pad = new VirtualJoystickHandler(context, sender);
    }

    @Test
    public void nothingIsSentBeforeTheGamepadIsAdded() {
        pad.sendKey("A", true);
        pad.sendAngle(90, VirtualJoystickHandler.LEFT_STICK);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void buttonsAndTriggersAddUpInOneState() {
        pad.addJosystick(true);
        pad.sendKey("A", true);
        pad.sendKey("rb", true);
        pad.sendKey("LT", true);
        pad.sendKey("A", false);
        assertEquals("0 1 0 0 0 0 0 0 0", sent.get(0));
        assertEquals("0 1 1000 0 0 0 0 0 0", sent.get(1));
        assertEquals("0 1 1200 0 0 0 0 0 0", sent.get(2));
        assertEquals("0 1 1200 255 0 0 0 0 0", sent.get(3));
        assertEquals("0 1 200 255 0 0 0 0 0", sent.get(4));
    }

    @Test
    public void sticksFollowTheAngleAndCentreOnRelease() {
        pad.addJosystick(true);
        pad.sendAngle(90, VirtualJoystickHandler.LEFT_STICK);
        pad.sendAngle(0, VirtualJoystickHandler.RIGHT_STICK);
        pad.sendAngle(-1000, VirtualJoystickHandler.LEFT_STICK);
        assertEquals("0 1 0 0 0 0 32767 0 0", sent.get(1));
        assertEquals("0 1 0 0 0 0 32767 32767 0", sent.get(2));
        assertEquals("0 1 0 0 0 0 0 32767 0", sent.get(3));
    }

    @Test
    public void unknownKeysChangeNothing() {
        pad.addJosystick(true);
        pad.sendKey("HELLO", true);
        assertEquals(1, sent.size());
    }

    @Test
    public void aPadPluggedInAfterAnUnplugTakesTheFreeControllerNumber() {
        ControllerHandler pads = new ControllerHandler(sender, new GStreamApp(), true);
        pads.deviceAdded(1);
        pads.deviceAdded(2);
        pads.deviceRemoved(1);
        pads.deviceAdded(3);
        pads.reportControllerState(3, (short) 0, 0, 0, 0, 0, 0, 0);
        pads.reportControllerState(2, (short) 0, 0, 0, 0, 0, 0, 0);
        assertEquals("0 3 0 0 0 0 0 0 0", sent.get(sent.size() - 2));
        assertEquals("1 3 0 0 0 0 0 0 0", sent.get(sent.size() - 1));
    }

    @Test
    public void anUnpluggedPadIsLeftOutOfTheActiveMask() {
        ControllerHandler pads = new ControllerHandler(sender, new GStreamApp(), true);
        pads.deviceAdded(1);
        pads.deviceAdded(2);
        pads.deviceRemoved(1);
        assertEquals("0 2 0 0 0 0 0 0 0", sent.get(sent.size() - 1));
    }
}
