/*
 * Computes MD5 digests of strings or byte arrays and renders them as lowercase hex, two characters
 * per byte.
 */
package com.lornelia.analytics.util;

import java.security.MessageDigest;

public class Md5Utils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed; adding 256 maps -1 to 255 so both digits index the table, giving
        // 15 and 15, "ff".
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static byte[] md5Bytes(String src) {
        // Encodes with the platform default charset.
        return digest(src.getBytes());
    }

    public static byte[] digest(byte[] bf) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bf);
            return md.digest();
        } catch (Exception e) {
            // Any failure yields null rather than an exception.
            return null;
        }
    }

    public static String md5Hex(String src) {
        return toHex(md5Bytes(src));
    }

    private static String toHex(byte[] bytes) {
        StringBuffer md5HexBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            md5HexBuffer.append(byteToHex(bytes[i]));
        }
        return md5HexBuffer.toString();
    }
}
