// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getColumnName();
}
