/*
 * Base class for input elements; it only declares the KeyCode enum of buttons, d-pad directions,
 * analog axes and stick groups.
 */
package com.tormeren.sdk.android;

public class InputKeys {
    public enum KeyCode{BTN_A,BTN_B,BTN_X,BTN_Y,BTN_LT,BTN_RT,BTN_LB,BTN_RB,
        BTN_SELECT,BTN_START,BTN_THUMBL,BTN_THUMBR,
        DPAD_UP,DPAD_DOWN,DPAD_LEFT,DPAD_RIGHT,BTN_BACK,BTN_HOME,BTN_MENU,BTN_C,BTN_Z,
        BTN_M1,BTN_M2,BTN_M3,BTN_M4,
        AXIS_X,AXIS_Y,AXIS_Z,AXIS_RZ,
        DPAD_THUMBSTICK_L,DPAD_THUMBSTICK_R,DPAD_CROSS_KEY
    };
}
