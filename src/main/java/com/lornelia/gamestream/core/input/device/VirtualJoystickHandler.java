package com.lornelia.gamestream.core.input.device;

import android.content.Context;

import app.stream.connection.EncodedDataListener;

/**
 * The on-screen gamepad: its buttons (named "A", "B", "X", "Y", "LB", "RB", "LT", "RT", "START",
 * "BACK", "LS", "RS", "UP", "DOWN", "LEFT", "RIGHT") and its two sticks are kept as one
 * XInput-style state, sent as controller 0 on every change. A joystick must be added first.
 */
public class VirtualJoystickHandler {
    /**
     * XInput button bits. Y needs the cast because 0x8000 is out of short range; it becomes
     * -32768.
     */
    static final short UP = 0x0001, DOWN = 0x0002, LEFT = 0x0004, RIGHT = 0x0008, START = 0x0010,
            BACK = 0x0020, LS_CLK = 0x0040, RS_CLK = 0x0080, LB = 0x0100, RB = 0x0200,
            A = 0x1000, B = 0x2000, X = 0x4000, Y = (short) 0x8000;
    /** Sticks are tagged by the rocker types of the editor. */
    public static final int LEFT_STICK = 105;
    public static final int RIGHT_STICK = 106;

    private final Context context;
    private final EncodedDataListener sender;
    private boolean added;
    private short buttons;
    private byte leftTrigger;
    private byte rightTrigger;
    private short lx, ly, rx, ry;

    public VirtualJoystickHandler(Context context, EncodedDataListener sender) {
        this.context = context;
        this.sender = sender;
    }

    /**
     * Resets every control and sends a neutral report so the host starts with a centred pad.
     */
    public void addJosystick(boolean isMobile) {
        added = true;
        buttons = 0;
        leftTrigger = rightTrigger = 0;
        lx = ly = rx = ry = 0;
        send();
    }

    /**
     * The neutral report goes out only if a pad was added, so a second remove sends nothing.
     */
    public void removeJosystick() {
        if (added) {
            buttons = 0;
            leftTrigger = rightTrigger = 0;
            lx = ly = rx = ry = 0;
            send();
        }
        added = false;
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * Case and surrounding spaces are ignored, and SELECT is the same as BACK. Null or unknown
     * names give 0, which means no button. LT and RT are triggers, handled in sendKey.
     */
    static short flagOf(String key) {
        if (key == null) {
            return 0;
        }
        switch (key.trim().toUpperCase()) {
            case "A": return A;
            case "B": return B;
            case "X": return X;
            case "Y": return Y;
            case "LB": return LB;
            case "RB": return RB;
            case "START": return START;
            case "BACK": case "SELECT": return BACK;
            case "LS": return LS_CLK;
            case "RS": return RS_CLK;
            case "UP": return UP;
            case "DOWN": return DOWN;
            case "LEFT": return LEFT;
            case "RIGHT": return RIGHT;
            default: return 0;
        }
    }

    public void sendKey(String key, boolean down) {
        if (!added || key == null) {
            return;
        }
        String k = key.trim().toUpperCase();
        if (k.equals("LT")) {
            // A trigger is a byte: 0xFF, cast to -1, is full press, and 0 is release.
            leftTrigger = (byte) (down ? 0xFF : 0);
        } else if (k.equals("RT")) {
            rightTrigger = (byte) (down ? 0xFF : 0);
        } else {
            short flag = flagOf(k);
            // Unknown names change nothing and send nothing.
            if (flag == 0) {
                return;
            }
            // Only this bit is set or cleared, so other held buttons stay down.
            buttons = (short) (down ? (buttons | flag) : (buttons & ~flag));
        }
        send();
    }

    /**
     * A stick's angle in degrees (0 right, counter-clockwise) pushed fully; -1000 lets the stick
     * go back to the centre.
     */
    public void sendAngle(double angle, int stick) {
        if (!added) {
            return;
        }
        short x = 0, y = 0;
        // Example: 90 degrees gives x = 0 and y = 32767, and 180 gives x = -32767. Values stay
        // within plus or minus Short.MAX_VALUE.
        if (angle != -1000) {
            double rad = Math.toRadians(angle);
            x = (short) Math.round(Math.cos(rad) * Short.MAX_VALUE);
            y = (short) Math.round(Math.sin(rad) * Short.MAX_VALUE);
        }
        // Any stick value other than RIGHT_STICK moves the left stick.
        if (stick == RIGHT_STICK) {
            rx = x;
            ry = y;
        } else {
            lx = x;
            ly = y;
        }
        send();
    }

    private void send() {
        // The whole state is sent each time, never only the change.
        sender.sendMultiControllerInput((short) 0, (short) 1, buttons, leftTrigger, rightTrigger, lx, ly, rx, ry);
    }
}
