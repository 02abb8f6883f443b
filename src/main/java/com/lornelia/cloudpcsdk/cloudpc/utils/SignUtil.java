package com.lornelia.cloudpcsdk.cloudpc.utils;

import java.security.MessageDigest;

/**
 * Request signatures of the SDK: each form is the lower-case hex MD5 digest of the text the
 * caller builds (SignUtils.buildSignString / buildSignWithKey already mix in the salt or key).
 */
public class SignUtil {
    public static String md5(String text) {
        // A null text hashes the same as an empty one.
        if (text == null) text = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Two lower-case hex digits per byte: the 16-byte digest gives 32 characters.
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // Empty when the digest cannot be computed.
            return "";
        }
    }

    /** User-Agent and general form signature. */
    public static String sign(String text) {
        return md5(text);
    }

    public static String encode(String text) {
        return md5(text);
    }

    public static String encodeAuth(String text) {
        return md5(text);
    }

    public static String encryptAuth(String text) {
        return md5(text);
    }

    public static String createAuth(String text) {
        return md5(text);
    }

    /** The auth of the SMS request: the digest of the digest. */
    public static String encodeNumber(String text) {
        return md5(md5(text));
    }

    /** The "sign" field built from buildSignWithKey. */
    public static String encodeSign(String text) {
        // The same digest in upper case.
        return md5(text).toUpperCase();
    }

    /** The partner token: appKey + partnerId + device id. */
    public static String encrypt(String text) {
        return md5(text);
    }

    public static String hashToken(String text) {
        return md5(text);
    }
}
