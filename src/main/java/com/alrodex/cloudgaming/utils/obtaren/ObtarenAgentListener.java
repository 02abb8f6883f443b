package com.alrodex.cloudgaming.utils.obtaren;

import android.content.Context;

import com.lornelia.games.analysis.DLAnalysisListener;
import com.obtaren.ObtarenAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the game SDK's analytics (DLAnalysisAgent) and hands the events and profile
 * properties to the app's Obtaren analytics.
 */
public class ObtarenAgentListener implements DLAnalysisListener {

    /**
     * Copies into a fresh map so the SDK's Map<String, ?> fits the tracker's Map<String, Object>.
     * A null map goes on as an empty one.
     */
    public void ObtarenTrack(Context context, String event, Map<String, ?> properties) {
        Map<String, Object> copy = new HashMap<>();
        if (properties != null) {
            copy.putAll(properties);
        }
        ObtarenTracker.track(context, event, copy);
    }

    public void ObtarenProfileSet(Context context, Map<String, ?> properties) {
        if (properties == null) {
            return;
        }
        // Each property is set on its own with its value as text. A null value becomes "null".
        for (Map.Entry<String, ?> entry : properties.entrySet()) {
            ObtarenAgent.profileSet(context, entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public void UMMobclickAgentOnEvent(Context context, String eventId) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId);
    }

    public void ObtarenFlush(Context context) {
    }
}
