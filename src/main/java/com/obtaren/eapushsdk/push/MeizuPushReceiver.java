package com.obtaren.eapushsdk.push;

import android.content.Context;
import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Meizu callbacks are mostly logged only; the push id is uploaded solely from onRegisterStatus,
 * not from onRegister.
 */
public class MeizuPushReceiver extends MzPushMessageReceiver {
    private final static String TAG = "registerPush";
    @Override
    public void onRegister(Context context, String s) {
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.e(TAG,"MeizuPushReceiver - onPushStatus");
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push id is uploaded regardless of registerStatus.code, so a failed registration may
        // pass an empty or null id.
        Log.e(TAG,"MeizuPushReceiver - onRegisterStatus ="+ registerStatus.code + "; regid = "+registerStatus.getPushId());
        CommonUtil.uploadToken("meizu", registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.e(TAG,"MeizuPushReceiver - onUnRegisterStatus");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.e(TAG,"MeizuPushReceiver - onSubTagsStatus");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.e(TAG,"MeizuPushReceiver - onSubAliasStatus");
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The super calls are kept so the Meizu base class still does its own notification
        // handling.
        super.onNotificationArrived(context, mzPushMessage);
        Log.e(TAG,"MeizuPushReceiver - onNotificationArrived");
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);
        Log.e(TAG,"MeizuPushReceiver - onNotificationClicked: mzPushMessage =" + mzPushMessage.toString());
    }
}
