package com.kf5.sdk.ticket.mvp.model.api;

import com.kf5.sdk.system.internet.HttpRequestCallback;

import java.util.Map;

/** Rates a ticket. */
public interface SubmitRatingApi {
    /**
     * Posted to the rating path. The map holds the request fields.
     */
    void submitRating(Map<String, String> map, HttpRequestCallback callback);
}
