package com.lornelia.gamestream.core.input.device;

import com.lornelia.gamestream.core.widget.streamview.StreamView;

import app.stream.connection.EncodedDataListener;

/**
 * One finger count of touch-screen mode: pointer 0 (one finger) is the left mouse button, pointer
 * 1 (two fingers) the right one. A touch presses the button at the touched point, moves drag it,
 * lifting releases it; a cancelled touch sends nothing more until the next touch.
 */
public class TouchPointer {
    private static final byte BUTTON_LEFT = 1;
    private static final byte BUTTON_RIGHT = 3;

    public final int length;
    private final EncodedDataListener sender;
    private final int actionIndex;
    private final int screenWidth;
    private final int screenHeight;
    private final StreamView streamView;
    private boolean cancelled;
    private boolean down;

    public TouchPointer(EncodedDataListener sender, int actionIndex, int screenWidth, int screenHeight, StreamView streamView) {
        this.sender = sender;
        this.actionIndex = actionIndex;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.streamView = streamView;
        this.length = 2;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    /**
     * Index 0 presses the left button and any other index the right one.
     */
    private byte button() {
        return actionIndex == 0 ? BUTTON_LEFT : BUTTON_RIGHT;
    }

    /**
     * Clears a previous cancel so a new touch works again. The position goes out before the press
     * so the button lands on the touched point.
     */
    public void touchDownEvent(float x, float y) {
        cancelled = false;
        down = true;
        sender.sendMousePosition(x, y, 7, true);
        sender.sendMouseButtonDown(button(), x, y);
    }

    /**
     * Moves count only between a down and an up of a touch that was not cancelled.
     */
    public void touchMoveEvent(int x, int y, int hostX, int hostY, float dx, float dy) {
        if (cancelled || !down) {
            return;
        }
        sender.sendMouseMove(hostX, hostY, 8, true, dx, dy);
    }

    public void touchUpEvent(float x, float y) {
        if (cancelled || !down) {
            return;
        }
        // Cleared first so a second up or a later cancel sends no second release.
        down = false;
        sender.sendMouseButtonUp(button(), x, y);
    }

    /**
     * Releases a held button once, at (0, 0). The pointer stays cancelled until the next
     * touchDownEvent.
     */
    public void cancelTouch() {
        if (down && !cancelled) {
            sender.sendMouseButtonUp(button(), 0, 0);
        }
        down = false;
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
