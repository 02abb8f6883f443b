package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

/** Callbacks from a cloud-play view to the hosting screen. */
public interface HmcpPlayerListener {
    /** A status JSON built by StatusCallbackUtil: {"status":n,"data":"..."}. */
    void HmcpPlayerStatusCallback(String statusJson);

    void onError(ErrorType errorType, String msg);

    void onExitQueue();

    /**
     * Access channel messages that are not cloud operations (type 2) and are not taken as
     * acknowledgements.
     */
    void onMessage(Message message);

    void onInputDevice(int device, int operationType);

    void onPermissionNotGranted(String permission);

    void onInputMessage(String msg);

    void onNetworkChanged(NetWorkState netWorkState);

    void onPlayStatus(int status, long value, String data);

    void onPlayerError(String errorCode, String errorMsg);

    /**
     * A JSON string holding the scene id and the extra info as a nested JSON string.
     */
    void onSceneChanged(String sceneMessage);

    /**
     * Called once the connection to a ready instance has begun; the resolution list can be read
     * from then on.
     */
    void onSuccess();
}
