package com.alrodex.cloudgaming.utils.MD5;

import java.security.SecureRandom;

/**
 * Random letters and digits for the nonce each signed request carries.
 */
public class NonceGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each char is picked uniformly from 62 letters and digits. Length 0 gives "", and a
            // negative length throws in the StringBuilder constructor.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String generate(int length) {
        return randomString(length);
    }

    public static String generateNonce(int length) {
        return randomString(length);
    }
}
