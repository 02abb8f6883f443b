package com.privilin.hmcp.enums;

/** Network kind reported to HmcpPlayerListener.onNetworkChanged. */
public enum NetWorkState {
    /**
     * Recorded as its name by String.valueOf, so renaming a constant changes recorded values.
     */
    ISWIFI, NOTWIFI, NO_NETWORK
}
