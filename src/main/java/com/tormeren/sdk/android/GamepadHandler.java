/*
 * Callback pair for a boolean result and a gamepad version string.
 */
package com.tormeren.sdk.android;

public interface  GamepadHandler {
    void valueChangedHandler(boolean result);

    void value_Gamepad_Version(String version);
}
