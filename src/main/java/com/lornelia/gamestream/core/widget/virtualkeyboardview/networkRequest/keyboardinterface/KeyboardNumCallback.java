package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;

/** Result of a keyboard API request. */
public interface KeyboardNumCallback {
    /**
     * The KeyboardNum arrives inside the ApiResponse wrapper. Failure gets only a message.
     */
    void onSuccess(ApiResponse<KeyboardNum> response);

    void onFail(String msg);
}
