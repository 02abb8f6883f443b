package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;

/** Result of a keyboard API request. */
public interface UploadCallback {
    /**
     * Success passes keyId and opType back alongside the KeyboardPart response.
     */
    void onUploadSuccess(ApiResponse<KeyboardPart> response, String keyId, String opType);

    void onUploadFaile(String msg);
}
