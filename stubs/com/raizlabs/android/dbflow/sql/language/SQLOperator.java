// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition or assignment: its SQL with ? placeholders, and the values for them. */
public interface SQLOperator {
    String getQuery();

    void appendArgs(List<Object> args);
}
