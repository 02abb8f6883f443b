package com.privilin.hmcp.business;

import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;

/** Messages from the app to the game, sent until the instance acknowledges them. */
public interface IMessage {
    /**
     * type may be null; the listener hears result(success, mid) when the message is acknowledged
     * or given up.
     */
    void sendMessage(String msg, String cloudId, String uid, MessageType type, OnSendMessageListener listener);

    /** An acknowledgement arrived: the message with that id is no longer retried. */
    void removeSendMessage(boolean success, com.privilin.hmcp.beans.Message message);

    /**
     * Ends every pending retry.
     */
    void stopRetrySendMessage();
}
