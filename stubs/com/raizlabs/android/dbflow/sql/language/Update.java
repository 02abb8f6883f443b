// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** The assignments; then where(..) picks the rows. */
    public From<T> set(SQLOperator... assignments) {
        return new From<>(Where.Kind.UPDATE, table, Arrays.asList(assignments));
    }
}
