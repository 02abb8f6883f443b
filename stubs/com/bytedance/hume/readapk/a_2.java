// Stand-in for ByteDance Hume's APK channel reader (com.bytedance.hume.readapk, obfuscated class
// a_2 as the code calls it): e(context) gives the channel written into the APK, null when there is
// none, as in the builds here.
package com.bytedance.hume.readapk;

import android.content.Context;

public class a_2 {
    public static String e(Context context) {
        return null;
    }
}
