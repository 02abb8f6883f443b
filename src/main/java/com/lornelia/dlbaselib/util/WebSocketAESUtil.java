package com.lornelia.dlbaselib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The text encryption of the websocket frames: AES/ECB/PKCS5, Base64 text. The key is the
 * protocol's shared key (a placeholder, like the request salts).
 */
public class WebSocketAESUtil {
    public static final String KEY = "YOUR_WSS_AES_KEY";

    public static String encryptAES(String plain) {
        if (plain == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAES(String cipherText) {
        if (cipherText == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return new String(c.doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
