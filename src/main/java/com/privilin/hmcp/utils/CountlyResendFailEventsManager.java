package com.privilin.hmcp.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Keeps telemetry events whose upload failed and posts them again on startResend. */
public class CountlyResendFailEventsManager {
    private static final int MAX_EVENTS = 500;
    private static CountlyResendFailEventsManager sInstance;
    private final ConcurrentLinkedQueue<Map> failed = new ConcurrentLinkedQueue<>();

    public static synchronized CountlyResendFailEventsManager getInstance() {
        if (sInstance == null) {
            sInstance = new CountlyResendFailEventsManager();
        }
        return sInstance;
    }

    public void addEvents(ConcurrentLinkedQueue<Map> events) {
        if (events == null) {
            return;
        }
        for (Map event : events) {
            // Capped at 500 with the oldest dropped first. Adding 10 events to a full queue drops
            // the 10 oldest.
            if (failed.size() >= MAX_EVENTS) {
                failed.poll();
            }
            failed.add(event);
        }
    }

    public int size() {
        return failed.size();
    }

    public void startResend() {
        HttpCountly http = CountlyUtil.httpCountly;
        // With no client or nothing queued, this does nothing and queued events stay.
        if (http == null || failed.isEmpty()) {
            return;
        }
        ConcurrentLinkedQueue<Map> batch = new ConcurrentLinkedQueue<>();
        Map event;
        // The queue is drained into one batch before the post. Afterwards it holds only events
        // added later.
        while ((event = failed.poll()) != null) {
            batch.add(event);
        }
        http.postEventData("resend", batch, batch.size());
    }
}
