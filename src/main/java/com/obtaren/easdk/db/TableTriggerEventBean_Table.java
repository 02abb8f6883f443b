/*
 * Maps TableTriggerEventBean objects to and from the four-column TableTriggerEventBean SQLite
 * table for DBFlow, with id as the primary key. The static Property constants name the columns for
 * queries. Each bind method fills placeholders in the column order fixed by the SQL strings at the
 * end, and loadFromCursor reads the columns back by name. Existence checks, updates and deletes
 * all locate a row by its id alone.
 */
package com.obtaren.easdk.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TableTriggerEventBean_Table extends ModelAdapter<TableTriggerEventBean> {


    /**
     * All four columns are text; each Property holds the bare column name.
     */
    public static final Property<String> id = new Property<String>(TableTriggerEventBean.class, "id");

    public static final Property<String> event = new Property<String>(TableTriggerEventBean.class, "event");

    public static final Property<String> startTime = new Property<String>(TableTriggerEventBean.class, "startTime");

    public static final Property<String> endTime = new Property<String>(TableTriggerEventBean.class, "endTime");

    /**
     * Same order as the columns in the INSERT and CREATE statements, so index i is insert
     * placeholder i + 1.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, event, startTime, endTime};

    public TableTriggerEventBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TableTriggerEventBean> getModelClass() {
        return TableTriggerEventBean.class;
    }

    /**
     * Backticks are added by QueryBuilder.quoteIfNeeded before matching, so names are accepted quoted
     * or bare; an unknown name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`event`":
                return event;
            case "`startTime`":
                return startTime;
            case "`endTime`":
                return endTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Returned with backticks so it can go directly into SQL text.
        return "`TableTriggerEventBean`";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TableTriggerEventBean model) {
        // Fills the only placeholder of the DELETE statement, its WHERE id.
        databaseStatement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableTriggerEventBean model, int start) {
        // With start 0 these fill placeholders 1 to 4 of getCompiledStatementQuery in column
        // order; a null getter result is bound as SQL NULL.
        databaseStatement.bindStringOrNull(1 + start, model.getId());
        databaseStatement.bindStringOrNull(2 + start, model.getEvent());
        databaseStatement.bindStringOrNull(3 + start, model.getStartTime());
        databaseStatement.bindStringOrNull(4 + start, model.getEndTime());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TableTriggerEventBean model) {
        values.put("`id`", model.getId());
        // ContentValues keys carry the same backtick quoting as the column names in the
        // statements.
        values.put("`event`", model.getEvent());
        values.put("`startTime`", model.getStartTime());
        values.put("`endTime`", model.getEndTime());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TableTriggerEventBean model) {
        // Placeholders 1 to 4 are the SET values, in the same column order as the insert.
        databaseStatement.bindStringOrNull(1, model.getId());
        databaseStatement.bindStringOrNull(2, model.getEvent());
        databaseStatement.bindStringOrNull(3, model.getStartTime());
        databaseStatement.bindStringOrNull(4, model.getEndTime());
        // Placeholder 5 is the WHERE id: the row whose key equals the model's id is updated, and
        // its id is set again to that same value.
        databaseStatement.bindStringOrNull(5, model.getId());
    }

    @Override
    public final boolean exists(TableTriggerEventBean model, DatabaseWrapper wrapper) {
        // True when a count of rows whose id equals the model's id is above zero.
        return SQLite.selectCountOf().from(TableTriggerEventBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TableTriggerEventBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is the single column id, so one equality test is the whole clause.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TableTriggerEventBean model) {
        // Columns are found by name, so their cursor order does not matter; a missing or NULL
        // column sets the field to null.
        model.setId(cursor.getStringOrDefault("id"));
        model.setEvent(cursor.getStringOrDefault("event"));
        model.setStartTime(cursor.getStringOrDefault("startTime"));
        model.setEndTime(cursor.getStringOrDefault("endTime"));
    }

    @Override
    public final TableTriggerEventBean newInstance() {
        return new TableTriggerEventBean();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Its four placeholders match the positions bound in bindToInsertStatement when start is
        // 0.
        return "INSERT INTO `TableTriggerEventBean`(`id`,`event`,`startTime`,`endTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already there, even if its columns
        // differ.
        return "CREATE TABLE IF NOT EXISTS `TableTriggerEventBean`(`id` TEXT, `event` TEXT, `startTime` TEXT, `endTime` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableTriggerEventBean` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five placeholders: four SET values then the WHERE id, in the order bindToUpdateStatement
        // binds them.
        return "UPDATE `TableTriggerEventBean` SET `id`=?,`event`=?,`startTime`=?,`endTime`=? WHERE `id`=?";
    }
}
