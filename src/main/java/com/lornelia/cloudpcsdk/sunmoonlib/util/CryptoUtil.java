package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted local storage of the SDK: values are JSON, AES-encrypted with a key derived from the
 * store's name and kept as Base64 in a SharedPreferences file of that name.
 */
public class CryptoUtil {

    /**
     * The key is the first 16 bytes of SHA-256 over "dl_store_" plus the name. The same name
     * always gives the same key, so a store reads back what an earlier run wrote.
     */
    static byte[] key(String name) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("dl_store_" + name).getBytes("UTF-8"));
            byte[] k = new byte[16];
            // 16 of the 32 digest bytes make a 128-bit AES key.
            System.arraycopy(d, 0, k, 0, 16);
            return k;
        } catch (Exception e) {
            // Any failure still returns a 16-byte key, so callers never get null.
            return new byte[16];
        }
    }

    static String encrypt(byte[] key, String plain) {
        try {
            // Transformation and padding must match decrypt's exactly, or stored values stop
            // decoding.
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // NO_WRAP keeps the Base64 on one line, and decrypt decodes with the same flag.
            return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // A null result reaches putString, where SharedPreferences treats a null value as
            // removing the key.
            return null;
        }
    }

    static String decrypt(byte[] key, String cipherText) {
        // A value never stored, or removed, decodes to null.
        if (cipherText == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(c.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A named encrypted key-value store. */
    public static class PrefStore {
        /**
         * One store per name for the whole process, guarded by the synchronized getInstance.
         */
        private static final java.util.Map<String, PrefStore> INSTANCES = new java.util.HashMap<>();
        private final String mName;
        private final byte[] mKey;
        /**
         * Lets NaN and infinities be written; Gson would throw on them otherwise.
         */
        private final Gson mGson = new com.google.gson.GsonBuilder().serializeSpecialFloatingPointValues().create();

        private PrefStore(String name) {
            mName = name;
            mKey = key(name);
        }

        public static synchronized PrefStore getInstance(String name) {
            PrefStore s = INSTANCES.get(name);
            if (s == null) {
                s = new PrefStore(name);
                INSTANCES.put(name, s);
            }
            return s;
        }

        private SharedPreferences sp() {
            // Needs the context kept by Cache. Until that is set, every read and write throws
            // IllegalStateException.
            Context c = Cache.mContext;
            if (c == null) throw new IllegalStateException("Cache.init(context) was not called");
            // Each store name has its own file, so clear() empties only that store.
            return c.getSharedPreferences("dl_crypto_" + mName, Context.MODE_PRIVATE);
        }

        public void putString(String key, String value) {
            // A null value removes the key, so a later read gives null, the same as for a key
            // never stored.
            if (value == null) {
                remove(key);
                return;
            }
            // apply writes to disk in the background, but a read right after already sees the new
            // value in memory.
            sp().edit().putString(key, encrypt(mKey, value)).apply();
        }

        public String getString(String key) {
            // Null when the key is absent or decryption fails.
            return decrypt(mKey, sp().getString(key, null));
        }

        public void putObject(String key, Object value, Type type) {
            putString(key, value == null ? null : mGson.toJson(value, type));
        }

        public Object getObject(String key, Type type) {
            String json = getString(key);
            if (json == null) return null;
            try {
                return mGson.fromJson(json, type);
            } catch (Exception e) {
                return null;
            }
        }

        public void remove(String key) {
            sp().edit().remove(key).apply();
        }

        public void clear() {
            sp().edit().clear().apply();
        }
    }

    /** The store of the game lookups of a connection: games, services and the main game. */
    public static class PasswordCipher {
        private static PasswordCipher sInstance;
        private final PrefStore mStore;

        /**
         * Protected, so SpareCache can reuse these methods on a store with another name.
         */
        protected PasswordCipher(String name) {
            mStore = PrefStore.getInstance(name);
        }

        public static synchronized PasswordCipher getInstance(Context context) {
            // One instance per process, on the store named game_cache.
            if (sInstance == null) sInstance = new PasswordCipher("game_cache");
            return sInstance;
        }

        public void putGameInfoList(String gameId, List<GameInfo> list) {
            // Keys are prefixed per kind (games_, services_, main_), so the three lookups never
            // collide for the same id.
            mStore.putObject("games_" + gameId, list, new TypeToken<List<GameInfo>>() {}.getType());
        }

        /**
         * Gson builds the list from the same type token used to write it, so the cast matches what
         * putGameInfoList stored.
         */
        @SuppressWarnings("unchecked")
        public List<GameInfo> getGameInfoList(String gameId) {
            return (List<GameInfo>) mStore.getObject("games_" + gameId, new TypeToken<List<GameInfo>>() {}.getType());
        }

        public void putServiceDataList(String name, List<ServiceData> list) {
            mStore.putObject("services_" + name, list, new TypeToken<List<ServiceData>>() {}.getType());
        }

        @SuppressWarnings("unchecked")
        public List<ServiceData> getServiceDataList(String name) {
            return (List<ServiceData>) mStore.getObject("services_" + name, new TypeToken<List<ServiceData>>() {}.getType());
        }

        public void putMainGameInfo(String gamePid, ServiceData.MainGameInfo data) {
            mStore.putObject("main_" + gamePid, data, ServiceData.MainGameInfo.class);
        }

        public ServiceData.MainGameInfo getMainGameInfo(String gamePid) {
            return (ServiceData.MainGameInfo) mStore.getObject("main_" + gamePid, ServiceData.MainGameInfo.class);
        }
    }

    /** The spare copy of the game lists (kept when a connection falls back to a spare server). */
    public static class SpareCache extends PasswordCipher {
        private static SpareCache sSpare;

        private SpareCache() {
            super("game_cache_spare");
        }

        /**
         * Its own instance and its own file, so the spare copy never overwrites the main one.
         * Static methods are not overridden, so PasswordCipher.getInstance always returns the main
         * store.
         */
        public static synchronized SpareCache getInstance(Context context) {
            if (sSpare == null) sSpare = new SpareCache();
            return sSpare;
        }
    }
}
