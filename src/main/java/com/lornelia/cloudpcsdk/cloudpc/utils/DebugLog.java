/*
 * Writes debug-level Android log lines whose tag names the calling class, method and line number,
 * found by indexing the current thread's stack trace. logDebug passes a fixed depth to print, and
 * print passes it to buildTag, which picks that frame. formatMessage turns null into "null", turns
 * an empty string into a fixed placeholder, and cuts text longer than 3000 characters.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.util.Log;

/**
 * <h>调试日志类 </h>
 */
public class DebugLog {
    /**
     * Only debugEnabled is checked before output (in print), so setting it false silences every
     * line this class writes.
     */
    private static boolean debugEnabled = true;
    private static boolean errorEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean traceEnabled = true;
    private static boolean warnEnabled = true;

    private static String buildTag(String tag, int dep) {
        // dep counts frames from the top of the trace, which begins with the stack-walking calls
        // and then buildTag, print and logDebug, so the same caller needs a different depth
        // depending on which entry point was used.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[dep];
        String callerClazzName = caller.getClassName();
        String tag2 = "%s.%s(L:%d)";
        if (tag == null) {
            tag = "DL_SDK";
        }
        return tag + ":" + String.format(tag2, new Object[]{callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1), caller.getMethodName(), Integer.valueOf(caller.getLineNumber())});
    }

    public static void logDebug(Object msg) {
        // Depth 5 skips the stack-walking frames plus buildTag, print and logDebug to reach the
        // code that called logDebug; calling print directly needs a depth one smaller.
        print(null, msg, 5);
    }

    public static void print(String tag, Object msg, int dep) {
        if (debugEnabled) {
            Log.d(buildTag(tag, dep), formatMessage(msg));
        }
    }

    private static String formatMessage(Object msg) {
        String message = msg == null ? "null" : msg.toString().equals("") ? "空字符" : msg.toString();
        if (message.length() > 3000) {
            return message.substring(0, 3000);
        }
        return message;
    }
}
