package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

/** Result of a keyboard API request. */
public interface LikeOrStepCallback {
    void onSuccess(int type, int status, boolean force, String msg);

    /**
     * Unlike onSuccess, force is an int here and the key id is passed as well.
     */
    void onStatusFail(int type, String keyId, int status, int force, String msg);

    void onRefreshOnly(LikeOrStepStatus status, String keyId);

    void onSimpleFail(String msg);
}
