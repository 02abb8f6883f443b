package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;

/** Result of a keyboard API request. */
public interface OnRecordUseNumListener {
    /**
     * Success gets a String-payload response. Failure gets only a message.
     */
    void onSimpleSuccess(ApiResponse<String> response);

    void onSimpleFail(String msg);
}
