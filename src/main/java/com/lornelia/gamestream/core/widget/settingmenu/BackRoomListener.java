/*
 * Declares a single no-argument callback for implementers to handle.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

/**
 *
 * 返回房间
 *
 */
public interface BackRoomListener {
    void backRoom();
}
