/*
 * Returns the version code supplied by CommonUtils2 for the given context.
 */
package com.lornelia.analytics.util;

import android.content.Context;

public class SdkInfo {

    public static String sdkVersion;

    public static int getSdkVersion(Context context) {
        return CommonUtils2.getVersionCode(context);
    }
}
