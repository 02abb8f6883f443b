package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the game-account passwords the server sends with a connection: Base64 of AES/ECB,
 * keyed by the digest of the secret's type name. Text that is not such a cipher is returned as it
 * came (a plain password).
 */
public class PasswordCipher {
    private static PasswordCipher sInstance;

    public static synchronized PasswordCipher getInstance(Context context) {
        if (sInstance == null) sInstance = new PasswordCipher();
        return sInstance;
    }

    static byte[] keyFor(String type) throws Exception {
        return MessageDigest.getInstance("MD5").digest(type.getBytes("UTF-8"));
    }

    public String encrypt(String plain, String type) {
        if (plain == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyFor(type), "AES"));
            return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return plain;
        }
    }

    public String decrypt(String cipherText, String type) {
        if (TextUtils.isEmpty(cipherText)) return cipherText;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyFor(type), "AES"));
            return new String(c.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return cipherText;
        }
    }
}
