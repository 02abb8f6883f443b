/*
 * Opens the local database netBarDataBase.db and, when that file is first created, builds the
 * single table accountTab that AccountDao reads and writes.
 */
package com.alrodex.cloudgaming.utils.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

/**
 * 游戏数据库相关操作类
 */
public class NetBarDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "netBarDataBase.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to decide whether
     * onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 1;
    //表名
    public static final String TABLE_NAME = "accountTab";

    public NetBarDbHelper(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except id is varchar, so numbers such as startMode and the three index
        // values are stored as text and parsed back by AccountDao; id autoincrements, so a new row
        // gets a key that has not been used before.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (id integer primary key autoincrement,accountName varchar(64),password varchar(64)" +
                ",gamgName varchar(64),chooseLocation varchar(64),gameId varchar(32),gameImg varchar(150),gamemark varchar(32),startMode varchar(32)," +
            "operator varchar(32),operator_idx varchar(32),districtname varchar(32),district_idx varchar(32),subname varchar(32),sub_idx varchar(32)) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
