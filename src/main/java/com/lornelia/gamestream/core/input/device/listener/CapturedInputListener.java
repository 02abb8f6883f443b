package com.lornelia.gamestream.core.input.device.listener;

/** Receives the input of a captured (relative) mouse and of raw keyboards. */
public interface CapturedInputListener {
    /**
     * Deltas are relative to the previous move, not a position.
     */
    void mouseMove(int deltaX, int deltaY);

    void mouseButtonEvent(int buttonId, boolean down);

    void mouseScroll(byte amount);

    void keyboardEvent(boolean down, short keyCode);
}
