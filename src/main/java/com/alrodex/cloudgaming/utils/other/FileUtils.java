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

    /**
     * Returns true if anything exists at the path afterwards, even a plain file.
     */
    public static boolean createDir(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2510, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.exists();
    }

    public static void deleteFile(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2511, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes direct children only; a non-empty subdirectory survives. The directory itself is
     * removed only when every child went and the flag is true. Returns true when nothing is left
     * to list, which also covers a missing or removed directory.
     */
    public static boolean clearDir(String str, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 2512, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int i = 0;
        // Every name ends with "", so this suffix selects all entries.
        List<File> files = listFiles2(str, "");
        for (File file : files) {
            file.delete();
            if (!file.exists()) {
                i++;
            }
        }
        if (i == files.size()) {
            File file2 = new File(str);
            if (file2.exists() && z) {
                file2.delete();
            }
        }
        return listFiles2(str, "").size() == 0;
    }

    /**
     * Not recursive. With a suffix, returns matching entries plus every directory; with null,
     * returns everything. A missing or non-directory path gives an empty list.
     */
    public static List<File> listFiles2(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2513, new Class[]{String.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        File[] listFiles = new File(str).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (str2 != null) {
                    if (file.getName().trim().endsWith(str2)) {
                        arrayList.add(file);
                    } else if (file.isDirectory()) {
                        arrayList.add(file);
                    }
                } else {
                    arrayList.add(file);
                }
            }
        }
        return arrayList;
    }

    /**
     * IOExceptions are printed and swallowed, so the caller gets no signal that the copy failed.
     */
    public static void copyFile(File file, File file2) {
        if (PatchProxy.proxy(new Object[]{file, file2}, null, changeQuickRedirect, true, 2514, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        FileChannel fileChannel = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel fileChannel2 = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(file2);
            fileChannel2 = fileInputStream.getChannel();
            fileChannel = fileOutputStream.getChannel();
            fileChannel2.transferTo(0L, fileChannel2.size(), fileChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
