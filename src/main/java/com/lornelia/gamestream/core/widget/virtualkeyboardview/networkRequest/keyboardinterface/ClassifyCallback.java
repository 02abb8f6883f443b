package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

import java.util.List;

/** Result of a keyboard API request. */
public interface ClassifyCallback {
    void onKeyboardClassifySuccess(List<ClassifyData> data);

    /**
     * Failure carries only a message, with no partial list.
     */
    void onKeyboardClassifyFailed(String msg);
}
