package com.alrodex.cloudgaming.utils.MD5;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The digests the backend signs requests with (lower-case hex MD5), and the AES decryption of
 * the service-state answer, whose data the server sends as Base64 of AES/ECB/PKCS5 with the MD5
 * of the shared key as the 128-bit key.
 */
public class Md5Util {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String md5(String text) {
        // A null text is hashed as the empty string.
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff stops negative bytes from sign-extending, and %02x keeps the leading zero
                // (0x0a becomes "0a"). The result is always 32 chars.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure gives "", not null.
            return "";
        }
    }

    public static String encode(String text) {
        return md5(text);
    }

    public static String sign(String text) {
        return md5(text);
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    /** MD5 of the text followed by the secret. */
    public static String encrypt(String text, String secret) {
        // Joined with no separator, text first: ("a", "b") hashes "ab".
        return md5(text + secret);
    }

    /** Passwords leave the device only as their MD5. */
    public static String encryptPwd(String password) {
        return md5(password);
    }

    public static String encodePassword(String password) {
        return md5(password);
    }

    /** Decrypts Base64 AES/ECB/PKCS5 text with the MD5 of key; null when it can't be read. */
    public static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            // MD5 gives 16 bytes, exactly an AES-128 key. A null key throws here and ends as null.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // Bad Base64, wrong key or bad padding all land in the catch and give null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
