package com.kf5.sdk.ticket.mvp.model.api;

import com.kf5.sdk.system.internet.HttpRequestCallback;

import java.util.Map;

/** Reads a ticket's satisfaction survey (its options and any answer given). */
public interface SatisfactionApi {
    /**
     * Sent as a GET. The map carries the request's parameters.
     */
    void getSatisfaction(Map<String, String> map, HttpRequestCallback callback);
}
