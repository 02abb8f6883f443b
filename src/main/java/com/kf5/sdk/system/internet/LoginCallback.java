package com.kf5.sdk.system.internet;

/**
 * Result of one request to the customer-service server: the raw response body, or the reason it
 * failed (no answer, an HTTP error, no server address set).
 */
public interface LoginCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
