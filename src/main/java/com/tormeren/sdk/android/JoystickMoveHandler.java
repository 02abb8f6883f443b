/*
 * Callback that receives a Joystick with float x and y positions.
 */
package com.tormeren.sdk.android;

public interface JoystickMoveHandler {
     void onJoystickMoved(Joystick j,float x,float y);
}
