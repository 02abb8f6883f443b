package com.privilin.hmcp.utils;

import android.text.TextUtils;

/** String helpers of the SDK. */
public class StringUtils {

    /** Removes tabs, carriage returns and line feeds, so a stack trace fits in one event value. */
    public static String replaceSpecialStr(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\t\r\n]", "");
    }

    /** Replaces tabs, carriage returns and line feeds with the given text. */
    public static String replaceSpecialStr(String str, String replacement) {
        if (str == null) {
            return "";
        }
        // replacement is a regex replacement string, so "$" and "\" in it are treated specially by
        // replaceAll.
        return str.replaceAll("[\t\r\n]", replacement);
    }

    /**
     * Fills the first placeholder of a server prompt text ("%s", or "{0}") with value, so a text
     * with two is filled by two calls; a text without placeholder is returned as it is.
     */
    public static String replaceString(String text, String value) {
        // Null or empty text gives "", never null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (value == null) {
            value = "";
        }
        // "%s" is tried first, so in a text holding both, "%s" is filled before "{0}".
        if (text.contains("%s")) {
            // quoteReplacement keeps "$" or "\" in value literal: "wait %s" with "$5" gives "wait
            // $5".
            return text.replaceFirst(java.util.regex.Pattern.quote("%s"), java.util.regex.Matcher.quoteReplacement(value));
        }
        if (text.contains("{0}")) {
            return text.replaceFirst(java.util.regex.Pattern.quote("{0}"), java.util.regex.Matcher.quoteReplacement(value));
        }
        return text;
    }
}
