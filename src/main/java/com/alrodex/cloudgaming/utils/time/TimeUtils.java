package com.alrodex.cloudgaming.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a server time (Unix seconds or milliseconds, as text) with a date pattern; text that
 * is not a number comes back as it is.
 */
public class TimeUtils {

    public static String format(String pattern, String time) {
        // null gives "" rather than throwing.
        if (time == null) {
            return "";
        }
        try {
            long value = Long.parseLong(time.trim());
            // Below 10^11 the value is read as seconds: 1700000000 becomes 1700000000000 ms.
            // Millisecond times from about three years after the epoch on are at least 10^11 and
            // are left as they are.
            if (value < 100000000000L) {
                value *= 1000L;
            }
            // Locale.CHINA fixes month and day names. The time zone is the device's default.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(value));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
