package org.webrtc.privilin.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stack trace of a throwable as one string, for the SDK's logs. */
public class ExceptionUtils {
    public static String toString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        // The text spans many lines and includes the cause chain as printStackTrace prints it;
        // StringUtils.replaceSpecialStr can flatten it into one line.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
