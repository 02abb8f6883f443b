package com.alrodex.cloudgaming.utils.obtaren;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkListener;

import java.util.Map;

/**
 * Hands the cloud-PC SDK's analytics events on to the app's Obtaren analytics.
 */
public class ObtarenEventListener implements DLCloudSdkListener {

    /**
     * The map is passed on as it is. ObtarenTracker turns null into an empty map.
     */
    @Override
    public void ObtarenTrack(Context context, String eventName, Map<String, Object> pro) {
        ObtarenTracker.track(context, eventName, pro);
    }
}
