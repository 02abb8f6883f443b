// Stand-in for the Umeng share SDK's context helper: the running application's package name.
package com.umeng.socialize.utils;

import android.app.Application;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? "" : app.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }
}
