// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

public final class Delete {
    private Delete() {
    }

    /** Deletes every row of the table. */
    public static void table(Class<?> table) {
        SQLite.delete(table).execute();
    }
}
