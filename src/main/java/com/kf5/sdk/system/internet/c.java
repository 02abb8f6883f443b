package com.kf5.sdk.system.internet;

/**
 * Result of one request to the customer-service server: the raw response body, or the reason it
 * failed (no answer, an HTTP error, no server address set).
 */
public interface c {
    void onSuccess(String result);

    void a(String error);
}
