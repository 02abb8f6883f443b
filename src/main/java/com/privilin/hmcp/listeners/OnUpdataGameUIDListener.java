package com.privilin.hmcp.listeners;

/** Result of updateGameUID. */
public interface OnUpdataGameUIDListener {
    /**
     * On success the RTC view takes the bundle's non-empty cToken as its token.
     */
    void success(boolean success);

    void fail(String message);
}
