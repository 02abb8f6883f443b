/*
 * Turns event maps into a form-encoded batch of JSON event objects and posts it to the analytics
 * endpoint through a Volley request queue. postEventData builds the body with getEventDatas, which
 * uses toJSON to stamp each event with a strictly increasing timestamp, the hour and the day of
 * week. getEventDatas then URL-encodes the app key and the JSON array. A response whose result is
 * not success, or a network error, hands the same queue to the resend manager and raises
 * errorCount.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.privilin.hmcp.HmcpManager;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCountly {

    private static final String TAG = HttpCountly.class.getSimpleName();

    /**
     * Written into every event object by toJSON: sum is always sent, while dur is sent only when
     * above zero. Both start at 0.
     */
    public double sum = 0;
    public double dur = 0;

    private static final String KEY_KEY = "key";
    private static final String COUNT_KEY = "count";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String HOUR = "hour";
    private static final String DAY_OF_WEEK = "dow";
    private static final String SEGMENTATION_KEY = "segmentation";
    private static final String SUM_KEY = "sum";
    private static final String DUR_KEY = "dur";

    private final String serverURL_;
    private final String appKey;

    private RequestQueue mRequestQueue;

    /**
     * Last timestamp handed out by currentTimestampMs, shared by all instances.
     */
    private static long lastTsMs;

    /**
     * Counts failed posts across all instances; this class only ever increases it.
     */
    public static int errorCount = 0;

    /**
     * The URL from HmcpManager takes precedence; serverUrl is used only when the manager returns
     * an empty one. The request queue is built from the application context.
     */
    public HttpCountly(final Context context, final String serverUrl, final String key) {

        String url = "";

        if (TextUtils.isEmpty(HmcpManager.getInstance().getCountlyUrl())) {
            if (TextUtils.isEmpty(url)) {
                serverURL_ = serverUrl;
            } else {
                serverURL_ = url;
            }
        } else {
            serverURL_ = HmcpManager.getInstance().getCountlyUrl();
        }

        appKey = key;

        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Wraps a single map in a queue, so one event goes out as a one-element array.
     */
    public boolean postEventData(String eventKey, Map<String, String> segmentation, int count) {
        ConcurrentLinkedQueue dataQueue = new ConcurrentLinkedQueue();
        dataQueue.add(segmentation);
        return postEventData(eventKey, dataQueue, count);
    }

    /**
     * Always returns true, because the request is only queued and its outcome arrives later on the
     * listeners. The body is built before queueing, so later changes to eventQueue do not alter
     * what is sent, but on failure that same queue object is passed to the resend manager.
     */
    public boolean postEventData(final String eventKey, final ConcurrentLinkedQueue<Map> eventQueue, final int count) {

        String url = serverURL_ + "/i?";
        final String eventData = getEventDatas(eventKey, eventQueue, count);

        CountlyRequest stringRequest = new CountlyRequest(1, url, eventData, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    String status = JSON.parseObject(s).getString("result");
                    // Only a result of success, in any letter case, counts as delivered. Any other
                    // value sends the whole batch to the resend manager.
                    if (status.toLowerCase().equals("success")) {
                        LogUtils.d(TAG, "request : " + eventData + " response : " + s.toString());
                    } else {
                        CountlyResendFailEventsManager.getInstance().addEvents(eventQueue);
                        errorCount++;
                    }

                } catch (Exception e) {
                    LogUtils.d(TAG, "postEventData error :" + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CountlyResendFailEventsManager.getInstance().addEvents(eventQueue);
                errorCount++;
            }
        });

        mRequestQueue.add(stringRequest);
        return true;
    }

    /**
     * Returns a millisecond time strictly greater than the previous one: if the last value was
     * 1000 and the clock still reads 1000, the result is 1001. synchronized keeps two threads from
     * receiving the same value.
     */
    static synchronized long currentTimestampMs() {
        long ts = System.currentTimeMillis();
        while (lastTsMs >= ts) {
            ts++;
        }
        lastTsMs = ts;
        return ts;
    }


    static int currentHour() {
        // Calendar field 11 is HOUR_OF_DAY, giving 0 to 23 in the default time zone.
        return Calendar.getInstance().get(11);

    }

    static int currentDayOfWeek() {
        // Calendar field 7 is DAY_OF_WEEK, where Sunday is 1. This maps Monday (2) to 1 through
        // Saturday (7) to 6, and Sunday falls through to 0.
        switch (Calendar.getInstance().get(7)) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
        }
        return 0;
    }

    /**
     * A JSONException while filling the object is logged and the partly filled object is returned,
     * so the caller always gets an object back.
     */
    JSONObject toJSON(String eventKey, int eventCount, long eventTimestamp, int hour, int dow, Map eventSegmentation) {

        JSONObject event = new JSONObject();
        try {
            event.put(KEY_KEY, eventKey);
            event.put(COUNT_KEY, eventCount);
            event.put(TIMESTAMP_KEY, eventTimestamp);
            event.put(HOUR, hour);
            event.put(DAY_OF_WEEK, dow);
            if (eventSegmentation != null) {
                event.put(SEGMENTATION_KEY, new JSONObject(eventSegmentation));
            }
            event.put(SUM_KEY, sum);
            if (dur > 0) {
                event.put(DUR_KEY, dur);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "Got exception converting an Event to JSON", e);
        }

        return event;
    }


    /**
     * Copies dataQueue before polling so the caller's queue stays intact for a possible resend.
     * Each map becomes one JSON object and the objects are joined with commas: two maps give
     * [{...},{...}] before encoding, and an empty queue gives [].
     */
    private String getEventDatas(String eventKey, ConcurrentLinkedQueue<Map> dataQueue, int counter) {
        ConcurrentLinkedQueue<Map> dequeue = new ConcurrentLinkedQueue<>();
        dequeue.addAll(dataQueue);
        String ds = "";
        while (!dequeue.isEmpty()) {
            Map eventData = dequeue.poll();
            JSONObject data = toJSON(eventKey, counter, currentTimestampMs(), currentHour(), currentDayOfWeek(), eventData);

            if (dequeue.size() == 0) {
                ds += data;
            } else {
                ds += data + ",";
            }
        }

        ds = StringUtils.replaceSpecialStr(ds);

        // form values are URL-encoded, so JSON holding "&", "+" or "=" survives the POST
        return "app_key=" + urlEncode(appKey) + "&" + "events=" + urlEncode("[" + ds + "]");
    }

    /**
     * A null value is encoded as an empty string; if UTF-8 were unsupported, the raw value would
     * be returned unencoded.
     */
    private static String urlEncode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

}
