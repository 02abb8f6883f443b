package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/** Result of a keyboard API request. */
public interface OnGetKeysInfoListener {
    void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int type, String extra);

    /**
     * Both outcomes carry type, so one listener can tell which request answered.
     */
    void onFail(boolean notFound, String msg, int type);
}
