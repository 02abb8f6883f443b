// Stand-in for Meizu push (com.meizu.cloud.pushsdk.platform.message): a status result.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    public String code;
    public String message;
}
