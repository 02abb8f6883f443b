package com.kf5.sdk.ticket.mvp.model.api;

import com.kf5.sdk.system.internet.HttpRequestCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Creates a ticket, and uploads the files to attach to one. */
public interface CreateTicketApi {
    /**
     * The callback receives the outcome of the create request.
     */
    void createTicket(Map<String, String> map, HttpRequestCallback callback);

    /**
     * The tokens returned for these files later go into the ticket's "uploads".
     */
    void uploadAttachment(Map<String, String> map, List<File> files, HttpRequestCallback callback);
}
