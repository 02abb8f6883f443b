package com.privilin.hmcp.listeners;

/** Result of HmcpVideoView.sendMessage. */
public interface OnSendMessageListener {
    /**
     * false after three unacknowledged tries; mid is the id given to the message.
     */
    void result(boolean success, String mid);
}
