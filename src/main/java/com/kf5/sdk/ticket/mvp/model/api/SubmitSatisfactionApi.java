package com.kf5.sdk.ticket.mvp.model.api;

import com.kf5.sdk.system.internet.HttpRequestCallback;

import java.util.Map;

/** Answers a ticket's satisfaction survey. */
public interface SubmitSatisfactionApi {
    /**
     * Posted to the same path that SatisfactionApi reads with GET.
     */
    void submitSatisfaction(Map<String, String> map, HttpRequestCallback callback);
}
