package com.tormeren.sdk.android;

public interface JoystickIntHandler {
        /**
         * Called with a joystick and two int values.
         */
        void onJoystickPair(Joystick paramJoystick, int paramInt1, int paramInt2);
}
