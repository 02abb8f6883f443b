// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters. Both names of a member appear where the code calls it under two names (the
// obfuscated one in the generated _Table adapters, the plain one in DaoManager).
package com.raizlabs.android.dbflow.sql;

/** The quoting helper under its other name; see QueryBuilder.k. */
public final class c {
    private c() {
    }

    public static String k(String name) {
        return QueryBuilder.k(name);
    }
}
