// Stand-in for the WebRTC wrapper's ExceptionUtils: the stack trace of a throwable as a string.
package org.webrtc.haima.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    public static String toString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
