package com.obtaren.easdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableUploadEventBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The EA SDK's own events (dialog shows and clicks, triggers, push clicks): each is kept in
 * TableUploadEventBean and sent to "/push/sdk/event/upload"; rows are deleted once the server
 * took them. trackCache only keeps the event (before login); flushTrackCache sends everything
 * kept. Event times are corrected by the calibration time the analytics agent reports.
 */
public final class UploadEventManager {
    public static final String UPLOAD_URL = "/push/sdk/event/upload";
    private static final String TAG = "UploadEventManager";
    private static UploadEventManager instance;
    private long timeOffset;

    private UploadEventManager() {
    }

    public static synchronized UploadEventManager getInstance() {
        if (instance == null) {
            instance = new UploadEventManager();
        }
        return instance;
    }

    /** The server's time (ms) now; kept as an offset from the device clock. */
    public void setCalibrationTime(long serverTime) {
        timeOffset = serverTime - System.currentTimeMillis();
    }

    private TableUploadEventBean store(String eventId, Map<String, Object> data) {
        JSONObject event = new JSONObject();
        event.put("xwhat", eventId);
        event.put("xwhen", System.currentTimeMillis() + timeOffset);
        event.put("xcontext", data);
        TableUploadEventBean bean = new TableUploadEventBean();
        bean.setId(UUID.randomUUID().toString());
        bean.setEvent(event.toJSONString());
        try {
            bean.save();
        } catch (Exception e) {
            LogUtils.e(TAG, "store", e);
        }
        return bean;
    }

    public void trackCache(String eventId, Map<String, Object> data) {
        store(eventId, data);
    }

    public void track(String eventId, Map<String, Object> data) {
        store(eventId, data);
        // Dialogs call in on the main thread; the upload blocks, so it runs on the SDK's worker.
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                flushTrackCache();
            }
        });
    }

    /** Sends every kept event; returns how many the server took. */
    public synchronized int flushTrackCache() {
        final List<TableUploadEventBean> events;
        try {
            events = SQLite.select().from(TableUploadEventBean.class).queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "flushTrackCache", e);
            return 0;
        }
        if (events.isEmpty()) {
            return 0;
        }
        Context context = ContextManager.getContext();
        JSONObject body = new JSONObject();
        body.put("token", LoginManager.getToken());
        body.put("userId", PreferencesUtils.getString(context, "xwho", ""));
        JSONArray array = new JSONArray();
        for (TableUploadEventBean bean : events) {
            array.add(JSON.parseObject(bean.getEvent()));
        }
        body.put("events", array);
        final int[] sent = {0};
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + UPLOAD_URL, body.toJSONString(),
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject answer = JSON.parseObject(response);
                        if (answer != null && "0".equals(answer.getString("code"))) {
                            for (TableUploadEventBean bean : events) {
                                DaoManager.getInstance().deleteUploadEventItem(bean);
                            }
                            sent[0] = events.size();
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        LogUtils.e(TAG, "upload failed: " + errorMsg);
                    }
                });
        return sent[0];
    }
}
