// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public String getQuery() {
        return value == null ? column + " IS NULL" : column + "=?";
    }

    /** The assignment form, for UPDATE ... SET. */
    public String getAssignment() {
        return column + "=?";
    }

    public T getValue() {
        return value;
    }

    @Override
    public void appendArgs(List<Object> args) {
        if (value != null) {
            args.add(value);
        }
    }
}
