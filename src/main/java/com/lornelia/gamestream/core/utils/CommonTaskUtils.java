package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lornelia.gamestream.core.config.GSIntent;
import com.lornelia.games.analysis.DLAnalysisAgent;

import java.util.HashMap;
import java.util.Map;

/** Tasks the stream screen hands to the host app. */
public class CommonTaskUtils {

    /**
     * Recharge: tracked with its source (5 settings menu, 9 ad) and asked of the host app's
     * receiver, which opens its recharge page.
     */
    public static void doRecharge(Activity activity, String source, String productCode) {
        // Tracking comes first, so the recharge entry is counted even when the activity is gone or
        // finishing and no broadcast is sent.
        doRechargeTrackOnly(source);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(GSIntent.KEY_RECHARGE_BROADCAST_ACTION);
        // A null product code is sent as an empty string, so the receiver always finds the extra.
        intent.putExtra(GSIntent.KEY_PRODUCT_CODE, productCode == null ? "" : productCode);
        // The explicit component delivers the broadcast only to the named receiver class in this
        // app's package.
        intent.setComponent(new ComponentName(activity, GSIntent.KEY_RECEIVE_BROADCAST_CLASS_NAME));
        activity.sendBroadcast(intent);
    }

    /** Only tracks a recharge from the given source (the page is opened elsewhere). */
    public static void doRechargeTrackOnly(String source) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("recharge_source", source);
        DLAnalysisAgent.getInstance().ObtarenTrack(null, "recharge_entry", map);
    }
}
