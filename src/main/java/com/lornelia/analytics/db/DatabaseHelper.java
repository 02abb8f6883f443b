package com.lornelia.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The event store's database ("dl_analysis.db") with its one table of records.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String CREATE_TABLE = "create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )";
    /**
     * One helper per process. getInstance is synchronized so two threads cannot each create one.
     */
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, "dl_analysis.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes running this again harmless.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * The version is 1. If it is raised, this does nothing, so the existing table is left
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs a statement that returns nothing (given SQL, no values). */
    public void executeSql(String sql) {
        // Opens the database, creating it on first use, on the calling thread. SQL errors are
        // thrown to the caller.
        getWritableDatabase().execSQL(sql);
    }
}
