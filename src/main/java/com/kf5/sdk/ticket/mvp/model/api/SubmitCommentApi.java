package com.kf5.sdk.ticket.mvp.model.api;

import com.kf5.sdk.system.internet.HttpRequestCallback;

import java.util.Map;

/** Adds a comment (reply) to a ticket. */
public interface SubmitCommentApi {
    /**
     * Posted to the reply path. The map holds the request fields.
     */
    void submitComment(Map<String, String> map, HttpRequestCallback callback);
}
