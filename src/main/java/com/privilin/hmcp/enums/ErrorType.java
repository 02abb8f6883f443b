package com.privilin.hmcp.enums;

/** Kind of error passed to HmcpPlayerListener.onError. */
public enum ErrorType {
    /**
     * The kind of error; the message text carries the detail.
     */
    OTHER, NETWORK, SERVER, PLAYER, INPUT
}
