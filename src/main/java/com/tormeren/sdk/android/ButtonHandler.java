/*
 * Callback that receives a Button2, a float value and its new pressed state.
 */
package com.tormeren.sdk.android;

public interface ButtonHandler {
    void onButtonChanged(Button2 j,float x,boolean pressed);
}
