package com.privilin.hmcp.listeners;

/** Result of HmcpManager.init. */
public interface OnInitCallBackListener {
    /**
     * play() and contronPlay() check HmcpManager's INIT_SUCCESS before they run.
     */
    void success();

    void fail(String msg);
}
