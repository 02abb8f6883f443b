// Stand-in for ByteDance Hume's APK channel reader (com.bytedance.hume.readapk.HumeSDK):
// getChannel(context) gives the channel written into the APK, null when there is none, as in the
// builds here.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
