/*
 * Callback that receives a batch of keyboard or mouse input events.
 */
package com.tormeren.sdk.android;

import java.util.ArrayList;

public interface KeyboardMouseHandler {
    public void keyBoardMouseEventHandler(ArrayList<InputEvent> inputEvents);
}
