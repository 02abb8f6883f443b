package com.obtaren.eapushsdk.push;

import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * Receives HMS callbacks; a new token is forwarded to the analytics side under the platform name
 * "huawei".
 */
public class HuaweiPushService extends HmsMessageService {
    private final static String TAG = "registerPush";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i(TAG, "HuaweiPushService - remoteMessage = "+ remoteMessage.getData());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.i(TAG, "HuaweiPushService - token = "+ s);
        // Upload goes through reflection, so it silently does nothing if the analytics module is
        // absent.
        CommonUtil.uploadToken("huawei", s);
    }
}
