/*
 * Builds the strings that request signatures are computed over, and offers small string checks.
 * Both builders sort parameter keys, so the result does not depend on map iteration order.
 * buildSignString joins key=value pairs and appends a fixed salt; buildSignWithKey joins each key
 * and value with no separator and wraps the whole in the partner encryption key at both ends.
 * extractNumbers pulls decimals and whole numbers out of free text in order of position, blanking
 * each match with spaces so it is not counted twice.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;
import android.text.TextUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>签名类 </h1>
 */
public class SignUtils {
    private static String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * <h2>生成待签名字符串 </h2>
     */
    public static String buildSignString(Map<String, String> paramsMap) {
        String signString = "";
        if (paramsMap == null) {
            return "";
        }
        // An empty map gives just the salt.
        int size = paramsMap.size();
        String[] array = new String[size];
        paramsMap.keySet().toArray(array);
        Arrays.sort(array);
        for (int i = 0; i < size; i++) {
            String key = array[i];
            // Pairs are not separated: {b:2, a:1} gives "a=1b=2" before the salt is added.
            signString = signString + (key + "=" + paramsMap.get(key));
        }
        return signString + SIGN_SALT;
    }

    public static String buildSignWithKey(Map<String, String> paramsMap, Context context) {
        if (paramsMap == null) {
            return "";
        }
        String encryptionKey = PartnerDataStore.getEncryptionKey();
        // Without an encryption key no signing string is built, and the empty string is returned,
        // as it is for a null map.
        if (TextUtils.isEmpty(encryptionKey)) {
            return "";
        }
        int size = paramsMap.size();
        String[] keys = new String[size];
        paramsMap.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String key = keys[i];
            builder.append(key + paramsMap.get(key));
        }
        // append puts the key at the end and insert(0, ...) puts a copy at the front: key K with
        // {a:1} gives "Ka1K".
        builder.append(encryptionKey).insert(0, encryptionKey);
        return builder.toString();
    }

    public static boolean isValidJson(String json) {
        try {
            // Returns false whenever the parser throws, so malformed text gives false instead of
            // an exception.
            new JsonParser().parse(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <h2>判断字符串是否数字</h2>
     */
    public static boolean isDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // \d without Unicode flags matches only ASCII 0-9, so signs, decimal points and spaces
        // make this false; "007" is true.
        return str.matches("\\d+");
    }

    /**
     * <h2>截取字符串中的数字，以逗号分隔返回</h2>
     */
    public static String extractNumbers(String str) {
        String result = "";
        // Text with no digit at all returns the empty string without running either pass.
        if (Pattern.compile("(\\d+)").matcher(str).find()) {
            TreeMap<Integer, String> map = new TreeMap();
            String group;
            // Decimals are taken first so that their integer and fraction parts are not reported
            // as separate numbers.
            Matcher matcher = Pattern.compile("(\\d+\\.\\d+)").matcher(str);
            while (matcher.find()) {
                if (matcher.group(1) == null) {
                    group = "";
                } else {
                    group = matcher.group(1);
                }
                // The matcher keeps scanning the original text, but indexOf searches the blanked
                // copy. In "1.5 x 1.5" the second match therefore resolves to the second position,
                // because the first has been overwritten. Blanking keeps the length, so indexes
                // stay those of the original text.
                int indexOf = str.indexOf(group);
                String substring = str.substring(indexOf, group.length() + indexOf);
                map.put(Integer.valueOf(indexOf), substring);
                str = str.substring(0, indexOf) + blank(group.length()) + str.substring(indexOf + group.length());
            }
            // Second pass over the blanked text finds whole numbers; the decimals are now spaces
            // and cannot match again.
            matcher = Pattern.compile("(\\d+)").matcher(str);
            while (matcher.find()) {
                if (matcher.group(1) == null) {
                    group = "";
                } else {
                    group = matcher.group(1);
                }
                int indexOf = str.indexOf(group);
                // A digit run right after a dot is a fraction with no leading digits, such as the
                // 5 in ".5". It and its dot are blanked without being recorded.
                if (indexOf > 0 && String.valueOf(str.charAt(indexOf - 1)).equals(".")) {
                    str = str.substring(0, indexOf - 1) + blank(group.length() + 1) + str.substring(indexOf + group.length());
                } else {
                    String substring = str.substring(indexOf, group.length() + indexOf);
                    map.put(Integer.valueOf(indexOf), substring);
                    str = str.substring(0, indexOf) + blank(group.length()) + str.substring(indexOf + group.length());
                }
            }
            // TreeMap keys are start positions, so values come out in text order. For "v2.5 build
            // 10", the first pass records 2.5 at index 1 and the second records 10 at index 11,
            // giving "2.5,10".
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                result = result + entry.getValue() + ",";
            }
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns length spaces, used to overwrite a match without shifting any later index.
     */
    private static String blank(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, ' ');
        return new String(chars);
    }
}
