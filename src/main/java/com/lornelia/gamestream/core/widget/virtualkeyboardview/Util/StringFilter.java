/*
 * Returns a string unchanged if it holds only ASCII letters, digits, spaces and U+4E00 to U+9FA5
 * ideographs, otherwise drops just its last character, so "a!bc" becomes "a!b"; null or empty
 * input gives "".
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import java.util.regex.PatternSyntaxException;

public class StringFilter {
    public static String stringFilter(String str) throws PatternSyntaxException {
        String newString = "";
        if (str != null) {
            String regEx = "[0-9a-zA-Z\\u4E00-\\u9FA5 ]+";
            if (str.matches(regEx)) {
                newString =  str;
            } else if (str.length() > 0) {
                newString = str.substring(0, str.length() - 1);
            }

        }
        return newString;
    }
}
