package com.lornelia.base.util.new_;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;

/**
 * A small file-backed key-value store: one file per key under a directory, with a total size
 * limit (a write that would pass it is dropped).
 */
public class KeyValueStore {
    private final File mDir;
    private final long mMaxSize;
    private final Gson mGson = new Gson();

    private KeyValueStore(File dir, long maxSize) {
        mDir = dir;
        mMaxSize = maxSize;
    }

    public static KeyValueStore open(File dir, int version, long maxSize) {
        // Each version has its own subdirectory: a new version starts empty, and files of other
        // versions are not counted toward the limit.
        File d = new File(dir, "v" + version);
        d.mkdirs();
        return new KeyValueStore(d, maxSize);
    }

    private File file(String key) {
        try {
            // MD5 hex gives a fixed 32-character file name whatever characters the key holds. If
            // that fails, the decimal hashCode is used instead.
            byte[] h = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b & 0xff));
            return new File(mDir, sb.toString());
        } catch (Exception e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }

    /**
     * Lists and sums every file on each call, so a write costs one directory scan.
     */
    private long size() {
        long total = 0;
        File[] files = mDir.listFiles();
        if (files != null) for (File f : files) total += f.length();
        return total;
    }

    public synchronized String getString(String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            // Reads until the buffer is full or the stream ends; a shorter file decodes only the
            // bytes read.
            byte[] b = new byte[(int) f.length()];
            int off = 0;
            while (off < b.length) {
                int n = in.read(b, off, b.length - off);
                if (n < 0) break;
                off += n;
            }
            return new String(b, 0, off, "UTF-8");
        } catch (Exception e) {
            // A read error looks the same as a missing key.
            return null;
        }
    }

    public synchronized void putString(String key, String value) {
        // A null value removes the key.
        if (value == null) {
            remove(key);
            return;
        }
        File f = file(key);
        try {
            byte[] b = value.getBytes("UTF-8");
            // The key's old copy is not counted, as it is overwritten: limit 100, 90 used, old 30,
            // new 35 gives 95 and is written. A write over the limit is dropped silently and the
            // old value stays.
            if (size() - (f.isFile() ? f.length() : 0) + b.length > mMaxSize) return;
            mDir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(b);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Unparsable JSON reads as null. Uses a plain Gson, so the "" number handling of GsonHelper
     * does not apply here.
     */
    public <T> T getGson(String key, Type type) {
        String s = getString(key);
        if (s == null) return null;
        try {
            return mGson.fromJson(s, type);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> void putGson(String key, T data, TypeToken<T> typeToken) {
        putGson(key, data, typeToken.getType());
    }

    public <T> void putGson(String key, T data, Type type) {
        // Null data removes the key.
        putString(key, data == null ? null : mGson.toJson(data, type));
    }

    public synchronized boolean remove(String key) {
        // False when there was no file for the key.
        return file(key).delete();
    }

    public synchronized void delete() {
        File[] files = mDir.listFiles();
        // Only files go; the directory stays, so the store remains usable.
        if (files != null) for (File f : files) f.delete();
    }
}
