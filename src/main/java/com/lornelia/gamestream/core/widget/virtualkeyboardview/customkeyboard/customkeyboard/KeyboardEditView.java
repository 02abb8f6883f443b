/*
 * Callbacks an editing screen implements to show toasts, a title built from a keyboard show state,
 * and key transparency.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard;

import com.lornelia.gamestream.core.widget.input.event.KeyboardShowState;
import com.lornelia.gamestream.core.widget.input.event.TransparencyInfo;

public interface KeyboardEditView {
    void showToast(String msg);

    void setEditShowTitle(KeyboardShowState stateInfo);

    void setKeyTransparency(TransparencyInfo info);
}
