// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** The name in backticks (kept as it is when it already has them). */
    public static String quoteIfNeeded(String name) {
        if (name == null) {
            return null;
        }
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name.replace(".", "`.`") + "`";
    }
}
