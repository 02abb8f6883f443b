// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/** A table column; eq(value) and is(value) both make "column = value". */
public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    @Override
    public String getColumnName() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public Class<?> getTable() {
        return table;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(getColumnName(), value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }
}
