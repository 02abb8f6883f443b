/*
 * Produces a device identifier. getDeviceId returns the MD5 of ANDROID_ID joined with the build
 * serial. If that throws, it falls back to init, which reads a saved UUID from a private app file.
 * When no full ID can be read, init creates a new one and saves it. init then keeps the MD5 of
 * that ID in static uniqueId. All state is static, so getUniqueId returns null until init has run
 * once.
 */
package com.lornelia.gamestream.core.computers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

/**
 *@描述: 生成/读取UID
 */
public class IdentityManager {
    private static final int UID_SIZE_IN_BYTES = 18;
    private static final String UNIQUE_ID_FILE_NAME = "uniqued";
    /**
     * Starts true and is only ever set to false, by init when it had to generate a new ID; nothing
     * here sets it back.
     */
    public static boolean hasUniqueId = true;

    public IdentityManager() {

    }

    private static String uniqueId;

    private static String generateNewUniqueId(Context context) {
        GSLog.info("Generating new UID");

        // A random UUID string is 36 characters long, matching the 36-character buffer in
        // loadUniqueId, so a fully written ID reads back whole.
        String uid = UUID.randomUUID().toString();
        OutputStreamWriter outputWriter = null;
        try {
            // MODE_PRIVATE replaces any earlier file, such as a truncated one, with the new ID.
            outputWriter = new OutputStreamWriter(context.openFileOutput(UNIQUE_ID_FILE_NAME, Context.MODE_PRIVATE));
            outputWriter.write(uid);
            GSLog.info("UID written to disk");
        } catch (IOException e) {
            GSLog.severe("Error while writing UID file");
            e.printStackTrace();
            // The ID is still returned after a write failure: this process uses it, but the next
            // init finds no readable file and makes a different one.
            return uid;
        } finally {
            if (outputWriter != null) {
                try {
                    outputWriter.close();
                } catch (IOException e2) {
                    GSLog.warning("generateNewUniqueId e: " + e2.getMessage());
                }
            }
        }

        return uid;
    }

    public static String getDeviceId(Context context) {
        try {
            return EncryptUtil.MD5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL);
        } catch (Exception e) {
            // The fallback calls init on every failing call, so the file is read again each time.
            init(context);
            return getUniqueId();
        }
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    public static void init(Context context) {
        uniqueId = loadUniqueId(context);
        if (uniqueId == null) {
            uniqueId = generateNewUniqueId(context);
            hasUniqueId = false;
        }
        GSLog.info("UID is now: " + uniqueId);
        // What getUniqueId returns is this hash, never the raw UUID.
        uniqueId = EncryptUtil.MD5(uniqueId);
        GSLog.info("MD5 UID is now: " + uniqueId);
    }

    private static String loadUniqueId(Context context) {
        InputStreamReader inputReader = null;
        // UID 以十六进制字符保存，每字节两个字符
        char[] data = new char[UID_SIZE_IN_BYTES * 2];

        GSLog.info("Reading UID from disk");

        try {
            inputReader = new InputStreamReader(context.openFileInput(UNIQUE_ID_FILE_NAME));
            // If a single read returns fewer than 36 characters, for example from a file cut off
            // mid-write, the ID is treated as missing, and init then generates a new one.
            if (inputReader.read(data) != data.length) {
                GSLog.severe("UID file data is truncated");
                return null;
            } else {
                return new String(data);
            }
        } catch (FileNotFoundException e) {
            GSLog.info("No UID file found");
            return null;
        } catch (IOException e) {
            GSLog.severe("Error while reading UID file");
            e.printStackTrace();
            return null;
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e2) {
                    GSLog.warning("loadUniqueId e: " + e2.getMessage());
                }
            }
        }
    }
}
