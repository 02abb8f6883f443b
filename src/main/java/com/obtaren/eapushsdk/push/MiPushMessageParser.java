package com.obtaren.eapushsdk.push;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

/**
 * Reads the Xiaomi message that the Xiaomi SDK puts into an Intent under "key_message".
 */
public class MiPushMessageParser {
    private MiPushMessage msgContent;

    /**
     * Returns true only when the intent is non-null and carries a MiPushMessage; the field keeps
     * the last value read.
     */
    public boolean parserMessage(Intent intent){
        if (intent!=null){
            msgContent = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (msgContent!=null) return true;
        }
        return false;
    }

    /**
     * Call only after parserMessage returned true, otherwise msgContent is null and this throws.
     */
    public Map<String,String> getExtra(){
        return msgContent.getExtra();
    }
}
