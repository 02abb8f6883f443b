/*
 * Handles the cloud PC SDK's connection and queue callbacks. A connect result makes the
 * GameConnector singleton query that product's status, and a finished queue destroys both floating
 * managers and resets queueCount. The queue-state and close-page callbacks do nothing.
 */
package com.alrodex.cloudgaming.connect;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnServiceConnectListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.widget.floatball.FloatHMYMananer;
import com.alrodex.cloudgaming.widget.floatball.FloatQueueMananer;

public class QueueConnectListener implements OnServiceConnectListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private QueueInfoData queueInfo;
    private int queueCount = 0;
    private String serviceTag = "";


    @Override
    public void onQueueStateResult(Context context, QueueInfoData queueInfo) {
    }

    @Override
    public void onCloseWaitPage() {
    }

    @Override
    public void onServiceConnectResult(final Context context, boolean success, String productCode) {
        // If a loaded Robust patch handles this call, isSupported is true and the body is skipped;
        // the boolean is boxed as Byte 1 or 0 to fit the argument array.
        if (PatchProxy.proxy(new Object[]{context, new Byte(success ? (byte) 1 : (byte) 0), productCode}, this, changeQuickRedirect, false, 192, new Class[]{Context.class,
                boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        GameConnector.getInstance(context).queryProductStatus(productCode);
    }

    @Override
    public void onQueueFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both destroys share one try, so an exception from the first skips the second; queueCount
        // is reset after the catch either way.
        try {
            if (FloatQueueMananer.getInstance() != null) {
                FloatQueueMananer.getInstance().destroy();
            }
            if (FloatHMYMananer.getInstance() != null) {
                FloatHMYMananer.getInstance().destroy();
            }
        } catch (Exception e) {
            Log.d("lmmqueue", e.toString());
        }
        queueCount = 0;
    }
}
