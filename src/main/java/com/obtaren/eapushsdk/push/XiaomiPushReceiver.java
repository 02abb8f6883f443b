package com.obtaren.eapushsdk.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Xiaomi callbacks are logged; the registration id is uploaded only from onCommandResult.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {
    private final static String TAG = "registerPush";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        // Logging only; the token upload happens in onCommandResult, so moving it here would
        // upload twice.
        Log.v(TAG, "XiaomiPushReceiver - onReceiveRegisterResult is called. " + commandMessage.toString());
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // "hh" is the 12-hour clock with no AM/PM marker, so 01:00 and 13:00 print the same.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.e(TAG, "XiaomiPushReceiver - onNotificationMessageClicked is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "XiaomiPushReceiver - onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        Log.v(TAG, "XiaomiPushReceiver - onCommandResult is called. " + commandMessage.toString());
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // The first command argument holds the value of interest; null when there are no
        // arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; only then is the id uploaded under "xiaomi".
            if (commandMessage.getResultCode() == 0L) {
                Log.i(TAG, "XiaomiPushReceiver - regID = " + cmdArg1);
                CommonUtil.uploadToken("xiaomi", cmdArg1);
            } else {
                Log.e(TAG, "XiaomiPushReceiver - reg push id failed :" + commandMessage.getResultCode());
            }
        }

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "XiaomiPushReceiver - onReceivePassThroughMessage is called. " + message.toString());
    }

    /**
     * Joins with spaces and a leading space, e.g. {"a","b"} gives " a b ". A null array throws.
     */
    public String arrayToString(String[] array) {
        int size = array.length;
        String result = " ";
        for (int i = 0; i < size; ++i) {
            result = result + array[i] + " ";
        }
        return result;
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.e(TAG, "XiaomiPushReceiver - onRequirePermissions is called. need permission" + arrayToString(permissions));
    }
}
