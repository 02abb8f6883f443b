package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/** Result of a keyboard API request. */
public interface CollectKeyboardListListener {
    /**
     * Success hands over the list alone, without an ApiResponse wrapper.
     */
    void onKeyboardListSuccess(List<KeyboardInfo> data);

    void onKeyboardListFaile(String msg);
}
