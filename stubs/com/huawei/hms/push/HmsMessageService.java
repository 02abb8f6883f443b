// Stand-in for Huawei HMS push (com.huawei.hms.push): the service the vendor's push delivers
// tokens and messages to. Nothing here talks to a push server.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
