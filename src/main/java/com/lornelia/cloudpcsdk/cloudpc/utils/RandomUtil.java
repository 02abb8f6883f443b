package com.lornelia.cloudpcsdk.cloudpc.utils;

import java.security.SecureRandom;

/** Random letters and digits. */
public class RandomUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // 62 characters, each drawn uniformly; a length of 0 gives an empty string, a negative one
        // throws.
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
