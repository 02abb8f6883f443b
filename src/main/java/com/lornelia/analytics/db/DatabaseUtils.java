/*
 * Helpers for the analytics database: deleting a file by path, and checking through sqlite_master
 * whether the dl_analysis table exists.
 */
package com.lornelia.analytics.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelia.analytics.util.CommonUtils;

import java.io.File;

public class DatabaseUtils {

    /**
     * Does nothing for a null name or a path with no file; the result of delete is ignored.
     */
    public static void deleteFile(String fileName) {
        if (CommonUtils.isNull((Object) fileName)) {
            return;
        }

        File file = new File(fileName);
        if (CommonUtils.isNull(file)) {
            return;
        }

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 判断表是否存在
     */
    public static boolean tableExists(SQLiteDatabase db) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // The name in the create statement carries padding spaces that SQLite does not store,
            // so it is trimmed to match the entry in sqlite_master.
            String table = " dl_analysis ".trim();
            cursor = db.rawQuery("select count(*) as c from sqlite_master where type =? and name =?",
                    new String[] {"table", table});
            // count(*) yields 1 when the table exists and 0 otherwise, so result becomes true only
            // for a positive count; any exception leaves it false.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Throwable e) {
        } finally {
            // When the query threw before a cursor was assigned, the current result is returned
            // with nothing to close.
            if (CommonUtils.isNull(cursor)) {
                return result;
            }

            cursor.close();
        }
        return result;
    }
}
