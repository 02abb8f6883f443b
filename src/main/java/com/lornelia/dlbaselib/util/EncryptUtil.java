package com.lornelia.dlbaselib.util;

import java.security.MessageDigest;

/** Digests. */
public class EncryptUtil {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String MD5(String text) {
        if (text == null) text = "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
