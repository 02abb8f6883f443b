package com.lornelia.cloudpcsdk.sunmoonlib.util;

/** Short-named log calls of the older HTTP client; they follow LogUtil's switch. */
public class LogUtils {
    /**
     * Both calls write only while LogUtil's debug switch is on.
     */
    public static void d(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.info(tag, msg);
    }
}
