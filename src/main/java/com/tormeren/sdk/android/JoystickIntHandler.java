/*
 * Callback that receives a Joystick with integer x and y values.
 */
package com.tormeren.sdk.android;

public interface JoystickIntHandler {
        void onJoystickPair(Joystick joystick, int x, int y);
}
