// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A SELECT, UPDATE or DELETE on one table with its conditions, ready to run. */
public class Where<T> {
    enum Kind { SELECT, UPDATE, DELETE }

    private final Kind kind;
    private final Class<T> table;
    private final List<SQLOperator> sets;
    private final List<SQLOperator> conditions = new ArrayList<>();

    Where(Kind kind, Class<T> table, List<SQLOperator> sets, SQLOperator... conditions) {
        this.kind = kind;
        this.table = table;
        this.sets = sets;
        this.conditions.addAll(Arrays.asList(conditions));
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private String whereClause(List<Object> args) {
        if (conditions.isEmpty()) {
            return "";
        }
        OperatorGroup group = OperatorGroup.clause();
        for (SQLOperator c : conditions) {
            group.and(c);
        }
        group.appendArgs(args);
        return " WHERE " + group.getQuery();
    }

    private static String[] strings(List<Object> args) {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args.get(i));
        }
        return out;
    }

    private FlowCursor query(DatabaseWrapper db) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT * FROM " + adapter().getTableName() + whereClause(args);
        return new FlowCursor(db.rawQuery(sql, strings(args)));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = adapter();
        List<T> list = new ArrayList<>();
        Cursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor((FlowCursor) cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Whether any row matches (run on the given database). */
    public boolean hasData(DatabaseWrapper db) {
        Cursor cursor = query(db == null ? adapter().getDatabaseDefinition().getWritableDatabase() : db);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void execute() {
        ModelAdapter<T> adapter = adapter();
        DatabaseWrapper db = adapter.getDatabaseDefinition().getWritableDatabase();
        List<Object> args = new ArrayList<>();
        if (kind == Kind.SELECT) {
            queryList();
            return;
        }
        String sql;
        if (kind == Kind.UPDATE) {
            StringBuilder set = new StringBuilder();
            for (SQLOperator s : sets) {
                if (set.length() > 0) {
                    set.append(',');
                }
                set.append(s instanceof Operator ? ((Operator<?>) s).getAssignment() : s.getQuery());
                if (s instanceof Operator && ((Operator<?>) s).getValue() == null) {
                    args.add(null);
                } else {
                    s.appendArgs(args);
                }
            }
            sql = "UPDATE " + adapter.getTableName() + " SET " + set;
        } else {
            sql = "DELETE FROM " + adapter.getTableName();
        }
        sql += whereClause(args);
        db.execSQL(sql, args.toArray());
    }
}
