/*
 * Keeps analytics records in the dl_analysis SQLite table. Each record is stored as encrypted text
 * in column a, with a status in b (0 when saved, -1 once read out), column c as given by the
 * caller, and the save time in d. A single shared instance holds the first non-null Context it
 * receives. Each public method is synchronized, opens the shared handle through DatabaseManager,
 * creates the table if absent, does its work and closes the handle again. loadRecords reads up to
 * 100 rows oldest first and marks each one, so a later deleteUploaded removes the marked rows.
 * Errors are swallowed and most methods then answer with an empty or zero result.
 */
package com.lornelia.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lornelia.analytics.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisStore {

  private Context context;

  /**
   * Runs a distinct query over columns a, id and c, ordered by ascending id with limit "0,100", so
   * at most the 100 oldest rows come back; a null db gives null, which loadRecords treats as no
   * rows.
   */
  private Cursor queryRecords(SQLiteDatabase db) {

    if (db != null) {
      return db.query(true, " dl_analysis ",
          new String[] {"a", "id", "c"}, null, null, null, null, "id asc",
          "0,100");
    }

    return null;
  }

  /**
   * The instance is created on first access to this holder class, through JVM class
   * initialization, so no explicit locking is needed to build it.
   */
  public static class InstanceHolder {
    private static final AnalysisStore INSTANCE = new AnalysisStore();

  }

  /**
   * Every call passes its context to the one shared instance, but only the first non-null context
   * is kept.
   */
  public static AnalysisStore getInstance(Context context) {
    InstanceHolder.INSTANCE.updateContext(context);
    return InstanceHolder.INSTANCE;
  }

  /**
   * Sets b to -1 on the row with this id; deleteUploaded later deletes every row carrying that
   * value.
   */
  private void markUploaded(SQLiteDatabase db, int id) {
    ContentValues cv = new ContentValues();

    cv.put("b", -1);
    db.update(" dl_analysis ", cv, "id=?", new String[] {String.valueOf(id)});
  }

  /**
   * Later contexts are ignored, so the store stays bound to whichever non-null context first
   * reached getInstance.
   */
  private void updateContext(Context context) {
    if (CommonUtils.isNull((Object) this.context) && !CommonUtils.isNull((Object) context)) {
      this.context = context;
    }
  }

  /**
   * Returns the decrypted JSON objects of up to 100 rows, oldest first. It returns null when no
   * context is bound and an empty array when no handle can be opened. On an exception it returns
   * the objects collected so far.
   */
  public synchronized JSONArray loadRecords() {
    Cursor cursor = null;

    JSONArray jsonArray = new JSONArray();
    SQLiteDatabase db = null;

    try {
      if (CommonUtils.isNull((Object) context)) {
        DatabaseManager.getInstance(context).closeDatabase();
        return null;
      }

      db = DatabaseManager.getInstance(context).openDatabase();
      if (CommonUtils.isNull(db)) {
        DatabaseManager.getInstance(context).closeDatabase();
        return new JSONArray();
      }

      // The table is created on demand before every access, so no method depends on another having
      // run first.
      DatabaseHelper.getInstance(context).executeSql(
          "create table if not exists "
              + " dl_analysis "
              + " (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
      cursor = queryRecords(db);

      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {

          String a =
              cursor.getString(cursor.getColumnIndexOrThrow("a"));
          int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
          // The row is marked before its text is decrypted, so rows that fail to decrypt are still
          // marked and will be removed by deleteUploaded.
          markUploaded(db, id);

          String desA = CommonUtils.decrypt(a);
          if (CommonUtils.isNull((Object)desA))
						continue;
          // Text that is not valid JSON throws here, ending the loop; rows after it stay unmarked
          // and the array built so far is returned from the catch.
          jsonArray.put(new JSONObject(desA));

        }
      }
    } catch (Throwable e) {
      // Cursor and handle are released on failure too, so the open count in DatabaseManager falls
      // back as on the normal path.
      if (null != cursor) {
        cursor.close();
      }
      DatabaseManager.getInstance(context).closeDatabase();
      return jsonArray;
    }


    if (null != cursor) {
      cursor.close();
    }
    DatabaseManager.getInstance(context).closeDatabase();
    return jsonArray;
  }

  /**
   * 删除 id 最大的 count 条记录。
   */
  public synchronized void trimRecords(int count) {
    Cursor cursor = null;
    SQLiteDatabase db = null;

    try {

      if (context == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return;
      }

      db = DatabaseManager.getInstance(context).openDatabase();
      if (db == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return;
      }

      DatabaseHelper.getInstance(context).executeSql(
          "create table if not exists "
              + " dl_analysis "
              + " (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
      // Selects the ids of the count newest rows, highest first, with limit "0,count": with count
      // 3 and ids 1 to 10 this yields 10, 9, 8, each then deleted one at a time; count 0 selects
      // nothing.
      cursor =
          db.query(" dl_analysis ",
              new String[] {"id"}, null, null, null, null, "id desc", "0," + count);

      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
          db.delete(" dl_analysis ", "id=?",
              new String[] {String.valueOf(id)});
        }
      }
    } catch (Throwable e) {
      if (null != cursor) {
        cursor.close();
      }
      DatabaseManager.getInstance(context).closeDatabase();
      return;
    }

    if (null != cursor) {
      cursor.close();
    }
    DatabaseManager.getInstance(context).closeDatabase();
  }
  
  /**
   * save record
   */
  public synchronized void saveRecord(String record, String c) {
    // Nothing is saved for a null record, or when encryption yields empty text.
    if (CommonUtils.isNull((Object) record)) {
      return;
    }

    String ciphertext = CommonUtils.encrypt(record);

    if (TextUtils.isEmpty(ciphertext)) {
      return;
    }

    SQLiteDatabase db = null;

    ContentValues cv = new ContentValues();

    cv.put("a", ciphertext);
    // New rows start with b at 0; only loadRecords changes it to -1.
    cv.put("b", 0);
    cv.put("c", c);
    // Stores the save time in milliseconds in d, which is declared varchar(50).
    cv.put("d", System.currentTimeMillis());

    try {

      if (CommonUtils.isNull((Object) context)) {
        return;
      }


      db = DatabaseManager.getInstance(context).openDatabase();
      if (CommonUtils.isNull(db)) {
        return;
      }

      DatabaseHelper.getInstance(context).executeSql(
          "create table if not exists "
              + " dl_analysis "
              + " (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
      db.insert(" dl_analysis ", null, cv);
    } catch (Throwable e) {
    } finally {
      // The finally block closes the handle on every exit, including the early returns inside the
      // try.
      DatabaseManager.getInstance(context).closeDatabase();
    }
  }

  /**
   * 获取总数
   */
  public synchronized long getCount() {
    Cursor cursor = null;
    SQLiteDatabase db = null;
    long count = 0;

    try {
      if (context == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return 0;
      }


      db = DatabaseManager.getInstance(context).openDatabase();
      if (db == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return 0;
      }

      DatabaseHelper.getInstance(context).executeSql(
          "create table if not exists "
              + " dl_analysis "
              + " (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
      // Counts by reading all rows into a cursor and taking its row count; no context, no handle
      // or any exception gives 0.
      cursor =
          db.query(" dl_analysis ", null, null, null, null, null, null);

      if (cursor != null) {
        count = cursor.getCount();
      }
    } catch (Throwable e) {
      if (null != cursor) {
        cursor.close();
      }
      DatabaseManager.getInstance(context).closeDatabase();
      return 0;
    }

    if (null != cursor) {
      cursor.close();
    }
    DatabaseManager.getInstance(context).closeDatabase();
    return count;
  }

  public synchronized void deleteUploaded() {
    SQLiteDatabase db = null;

    try {
      if (context == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return;
      }

      db = DatabaseManager.getInstance(context).openDatabase();
      if (db == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return;
      }

      DatabaseHelper.getInstance(context).executeSql(
          "create table if not exists "
              + " dl_analysis "
              + " (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
      // Removes every row whose b is -1, that is, every row loadRecords has read; rows saved since
      // then still have b at 0 and survive.
      db.delete(" dl_analysis ", "b=?",
          new String[] {String.valueOf(-1)});

    } catch (Throwable e) {
    }

    // The close sits after the try so the handle is released whether or not the delete succeeded.
    DatabaseManager.getInstance(context).closeDatabase();
  }

  public synchronized void clearAll() {
    SQLiteDatabase db = null;

    try {
      if (context == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return;
      }


      db = DatabaseManager.getInstance(context).openDatabase();
      if (db == null) {
        DatabaseManager.getInstance(context).closeDatabase();
        return;
      }

      DatabaseHelper.getInstance(context).executeSql(
          "create table if not exists "
              + " dl_analysis "
              + " (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
      // Deletes all rows whatever their b value, but keeps the table itself.
      db.delete(" dl_analysis ", null, null);
    } catch (Throwable e) {
    }

    DatabaseManager.getInstance(context).closeDatabase();
  }
}
