/*
 * Appends log lines to one file per day under mSaveLogPath, with v/d/i/w/e wrappers tagging each
 * line with a single level letter. Nothing is written while mSaveLogPath is null, which is its
 * initial value, and initLog does not set it. Each call opens the file in append mode, writes one
 * line, flushes and closes, so no stream is held between calls.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {

    private final static char VERBOSE = 'v';

    private final static char DEBUG = 'd';

    private final static char INFO = 'i';

    private final static char WARN = 'w';

    private final static char ERROR = 'e';

    /** 是否开启日志输出 */
    private static final boolean isEnableLog = false;

    /**
     * Public and writable from outside; it stays null unless assigned elsewhere, and while null
     * every write is skipped.
     */
    public static String mSaveLogPath;

    /**
     * Formats only the day, so all calls on one day append to the same file.
     */
    public static DateFormat mDateFomat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);;

    /**
     * Created once when the class loads, so every line's date prefix shows that load day rather
     * than the day of the call.
     */
    private static Date mDate = new Date();

    /**
     * 初始化本地日志保存地址（当前未启用，不做任何操作）
     */
    public static void initLog(Context context) {
    }

    /**
     * 描述:返回/内存管理/,如果外部存储怎返回外部，否则返回内部文件夹 返回值: String
     */
    private static String getFilePath(Context context) {
        String filePath;
        // Uses the shared external storage root when it is mounted or not removable; otherwise
        // falls back to the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            filePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            filePath = context.getFilesDir().getPath();
        }
        return filePath;
    }

    public static void v(String tag, String msg) {
        writeToLog(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToLog(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToLog(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToLog(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToLog(ERROR, tag, msg);
    }

    /**
     * 写日志到文件中
     */
    private static void writeToLog(char type, String tag, String msg) {
        // Returns before any file work when no directory has been assigned.
        if (mSaveLogPath == null) {
            return;
        }

        FileOutputStream fos = null;
        BufferedWriter bw = null;
        File dirfile = null;
        // Example: mSaveLogPath "/data/logs" gives "/data/logs/DLlog_<day>.log", with <day> taken
        // from the current date.
        String name = mSaveLogPath + File.separator + "DLlog_"
                + mDateFomat.format(new Date()) + ".log";
        // A call d("Net", "ok") produces the line "<load day> d Net ok" followed by a newline.
        String str = mDateFomat.format(mDate) + " " + type + " " + tag + " "
                + msg + "\n";
        try {
            dirfile = new File(mSaveLogPath);
            if (!dirfile.exists()) {
                // Creates the directory tree on first use; mkdirs' result is not checked, so a
                // failure surfaces as the FileNotFoundException below.
                dirfile.mkdirs();
            }
            // true opens in append mode, so earlier lines in the day's file are kept.
            fos = new FileOutputStream(name, true);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(str);
            bw.flush();
     
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both closes run in finally and catch their own IOException, so a failed write still
            // releases the stream and no exception reaches the caller.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
