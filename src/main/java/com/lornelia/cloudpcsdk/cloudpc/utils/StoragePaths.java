/*
 * Builds fixed directory paths under a cloudpc folder at the external storage root; the paths are
 * computed once, when the class loads. getErrorLogDir asks FileUtils to ensure the error-log
 * folder exists before returning its path, which ends in a separator.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.os.Environment;

import com.lornelia.cloudpcsdk.sunmoonlib.util.FileUtils;

import java.io.File;

/**
 * <h1>存储路径类 </h1>
 */
public class StoragePaths {
    private static final String ROOT_DIR = (Environment.getExternalStorageDirectory() + File.separator + "cloudpc" + File.separator);
    private static final String DOWNLOAD_DIR = (ROOT_DIR + "download" + File.separator);
    private static final String ERROR_LOG_DIR = (ROOT_DIR + "errorLog" + File.separator);
    private static final String IMG_DIR = (ROOT_DIR + "img" + File.separator);

    public static String getErrorLogDir() {
        FileUtils.ensureDir(ERROR_LOG_DIR);
        return ERROR_LOG_DIR;
    }
}
