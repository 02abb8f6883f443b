package com.lornelia.analytics.util;

import android.content.Context;
import android.util.Base64;

import com.lornelia.analytics.app.AppContext;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Null check, and the encryption of stored event records: AES/CBC with a random key made once per
 * install and kept in the analytics preferences; the IV is put in front of the ciphertext and the
 * whole is Base64.
 */
public final class CommonUtils {
    private static final String KEY_STORE_KEY = "store_key";

    private CommonUtils() {
    }

    public static boolean isNull(Object o) {
        // Only the empty string counts as null. A string such as " " does not.
        return o == null || (o instanceof String && ((String) o).length() == 0);
    }

    private static byte[] storeKey() {
        Context context = AppContext.getContext();
        String key = Preferences.getString(context, KEY_STORE_KEY, "");
        if (key == null || key.isEmpty()) {
            // 16 random bytes, an AES-128 key, created on first use.
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            key = Base64.encodeToString(raw, Base64.NO_WRAP);
            // Stored once, so later calls decode the same key and earlier records still decrypt.
            // Losing it makes them unreadable.
            Preferences.putString(context, KEY_STORE_KEY, key);
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV for each record makes equal plaintexts encrypt differently.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(storeKey(), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
            // Layout is the 16-byte IV followed by the ciphertext. A 20-byte plaintext pads to 32,
            // giving 48 bytes and 64 Base64 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including null input, returns null instead of throwing.
            return null;
        }
    }

    public static String decrypt(String stored) {
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are the IV, matching what encrypt writes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(storeKey(), "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
        } catch (Exception e) {
            // Input shorter than 16 bytes, a different key or bad padding all return null.
            return null;
        }
    }
}
