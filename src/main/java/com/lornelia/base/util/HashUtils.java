/*
 * Computes a file's MD5 digest and renders it as uppercase hex. getFileMD5 maps the whole file
 * read-only into memory, feeds that mapping to MessageDigest and passes the 16-byte result to
 * bytes2Hex.
 */
package com.lornelia.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255, and a single digit is padded
            // with a leading zero, e.g. byte 10 gives "a" then "0a", and byte -1 gives "ff".
            tmp = Integer.toHexString(bts[i] & 0xFF);
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des.toUpperCase();
    }

    public static String getFileMD5(File file) {
        // An empty string is returned both for a missing file and after any read or digest error,
        // so callers should treat "" as having no hash.
        if (!file.exists()) {
            return "";
        }
        String des = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY,
                    0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            des = bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return des;
    }
}
