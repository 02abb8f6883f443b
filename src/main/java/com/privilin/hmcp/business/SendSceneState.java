package com.privilin.hmcp.business;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.R;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.utils.CountlyUtil;

/** Scene messages (HmcpPlayerListener.onSceneChanged) for the stages of a start-up. */
public class SendSceneState {

    /**
     * Nothing is sent without a listener or a context. The scene id is the text of the string
     * resource, and extra travels as a JSON string inside the message.
     */
    private static void send(Context context, HmcpPlayerListener listener, int sceneId, JSONObject extra) {
        if (listener == null || context == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put(context.getString(R.string.privilin_hmcp_scene_id), context.getString(sceneId));
        // fastjson leaves null values out by default, so without extra the key is absent.
        object.put(context.getString(R.string.privilin_hmcp_scene_extra_info), extra == null ? null : extra.toJSONString());
        listener.onSceneChanged(object.toJSONString());
    }

    public static void firstFrameArrival(Context context, HmcpPlayerListener listener) {
        send(context, listener, R.string.privilin_hmcp_scene_first_frame, null);
    }

    public static void startPlayingTitles(Context context, HmcpPlayerListener listener) {
        send(context, listener, R.string.privilin_hmcp_scene_start, null);
    }

    public static void speedTestStart(Context context, HmcpPlayerListener listener) {
        send(context, listener, R.string.privilin_hmcp_scene_speed_test, null);
    }

    /**
     * The measured speed goes in the extra info under "speed".
     */
    public static void speedTestCompleted(Context context, HmcpPlayerListener listener, float speed) {
        JSONObject extra = new JSONObject();
        extra.put("speed", speed);
        send(context, listener, R.string.privilin_hmcp_scene_speed_result, extra);
    }

    /**
     * Scene of a queue position update (operation 1 in the RTC view).
     */
    public static void startWait(Context context, HmcpPlayerListener listener) {
        send(context, listener, R.string.privilin_hmcp_scene_wait, null);
    }

    /**
     * Scene of operation 6, where the instance must be queued for.
     */
    public static void needWait(Context context, HmcpPlayerListener listener) {
        send(context, listener, R.string.privilin_hmcp_scene_mait, null);
    }

    /** Network kind changed: the listener hears it, and the change is recorded. */
    public static void networkCuts(HmcpPlayerListener listener, NetWorkState state) {
        // Recorded even when there is no listener.
        CountlyUtil.recordEvent("12060", String.valueOf(state));
        if (listener != null) {
            listener.onNetworkChanged(state);
        }
    }
}
