/*
 * Tells the hosting app about stream events by sending explicit broadcasts, each aimed by class
 * name at a receiver in the activity's own package and carrying the running GStreamApp's details.
 * Each method builds its own Intent and no state is shared. Except for the exception report, each
 * method sends nothing when the activity is finishing.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.games.analysis.DLAnalysisAgent;

public class BroadcastHelper {
    public static void doPostExceptionInfo(int code, GStreamApp gStreamApp, Activity activity, boolean isConnected) {
        // Codes 0 and 100 are not reported; any other code goes out together with the connected
        // flag, and a null app still sends, with an empty product code.
        if (code != 0 && code != 100) {
            Intent broadcastIntent = new Intent("com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO");
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", code);
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CONNECTED", isConnected);
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", gStreamApp == null ? "" : gStreamApp.getProductCode());
            
            // A ComponentName built from a Context takes that context's package, so only the named
            // receiver class in this app's package gets the intent.
            broadcastIntent.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
            activity.sendBroadcast(broadcastIntent);
        }
    }

    public static void doPostNetworkInfo(GStreamApp gStreamApp, Activity activity) {
        if (gStreamApp != null && activity != null && !activity.isFinishing()) {
            // Product type 1 logs event LJ_03 and any other type logs LJ_06 before the broadcast
            // is sent.
            if (gStreamApp.getProductType() == 1) {
                DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity,
                        "LJ_03");
            } else {
                DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity,
                        "LJ_06");
            }

            Intent broadcastIntent = new Intent("com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO");
            // Reuses the exception-report action with the fixed code 102, and sends no connected
            // flag.
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", 102);

            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", gStreamApp == null ? "" : gStreamApp.getProductCode());

            broadcastIntent.setComponent(new ComponentName(activity,
                    "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
            activity.sendBroadcast(broadcastIntent);
        }
    }

    public static void sendCloseGameSdkBroadcast(GStreamApp gStreamApp, Activity activity) {
        if (gStreamApp == null || activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Closing is announced only when the stored flag key_is_sdk is true, and it targets a
        // different receiver class than the other methods.
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false)) {
            if (gStreamApp != null) {
                Intent mI = new Intent("com.lornelia.gamestream.KEY_CLOSE_THE_GAME");
                mI.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", gStreamApp.getProductCode());

                mI.setComponent(new ComponentName(activity, "com.lornelia.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver"));
                activity.sendBroadcast(mI);
            }
        }
    }
    /**
     * 发送广告位的广播
     */
    public static void sendAdBroadcastToApp(GStreamApp gStreamApp, Activity activity) {
        if (gStreamApp != null && activity != null && !activity.isFinishing()) {
            // Passes the app's ad click URL, ad image URL and order id along with the quit-session
            // action.
            Intent broadcastIntent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");

            broadcastIntent.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", gStreamApp.getAdUrl());
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", gStreamApp.getAdPicUrl());
            broadcastIntent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", gStreamApp.getOrderId());

            activity.sendBroadcast(broadcastIntent);
        }
    }
}
