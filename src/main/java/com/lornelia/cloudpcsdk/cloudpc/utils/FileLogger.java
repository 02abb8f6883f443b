/*
 * Appends text to a named file in the error-log directory, but only while LogUtil reports logging
 * enabled. The method is synchronized on the class, so concurrent calls append one after another.
 * Any failure is swallowed and reported by a single logcat line.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.util.Log;

import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;

import java.io.File;
import java.io.FileWriter;

public class FileLogger {
    /**
     * 写日志
     *
     * @param fileName 文件名
     * @param msg      附加内容
     */
    public synchronized static void writeLogFile(String fileName, String msg) {
        try {
            if (!LogUtil.isEnabled()) {
                return;
            }

            File mFile = new File(StoragePaths.getErrorLogDir(), fileName);
            if (!mFile.exists()) {
                mFile.createNewFile();
            }

            // The true argument opens the file in append mode, so each call adds to the end
            // instead of replacing earlier entries.
            FileWriter fw = new FileWriter(mFile.getAbsoluteFile(), true);
            fw.write(msg);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            Log.i("ming", "create logFile err");
        }
    }
}
