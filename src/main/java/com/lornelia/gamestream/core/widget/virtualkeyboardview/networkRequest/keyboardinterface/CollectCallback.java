package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;

/** Result of a keyboard API request. */
public interface CollectCallback {
    /**
     * Takes the raw ApiResponse type, with no type argument.
     */
    void onSimpleSuccess(ApiResponse response);

    void onSimpleFail(String msg);
}
