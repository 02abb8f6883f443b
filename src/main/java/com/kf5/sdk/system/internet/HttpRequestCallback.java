package com.kf5.sdk.system.internet;

/**
 * Result of one ticket request: the raw response body, or the failure text.
 */
public interface HttpRequestCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
