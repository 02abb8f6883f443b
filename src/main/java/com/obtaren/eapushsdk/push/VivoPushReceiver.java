package com.obtaren.eapushsdk.push;

import android.content.Context;
import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Vivo callbacks; only the registration id is acted on, clicks are ignored.
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d("registerPush", "VivoPushReceiver - onReceiveRegId :" + regId);
        // Uploaded under the platform name "vivo" with no check for a null or empty id.
        CommonUtil.uploadToken("vivo", regId);
    }
}
