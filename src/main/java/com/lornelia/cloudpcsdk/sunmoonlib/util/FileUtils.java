package com.lornelia.cloudpcsdk.sunmoonlib.util;

import java.io.File;

/** File helpers. */
public class FileUtils {
    /** Makes the directory (and its parents) when it does not exist; true when it exists after. */
    public static boolean ensureDir(String path) {
        if (path == null) return false;
        File dir = new File(path);
        // isDirectory comes first so an existing directory counts as success; a plain file at the
        // path makes both checks fail.
        return dir.isDirectory() || dir.mkdirs();
    }
}
