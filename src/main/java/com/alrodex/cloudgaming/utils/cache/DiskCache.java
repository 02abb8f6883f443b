package com.alrodex.cloudgaming.utils.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A directory of small text entries, one file per key (named by the key's MD5). Objects are
 * stored as JSON. When the directory grows past maxSize bytes the oldest entries go first.
 */
public class DiskCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File directory;
    private final long maxSize;
    private final Gson gson = new Gson();

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** Opens (and creates) the cache directory; version is kept for the callers' sake. */
    public static DiskCache open(File directory, int version, int maxSize) {
        if (!directory.exists()) {
            // The mkdirs result is not checked. If it fails, later writes fail and are dropped
            // silently.
            directory.mkdirs();
        }
        return new DiskCache(directory, maxSize);
    }

    private File fileOf(String key) {
        try {
            // The hex MD5 makes any key a 32-char file name. Two keys share a file only if their
            // MD5s collide.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, sb.toString());
        } catch (Exception e) {
            // Fallback name from hashCode, which can be negative, as in "-123".
            return new File(directory, String.valueOf(key.hashCode()));
        }
    }

    public synchronized boolean contains(String key) {
        return key != null && fileOf(key).exists();
    }

    public synchronized String getString(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, matching how put writes it.
            return new String(out.toByteArray(), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not synchronized itself; the file read inside getString is.
     */
    public <T> T getObject(String key, Type type) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        if (key == null) {
            return;
        }
        File file = fileOf(key);
        // A null value removes the entry, so put(key, null) acts like remove.
        if (value == null) {
            file.delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF8));
        } catch (Exception e) {
            // A failed write returns before trim runs.
            return;
        }
        trim();
    }

    public <T> void put(String key, T obj, TypeToken<T> typeToken) {
        put(key, obj == null ? null : gson.toJson(obj, typeToken.getType()));
    }

    public <T> void put(String key, T obj, Type type) {
        put(key, obj == null ? null : gson.toJson(obj, type));
    }

    public synchronized void remove(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }

    /**
     * Runs only inside the synchronized put. It counts every file in the directory, not only cache
     * entries. Oldest by lastModified go first until the total is at most maxSize. For example,
     * 4.5 MB against 4 MB drops old files until 4 MB or less remains. The file just written is
     * newest and goes last; it goes too if it alone is over maxSize.
     */
    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * Nothing to release: each call opens and closes its own stream.
     */
    public void close() {
    }
}
