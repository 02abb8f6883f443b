/*
 * Callback that receives a motion event code with integer x and y deltas.
 */
package com.tormeren.sdk.android;

public interface MotionHandler {
    void motionEventHandler(int event,int delta_x,int delta_y);
}
