// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A query on one table before its conditions: where(..) adds them. */
public class From<T> {
    private final Where.Kind kind;
    private final Class<T> table;
    private final List<SQLOperator> sets;

    From(Where.Kind kind, Class<T> table, List<SQLOperator> sets) {
        this.kind = kind;
        this.table = table;
        this.sets = sets;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(kind, table, sets, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }
}
