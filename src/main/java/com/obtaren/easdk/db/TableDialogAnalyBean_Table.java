/*
 * Maps TableDialogAnalyBean objects to and from the `TableDialogAnalyBean` SQLite table through
 * DBFlow's ModelAdapter contract. The five columns are id, two time strings and two integer
 * counts, with id as the primary key used by exists, update and delete. The order in
 * ALL_COLUMN_PROPERTIES and the INSERT, UPDATE and CREATE strings must match the order in which
 * the bind methods fill placeholders. loadFromCursor reads counts with an explicit default of 0.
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

public final class TableDialogAnalyBean_Table extends ModelAdapter<TableDialogAnalyBean> {


    public static final Property<String> id = new Property<>(TableDialogAnalyBean.class, "id");

    public static final Property<String> impTime = new Property<>(TableDialogAnalyBean.class, "impTime");

    public static final Property<Integer> count = new Property<>(TableDialogAnalyBean.class, "count");

    public static final Property<String> closeImpTime = new Property<>(TableDialogAnalyBean.class, "closeImpTime");

    public static final Property<Integer> closeCount = new Property<>(TableDialogAnalyBean.class, "closeCount");

    /**
     * Same order as the column lists in the CREATE and INSERT strings.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, impTime, count, closeImpTime, closeCount};

    public TableDialogAnalyBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TableDialogAnalyBean> getModelClass() {
        return TableDialogAnalyBean.class;
    }

    @Override
    public final String getTableName() {
        return "`TableDialogAnalyBean`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Bare and backticked names both match after quoting; any other name throws
        // IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`impTime`":
                return impTime;
            case "`count`":
                return count;
            case "`closeImpTime`":
                return closeImpTime;
            case "`closeCount`":
                return closeCount;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * With start 0, id fills slot 1 and closeCount slot 5. Both counts are ints widened to long
     * for their INTEGER columns, and null strings become SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableDialogAnalyBean model, int start) {
        databaseStatement.bindStringOrNull(start + 1, model.getId());
        databaseStatement.bindStringOrNull(start + 2, model.getImpTime());
        databaseStatement.bindLong(start + 3, model.getCount());
        databaseStatement.bindStringOrNull(start + 4, model.getCloseImpTime());
        databaseStatement.bindLong(start + 5, model.getCloseCount());
    }

    /**
     * Slots 1 to 5 rewrite every column, and slot 6 is the WHERE id, so the model's current id
     * selects the row and is written back unchanged.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TableDialogAnalyBean model) {
        databaseStatement.bindStringOrNull(1, model.getId());
        databaseStatement.bindStringOrNull(2, model.getImpTime());
        databaseStatement.bindLong(3, model.getCount());
        databaseStatement.bindStringOrNull(4, model.getCloseImpTime());
        databaseStatement.bindLong(5, model.getCloseCount());
        databaseStatement.bindStringOrNull(6, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TableDialogAnalyBean model) {
        databaseStatement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TableDialogAnalyBean model) {
        values.put("`id`", model.getId());
        values.put("`impTime`", model.getImpTime());
        values.put("`count`", model.getCount());
        values.put("`closeImpTime`", model.getCloseImpTime());
        values.put("`closeCount`", model.getCloseCount());
    }

    /**
     * Counts the rows that have the model's id and reports whether any were found.
     */
    @Override
    public final boolean exists(TableDialogAnalyBean model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(TableDialogAnalyBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TableDialogAnalyBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    /**
     * A missing or NULL count column reads as 0, so a row saved without counts loads as count 0
     * and closeCount 0; missing text columns give null.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, TableDialogAnalyBean model) {
        model.setId(cursor.getStringOrDefault("id"));
        model.setImpTime(cursor.getStringOrDefault("impTime"));
        model.setCount(cursor.getIntOrDefault("count", 0));
        model.setCloseImpTime(cursor.getStringOrDefault("closeImpTime"));
        model.setCloseCount(cursor.getIntOrDefault("closeCount", 0));
    }

    @Override
    public final TableDialogAnalyBean newInstance() {
        return new TableDialogAnalyBean();
    }

    /**
     * IF NOT EXISTS lets this statement run when the table already exists; PRIMARY KEY(id) rejects
     * a second row with the same id.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TableDialogAnalyBean`(`id` TEXT, `impTime` TEXT, `count` INTEGER, `closeImpTime` TEXT, `closeCount` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `TableDialogAnalyBean`(`id`,`impTime`,`count`,`closeImpTime`,`closeCount`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `TableDialogAnalyBean` SET `id`=?,`impTime`=?,`count`=?,`closeImpTime`=?,`closeCount`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableDialogAnalyBean` WHERE `id`=?";
    }
}
