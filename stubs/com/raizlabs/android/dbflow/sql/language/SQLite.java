// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    /**
     * Stands in for SELECT COUNT(*): only hasData is asked of it, and the plain select answers
     * that alike.
     */
    public static Select selectCountOf() {
        return select();
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(Where.Kind.DELETE, table, null);
    }
}
