package com.obtaren.easdk.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableTriggerEventBean;
import com.obtaren.easdk.rules.RulesManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trigger rules: downloaded from "/push/sdk/trigger/list" into TableTriggerEventBean; each event
 * the app records is matched against the active ones, and a match is reported as "$trigger".
 */
public class TriggerEventManager extends BaseManager {
    public static final String LIST_URL = "/push/sdk/trigger/list";
    private static final String TAG = "TriggerEventManager";

    public void init() {
        LogUtils.i(TAG, "init");
    }

    public void downloadEventList() {
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + LIST_URL, getPostData(),
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject answer = JSON.parseObject(response);
                            if (!"0".equals(answer.getString("code"))) {
                                LogUtils.e(TAG, "trigger list refused: " + answer.getString("message"));
                                return;
                            }
                            JSONArray data = answer.getJSONArray("data");
                            List<TableTriggerEventBean> list = new ArrayList<>();
                            for (int i = 0; data != null && i < data.size(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                TableTriggerEventBean bean = new TableTriggerEventBean();
                                // Built field by field because "event" may arrive as a string or
                                // as an object. An object is serialized, so the column always
                                // holds text.
                                bean.setId(o.getString("id"));
                                Object event = o.get("event");
                                bean.setEvent(event instanceof String ? (String) event : JSON.toJSONString(event));
                                bean.setStartTime(o.getString("startTime"));
                                bean.setEndTime(o.getString("endTime"));
                                list.add(bean);
                            }
                            DaoManager.getInstance().insertTriggerEventLists(list);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "downloadEventList", e);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        LogUtils.e(TAG, "downloadEventList failed: " + errorMsg);
                    }
                });
    }

    public void clearEventList() {
        DaoManager.getInstance().deleteTriggerEventLists();
    }

    /** Matches one recorded event (the agent's JSON) against the active triggers. */
    public void notifyEvent(String event) {
        EventBean eventBean;
        try {
            eventBean = JSON.parseObject(event, EventBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "notifyEvent", e);
            return;
        }
        List<TableTriggerEventBean> triggers = DaoManager.getInstance().queryTriggerEventLists();
        if (triggers == null) {
            return;
        }
        for (TableTriggerEventBean trigger : triggers) {
            // Inactive triggers are skipped before their rule is parsed.
            if (!checkActivityTime(trigger.getStartTime(), trigger.getEndTime())) {
                continue;
            }
            try {
                // A broken rule is logged and only that trigger is skipped.
                EventRuleBean rule = JSON.parseObject(trigger.getEvent(), EventRuleBean.class);
                if (RulesManager.matchEvent(eventBean, rule)) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("triggerId", trigger.getId());
                    data.put("event", eventBean.getXwhat());
                    // Each matching trigger tracks its own "$trigger", and each track starts a
                    // flush.
                    UploadEventManager.getInstance().track("$trigger", data);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "trigger " + trigger.getId(), e);
            }
        }
    }
}
