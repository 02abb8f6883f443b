package com.lornelia.dlbaselib.util;

import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests, and the AES text encryption of request fields and replies: AES/ECB/PKCS5, Base64 text,
 * under the MD5 digest of the key string.
 */
public class EncryptUtil {
    /** The one form field encryptParams sends: the encrypted JSON object of all the fields. */
    public static final String PARAM_DATA = "data";

    private static SecretKeySpec aesKey(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }

    /** Base64 of the AES encryption of the UTF-8 text; null when the text or key is null or it fails. */
    public static String encryptAES(String plain, String key) {
        if (plain == null || key == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of Base64 AES cipher text; null when it is not such text under this key. */
    public static String decryptAES(String cipherText, String key) {
        if (cipherText == null || key == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(c.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The form fields to send for the given plain fields (already signed): one field,
     * {@link #PARAM_DATA}, holding the AES encryption of their JSON object, the same shape as the
     * encrypted replies.
     */
    public static Map<String, String> encryptParams(Map<String, String> params, String key) {
        JSONObject json = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    json.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        } catch (Exception ignored) {
            // put only fails for a null key, which a HashMap entry of a request never has.
        }
        Map<String, String> out = new HashMap<>(2);
        String data = encryptAES(json.toString(), key);
        out.put(PARAM_DATA, data == null ? "" : data);
        return out;
    }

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
