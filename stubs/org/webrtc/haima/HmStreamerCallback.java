// Stand-in for the WebRTC wrapper's connection and signalling callbacks, as the SDK overrides them.
package org.webrtc.haima;

import org.json.JSONObject;

public interface HmStreamerCallback {
    void onConnected();

    void onDisconnect(String reason);

    void onConnectFailed(String reason);

    void onSignalSendMessage(String type, String label, JSONObject msg);

    void onSignalReceiveMessage(String type, String msg);

    void onCreateAnswer();

    void onSignalStatus(String status);

    void onSignalConnected();

    void onSignalDisconnected();

    void onRtcError(String error);

    void onCatchExceptionMsg(String msg);
}
