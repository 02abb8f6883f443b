/*
 * Single no-argument callback for reporting that a guide was exited.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

public interface OnGuideExitListener {
    public void onGuideExit();
}
