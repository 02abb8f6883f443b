package com.privilin.hmcp.listeners;

/** Results of startLiving / stopLiving. */
public interface OnLivingListener {
    /**
     * success is true when the answer's code is 0; msg is its errorMsg.
     */
    void start(boolean success, String msg);

    void stop(boolean success, String msg);
}
