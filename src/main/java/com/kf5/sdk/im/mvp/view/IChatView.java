package com.kf5.sdk.im.mvp.view;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.mvp.view.BaseView;

import java.util.List;

/**
 * What the chat presenter tells the chat screen. Calls come on the socket's thread.
 */
public interface IChatView extends BaseView {
    void onConnected();

    void onConnectError(String error);

    void onConnectTimeout(String error);

    void onDisconnect(String type);

    void onReconnect(String type);

    void onReconnecting(String type);

    void onReconnectError(String type);

    void onReconnectFailed(String type);

    void onPing(String type);

    void onPong(String type);

    /**
     * Follows every connection-state callback, with the socket.io event name.
     */
    void onSocketEvent(String type);

    /** The visitor's state: {"agent":{..},"setting":{..},"queue_index":n}. */
    void onCustomerLoaded(String customer);

    /**
     * The presenter only sends 0, after the server history is loaded.
     */
    void onLoadResult(int imStatus);

    void onReceiveMessages(List<IMMessage> messages);

    void onMessagesRecalled(List<IMMessage> recalls);

    void onMessageStatusChanged(int status);

    void onMessageListChanged();

    void onTitleChanged(String title);

    /** The answer to a queue request: {"status":"online"|..,"index":n,"silent":b}. */
    void onQueueStatus(String customer);

    /**
     * index is the queue position, 0 when absent. The second argument is the raw update JSON.
     */
    void onQueueUpdate(int index, String ongoingAccept);

    /**
     * The answer's "error", or -1 when it has none.
     */
    void onCancelQueue(int code);

    /**
     * Null when the assignment carries no agent.
     */
    void onAgentAssigned(Agent agent);

    void onAgentFailure(AgentFailureType failureType);

    void onChatEnded(String type);

    void showRatingPopup();

    void onRatingResult(boolean success);
}
