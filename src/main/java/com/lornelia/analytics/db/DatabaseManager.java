/*
 * Shares one writable SQLite handle among callers and counts the opens still outstanding, closing
 * the handle only when the last one is released. The single instance keeps the first non-null
 * context and builds its DatabaseHelper on the first getInstance call, from the context passed in
 * that call.
 */
package com.lornelia.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lornelia.analytics.util.CommonUtils;

public class DatabaseManager {

  private SQLiteDatabase database;

  /**
   * Number of openDatabase calls not yet matched by closeDatabase; it is never decremented below
   * zero.
   */
  private int openCounter;

  private DatabaseHelper helper;

  private Context context;

  private static class InstanceHolder {
    private static final DatabaseManager INSTANCE = new DatabaseManager();
  }

  private DatabaseManager() {
  }

  public static synchronized DatabaseManager getInstance(Context context) {
    InstanceHolder.INSTANCE.updateContext(context);
    InstanceHolder.INSTANCE.initHelper(context);
    return InstanceHolder.INSTANCE;
  }

  private void updateContext(Context context) {
    if (CommonUtils.isNull((Object) this.context) && !CommonUtils.isNull((Object) context)) {
      this.context = context;
    }
  }

  private void initHelper(Context context) {
    if (CommonUtils.isNull(helper)) {
      helper = new DatabaseHelper(context);
    }
  }

  /**
   * Each call counts one open of the shared handle, which is closed only once every open has been
   * matched by a closeDatabase.
   */
  public synchronized SQLiteDatabase openDatabase() {
    database = helper.getWritableDatabase();
    openCounter++;
    return database;
  }

  public synchronized void closeDatabase() {
    // With two opens the counter goes from 2 to 1 on the first close, which returns early, then
    // from 1 to 0 on the second, which closes the handle; already at 0 it skips the decrement and
    // closes at once.
    if (openCounter > 0 && --openCounter > 0) {
      return;
    }
    try {
      if (CommonUtils.isNull(database)) {
        return;
      }
      database.close();
    } finally {
      // Cleared even if close throws, so the next open fetches a fresh handle from the helper.
      database = null;
    }
  }
}
