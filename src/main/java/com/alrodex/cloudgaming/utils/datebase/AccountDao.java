/*
 * Remembers game login accounts in the SQLite table accountTab, which NetBarDbHelper creates. Each
 * method builds a new NetBarDbHelper, opens the database, runs one statement and closes it again,
 * so no connection stays open between calls. findByGameId and getAllAccounts turn rows into
 * AccountDB objects, including a GameAccountInfo.Extra made from the six extra columns.
 * hasAccountForGame is built on findByGameId. insertAccount and updateAccount write the same
 * fourteen data columns.
 */
package com.alrodex.cloudgaming.utils.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.alrodex.cloudgaming.bean.AccountDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现记住账号的相关逻辑类
 */
public class AccountDao {

    /**
     * Created by the first getInstance call and keeps that call's Context; later contexts passed
     * to getInstance are ignored.
     */
    private static AccountDao instance;
    /**
     * Replaced on every method call; only the read methods close the helper itself.
     */
    private NetBarDbHelper dbHelper;
    private Context context;

    /**
     * Public, so separate instances can exist next to the shared one returned by getInstance.
     */
    public AccountDao(Context context) {
        this.context = context;
    }

    /**
     * 单例获取数据库操作对象
     */
    public static AccountDao getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDao(context);
        }
        return instance;
    }

    /**
     * 根据当前游戏id查询是否记住数据
     */
    public AccountDB findByGameId(int gameId) {
        // A fresh helper for each call; the shared dbHelper field is overwritten.
        dbHelper = new NetBarDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AccountDB result = null;
        // rawQuery binds only strings, so the int becomes text (7 becomes "7") and is compared
        // with the varchar gameId column.
        Cursor cursor = db.rawQuery("select * from accountTab where gameId = ?", new String[]{gameId + ""});
        // Only the first matching row is read, and any others with the same gameId are ignored;
        // with no match, result stays null.
        if (cursor.moveToFirst()){
            int aId = cursor.getInt(cursor.getColumnIndex("id"));
            String aAcountName = cursor.getString(cursor.getColumnIndex("accountName"));
            String aPassword = cursor.getString(cursor.getColumnIndex("password"));
            String aGamgName = cursor.getString(cursor.getColumnIndex("gamgName"));
            String aChooseLocation = cursor.getString(cursor.getColumnIndex("chooseLocation"));
            String aGameId = cursor.getString(cursor.getColumnIndex("gameId"));
            String aGameImg = cursor.getString(cursor.getColumnIndex("gameImg"));
            String aGamemark = cursor.getString(cursor.getColumnIndex("gamemark"));
            String aStartMode = cursor.getString(cursor.getColumnIndex("startMode"));

            String operator = cursor.getString(cursor.getColumnIndex("operator"));
            String operator_idx = cursor.getString(cursor.getColumnIndex("operator_idx"));
            String districtname = cursor.getString(cursor.getColumnIndex("districtname"));
            String district_idx = cursor.getString(cursor.getColumnIndex("district_idx"));
            String subname = cursor.getString(cursor.getColumnIndex("subname"));
            String sub_idx = cursor.getString(cursor.getColumnIndex("sub_idx"));

            GameAccountInfo.Extra extra = new GameAccountInfo.Extra();
            extra.setOperator(operator);
            // The index columns hold text, so they are parsed back to int; null or non-numeric
            // text makes Integer.parseInt throw NumberFormatException.
            extra.setOperator_idx(Integer.parseInt(operator_idx));
            extra.setDistrictname(districtname);
            extra.setDistrict_idx(Integer.parseInt(district_idx));
            extra.setSubname(subname);
            extra.setSub_idx(Integer.parseInt(sub_idx));

            // startMode is also stored as text and parsed, so "2" becomes 2.
            result = new AccountDB(aId, aAcountName, aPassword,
                    aGamgName, aChooseLocation, aGameId,
                    aGameImg, aGamemark,
                    Integer.parseInt(aStartMode), extra);
        }
        // The cursor is closed before the helper that owns its database.
        cursor.close();

        dbHelper.close();
        return result;
    }

    /**
     * 查询当前游戏id与账户是否匹配
     */
    public boolean hasAccountForGame(int gameId) {
        AccountDB accountDB = findByGameId(gameId);
        if (accountDB == null) return false;
        // A null or empty gameId on the found row counts as no account.
        if (!TextUtils.isEmpty(accountDB.getGameId())) {
            return true;
        }
        return false;
    }

    /**
     * 插入数据
     */
    public void insertAccount(String account, String password, String gamgName, String chooseLocation, String gameId, String gameImg, String gamemark, String startMode, GameAccountInfo.Extra extra) {
        dbHelper = new NetBarDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The fourteen values must follow the column order in the statement; the int indexes
        // become strings (3 becomes "3") to fit the String[] bind array, and extra must not be
        // null because its getters are called.
        db.execSQL("insert into accountTab (accountName,password,gamgName,chooseLocation,gameId,gameImg,gamemark,startMode,operator,operator_idx,districtname,district_idx,subname,sub_idx) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ",
                new String[]{account, password, gamgName, chooseLocation, gameId, gameImg, gamemark, startMode,extra.getOperator(),extra.getOperator_idx()+"",extra.getDistrictname(),extra.getDistrict_idx()+"",extra.getSubname(),extra.getSub_idx()+""});
        // Closes the database but not the helper.
        db.close();
    }

    /**
     * 删除数据
     */
    public void deleteAccount(int id) {
        dbHelper = new NetBarDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The row with this primary key is removed; an id with no match deletes nothing.
        db.execSQL("delete from accountTab where id = ?", new Integer[]{id});
        db.close();
    }

    /**
     * 更新操作
     */
    public void updateAccount(int id, AccountDB accountDB) {
        dbHelper = new NetBarDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Keys must match the column names created in NetBarDbHelper; int values go into varchar
        // columns, which SQLite stores as text.
        ContentValues cv = new ContentValues();
        cv.put("accountName", accountDB.getAccountName());
        cv.put("password", accountDB.getPassword());
        cv.put("gamgName", accountDB.getGamgName());
        cv.put("chooseLocation", accountDB.getChooseLocation());
        cv.put("gameId", accountDB.getGameId());
        cv.put("gameImg", accountDB.getGameImgUrl());
        cv.put("gamemark", accountDB.getGamemark());
        cv.put("startMode", accountDB.getStartMode());
        cv.put("operator",accountDB.getGameExtra().getOperator());
        cv.put("operator_idx",accountDB.getGameExtra().getOperator_idx());
        cv.put("districtname",accountDB.getGameExtra().getDistrictname());
        cv.put("district_idx",accountDB.getGameExtra().getDistrict_idx());
        cv.put("subname",accountDB.getGameExtra().getSubname());
        cv.put("sub_idx",accountDB.getGameExtra().getSub_idx());
        // The target row comes from accountDB.getId() in the where clause, so id 5 gives "id=5";
        // if no row matches, nothing changes.
        db.update(NetBarDbHelper.TABLE_NAME, cv, "id="+accountDB.getId(), null);
        db.close();
    }

    /**
     * 获取所有的数据
     */
    public List<AccountDB> getAllAccounts() {
        dbHelper = new NetBarDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AccountDB> accountDBList = new ArrayList<>();
        // No placeholders, so the selection arguments are null.
        Cursor cursor = db.rawQuery("select * from accountTab", null);
        // The cursor starts before the first row, so moveToNext visits every row in turn; an empty
        // table returns an empty list, never null.
        while (cursor.moveToNext()){
            int aId = cursor.getInt(cursor.getColumnIndex("id"));
            String aAcountName = cursor.getString(cursor.getColumnIndex("accountName"));
            String aPassword = cursor.getString(cursor.getColumnIndex("password"));
            String aGamgName = cursor.getString(cursor.getColumnIndex("gamgName"));
            String aChooseLocation = cursor.getString(cursor.getColumnIndex("chooseLocation"));
            String aGameId = cursor.getString(cursor.getColumnIndex("gameId"));
            String aGameImg = cursor.getString(cursor.getColumnIndex("gameImg"));
            String aGamemark = cursor.getString(cursor.getColumnIndex("gamemark"));
            String aStartMode =  cursor.getString(cursor.getColumnIndex("startMode"));

            String operator = cursor.getString(cursor.getColumnIndex("operator"));
            String operator_idx = cursor.getString(cursor.getColumnIndex("operator_idx"));
            String districtname = cursor.getString(cursor.getColumnIndex("districtname"));
            String district_idx = cursor.getString(cursor.getColumnIndex("district_idx"));
            String subname = cursor.getString(cursor.getColumnIndex("subname"));
            String sub_idx = cursor.getString(cursor.getColumnIndex("sub_idx"));

            GameAccountInfo.Extra extra = new GameAccountInfo.Extra();
            extra.setOperator(operator);
            extra.setOperator_idx(Integer.parseInt(operator_idx));
            extra.setDistrictname(districtname);
            extra.setDistrict_idx(Integer.parseInt(district_idx));
            extra.setSubname(subname);
            extra.setSub_idx(Integer.parseInt(sub_idx));

            // Each row goes through the same parsing as findByGameId, so one bad index or
            // startMode value fails the whole list.
            AccountDB accountDB = new AccountDB(aId,aAcountName,aPassword,aGamgName,aChooseLocation,aGameId,
                    aGameImg,aGamemark,Integer.parseInt(aStartMode),extra);
            accountDBList.add(accountDB);
        }
        cursor.close();
        dbHelper.close();

        return accountDBList;
    }
}
