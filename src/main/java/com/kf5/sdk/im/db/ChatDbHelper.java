package com.kf5.sdk.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kf5.sdk.im.entity.Agent;

/**
 * The chat's local store (kf5_chat.db): the agents met, and the ids of recalled messages.
 */
public class ChatDbHelper extends SQLiteOpenHelper {
    /**
     * One helper per process, on the application context, so no activity is held by it.
     */
    private static ChatDbHelper instance;

    private ChatDbHelper(Context context) {
        super(context.getApplicationContext(), "kf5_chat.db", null, 1);
    }

    private static synchronized ChatDbHelper get(Context context) {
        if (instance == null) {
            instance = new ChatDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The agent id is the primary key, so saving the same agent again replaces its row.
        db.execSQL("CREATE TABLE agent (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, role TEXT, photo TEXT)");
        db.execSQL("CREATE TABLE recalled_message (message_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts or replaces the row with this agent's id, so the latest details win.
     */
    public static void saveAgent(Context context, Agent agent) {
        ContentValues cv = new ContentValues();
        cv.put("id", agent.getId());
        cv.put("name", agent.getName());
        cv.put("display_name", agent.getDisplayName());
        cv.put("role", agent.getRole());
        cv.put("photo", agent.getPhoto());
        get(context).getWritableDatabase().insertWithOnConflict("agent", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static Agent getAgent(Context context, int id) {
        Cursor c = get(context).getReadableDatabase().query("agent", new String[]{"id", "name", "display_name", "role", "photo"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                // null when this agent was never saved.
                return null;
            }
            Agent agent = new Agent();
            // Column indexes follow the projection order above.
            agent.setId(c.getInt(0));
            agent.setName(c.getString(1));
            agent.setDisplayName(c.getString(2));
            agent.setRole(c.getString(3));
            agent.setPhoto(c.getString(4));
            return agent;
        } finally {
            // Closed on every path, the early null return included.
            c.close();
        }
    }

    /**
     * Marking the same message twice keeps one row; the repeat is ignored.
     */
    public static void setMessageRecalled(Context context, int messageId) {
        ContentValues cv = new ContentValues();
        cv.put("message_id", messageId);
        get(context).getWritableDatabase().insertWithOnConflict("recalled_message", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static boolean isMessageRecalled(Context context, int messageId) {
        Cursor c = get(context).getReadableDatabase().query("recalled_message", new String[]{"message_id"},
                "message_id=?", new String[]{String.valueOf(messageId)}, null, null, null);
        try {
            // True when any row matches.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
