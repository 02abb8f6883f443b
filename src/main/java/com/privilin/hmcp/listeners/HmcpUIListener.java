package com.privilin.hmcp.listeners;

/** Optional UI listener; when set it receives the status callbacks instead of HmcpPlayerListener. */
public interface HmcpUIListener {
    /**
     * Has the same JSON form as HmcpPlayerStatusCallback.
     */
    void CloudServiceState(int state);

    void HmcpPlayerStatus(String statusJson);

    void onSceneChanged(String sceneMessage);
}
