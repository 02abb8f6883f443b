package com.kf5.sdk.ticket.mvp.model;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.internet.HttpRequestManager;
import com.kf5.sdk.ticket.mvp.model.api.CreateTicketApi;
import com.kf5.sdk.ticket.mvp.model.api.SatisfactionApi;
import com.kf5.sdk.ticket.mvp.model.api.SubmitCommentApi;
import com.kf5.sdk.ticket.mvp.model.api.SubmitRatingApi;
import com.kf5.sdk.ticket.mvp.model.api.SubmitSatisfactionApi;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The ticket requests, each over HTTP to the customer-service server.
 */
public final class TicketModelFactory {
    /**
     * Each path begins with "/" and is passed on as it is, together with the request map.
     */
    public static final String CREATE_TICKET = "/api/v2/requests/create";
    public static final String UPLOAD_ATTACHMENT = "/api/v2/attachments/upload";
    public static final String SUBMIT_COMMENT = "/api/v2/requests/reply";
    public static final String SUBMIT_RATING = "/api/v2/requests/rating";
    /**
     * One path serves both reading (GET) and answering (POST) the survey, so changing it moves
     * both.
     */
    public static final String SATISFACTION = "/api/v2/requests/satisfaction";

    private TicketModelFactory() {
    }

    /**
     * Every call returns a new object. The only shared state is these path constants.
     */
    public static CreateTicketApi createTicketApi() {
        return new CreateTicketApi() {
            @Override
            public void createTicket(Map<String, String> map, HttpRequestCallback callback) {
                HttpRequestManager.post(CREATE_TICKET, map, callback);
            }

            @Override
            public void uploadAttachment(Map<String, String> map, List<File> files, HttpRequestCallback callback) {
                // Attachments go through upload rather than post: the files are sent with the map
                // alongside them.
                HttpRequestManager.upload(UPLOAD_ATTACHMENT, map, files, callback);
            }
        };
    }

    public static SubmitCommentApi createSubmitCommentApi() {
        return new SubmitCommentApi() {
            @Override
            public void submitComment(Map<String, String> map, HttpRequestCallback callback) {
                HttpRequestManager.post(SUBMIT_COMMENT, map, callback);
            }
        };
    }

    public static SubmitRatingApi createSubmitRatingApi() {
        return new SubmitRatingApi() {
            @Override
            public void submitRating(Map<String, String> map, HttpRequestCallback callback) {
                HttpRequestManager.post(SUBMIT_RATING, map, callback);
            }
        };
    }

    public static SatisfactionApi createSatisfactionApi() {
        return new SatisfactionApi() {
            @Override
            public void getSatisfaction(Map<String, String> map, HttpRequestCallback callback) {
                // The only GET here. The map carries the query for the survey being read.
                HttpRequestManager.get(SATISFACTION, map, callback);
            }
        };
    }

    public static SubmitSatisfactionApi createSubmitSatisfactionApi() {
        return new SubmitSatisfactionApi() {
            @Override
            public void submitSatisfaction(Map<String, String> map, HttpRequestCallback callback) {
                HttpRequestManager.post(SATISFACTION, map, callback);
            }
        };
    }
}
