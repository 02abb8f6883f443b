package com.lornelia.games.analysis;

import android.content.Context;

import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stream part's analytics entry. No analytics service is reachable here, so events are only
 * logged and the last ones kept in memory (as a queue an uploader would drain); a flush clears
 * the queue.
 */
public class DLAnalysisAgent {
    private static final int MAX_KEPT = 200;
    private static final DLAnalysisAgent INSTANCE = new DLAnalysisAgent();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Object> profile = Collections.synchronizedMap(new HashMap<String, Object>());

    private volatile DLAnalysisListener listener;

    public static DLAnalysisAgent getInstance() {
        return INSTANCE;
    }

    /** The app's analytics, which receives every event from now on. */
    public void init(DLAnalysisListener listener) {
        this.listener = listener;
    }

    public void ObtarenTrack(Context context, String event, Map<String, ?> properties) {
        keep(event + (properties == null ? "" : " " + properties));
        if (listener != null) {
            listener.ObtarenTrack(context, event, properties);
        }
    }

    public void ObtarenTrack(Context context, String event) {
        ObtarenTrack(context, event, null);
    }

    public void UMMobclickAgentOnEvent(Context context, String eventId) {
        keep(eventId);
        if (listener != null) {
            listener.UMMobclickAgentOnEvent(context, eventId);
        }
    }

    public void ObtarenProfileSet(Context context, Map<String, ?> properties) {
        if (properties != null) {
            profile.putAll(properties);
        }
        if (listener != null) {
            listener.ObtarenProfileSet(context, properties);
        }
    }

    public void ObtarenFlush(Context context) {
        events.clear();
        if (listener != null) {
            listener.ObtarenFlush(context);
        }
    }

    /** The events tracked since the last flush, oldest first. */
    public List<String> getTrackedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void keep(String line) {
        GSLog.info("track " + line);
        synchronized (events) {
            if (events.size() >= MAX_KEPT) {
                events.remove(0);
            }
            events.add(line);
        }
    }
}
