/*
 * Receives key panel events: hide and press or release by type, key clicks by name, paste, account
 * assist and transparency.
 */
package com.lornelia.gamestream.core.widget.panel.callback;

public interface KeyPanelCallback {

    void onHide(int type);

    void onKeyClickEvent(String name);

    void onClickPaste();

    void onClickAccountAssist();

    void onPress(int type);

    void onRelease(int type);

    void transparency();
}
