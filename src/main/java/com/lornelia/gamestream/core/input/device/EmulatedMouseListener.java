package com.lornelia.gamestream.core.input.device;

/** Receives the mouse a gamepad emulates (right stick moves, triggers click, pad scrolls). */
public interface EmulatedMouseListener {
    void emulateMouseMove(float deltaX, float deltaY);

    void mouseButtonEvent(int buttonId, boolean down);

    void mouseScroll(byte amount);
}
