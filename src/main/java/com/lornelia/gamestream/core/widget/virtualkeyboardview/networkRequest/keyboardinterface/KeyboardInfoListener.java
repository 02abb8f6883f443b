package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

/** Result of a keyboard API request. */
public interface KeyboardInfoListener {
    /**
     * The KeyboardInfo arrives inside the ApiResponse wrapper, not unwrapped.
     */
    void onSuccess(ApiResponse<KeyboardInfo> response);

    void onFail(String msg);
}
