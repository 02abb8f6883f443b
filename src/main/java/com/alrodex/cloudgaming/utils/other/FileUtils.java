/*
 * Static file-system helpers that report results through return values and print or ignore errors
 * rather than throwing. clearDir enumerates a directory through listFiles, deletes each entry, and
 * lists again to report whether it is now empty. Each method first lets PatchProxy supply its
 * result.
 */
package com.alrodex.cloudgaming.utils.other;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean createDir(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2510, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // True whenever the path exists afterwards, including when it already existed, even as a
        // regular file.
        return file.exists();
    }

    /**
     * A missing path is left alone; the delete result is not reported.
     */
    public static void deleteFile(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2511, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes every direct entry of dirPath, removes dirPath itself only if all entries went and
     * deleteDir is true, and returns whether a fresh listing is empty.
     */
    public static boolean clearDir(String dirPath, boolean deleteDir) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dirPath, new Byte(deleteDir ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 2512, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int deletedCount = 0;
        // An empty suffix matches every name, so all entries are listed.
        List<File> files = listFiles(dirPath, "");
        for (File file : files) {
            file.delete();
            // Success is judged by whether the file still exists, since File.delete's return value
            // is ignored; a non-empty subdirectory stays.
            if (!file.exists()) {
                deletedCount++;
            }
        }
        if (deletedCount == files.size()) {
            File dir = new File(dirPath);
            if (dir.exists() && deleteDir) {
                dir.delete();
            }
        }
        // A missing dirPath lists as empty, so after the directory itself is removed this still
        // returns true.
        return listFiles(dirPath, "").size() == 0;
    }

    /**
     * With a null suffix every entry is returned; otherwise entries whose trimmed name ends with
     * suffix, plus every directory.
     */
    public static List<File> listFiles(String dirPath, String suffix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dirPath, suffix}, null, changeQuickRedirect, true, 2513, new Class[]{String.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList result = new ArrayList();
        // listFiles gives null for a missing path or a non-directory, which becomes an empty
        // result list.
        File[] listFiles = new File(dirPath).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (suffix != null) {
                    // With ".apk", "game.apk" is kept, "notes.txt" is dropped and a folder named
                    // "cache" is kept because it is a directory.
                    if (file.getName().trim().endsWith(suffix)) {
                        result.add(file);
                    } else if (file.isDirectory()) {
                        result.add(file);
                    }
                } else {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * Copies source over target's content; an IOException is printed and the method returns
     * normally, possibly leaving target partly written.
     */
    public static void copyFile(File source, File target) {
        if (PatchProxy.proxy(new Object[]{source, target}, null, changeQuickRedirect, true, 2514, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        FileChannel targetChannel = null;
        FileInputStream input = null;
        FileOutputStream output = null;
        FileChannel sourceChannel = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            sourceChannel = input.getChannel();
            targetChannel = output.getChannel();
            // Requests the whole source, from offset 0 for sourceChannel.size() bytes, in one
            // channel transfer.
            sourceChannel.transferTo(0L, sourceChannel.size(), targetChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes streams and channels in sequence; an exception from one close skips the later
            // closes and is only printed.
            try {
                if (input != null) {
                    input.close();
                }
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (output != null) {
                    output.close();
                }
                if (targetChannel != null) {
                    targetChannel.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
    }
}
