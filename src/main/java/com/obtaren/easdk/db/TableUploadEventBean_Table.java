/*
 * Maps TableUploadEventBean objects to and from the two-column TableUploadEventBean SQLite table
 * for DBFlow: id, the text primary key, and event, a text column. The bind methods fill
 * placeholders in the column order fixed by the SQL strings at the end, and loadFromCursor reads
 * both columns back by name. Existence checks, updates and deletes locate a row by id alone.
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

public final class TableUploadEventBean_Table extends ModelAdapter<TableUploadEventBean> {


    /**
     * Each Property holds the bare column name and serves as a query operand, as id.eq does in the
     * key clause.
     */
    public static final Property<String> id = new Property<String>(TableUploadEventBean.class, "id");

    public static final Property<String> event = new Property<String>(TableUploadEventBean.class, "event");

    /**
     * Order id then event matches insert placeholders 1 and 2.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, event};

    public TableUploadEventBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TableUploadEventBean> getModelClass() {
        return TableUploadEventBean.class;
    }

    /**
     * Accepts the column name with or without backticks, through QueryBuilder.quoteIfNeeded; any
     * other name throws.
     */
    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`event`":
                return event;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted for direct use in SQL text.
        return "`TableUploadEventBean`";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TableUploadEventBean model) {
        // The DELETE statement's only placeholder is the WHERE id.
        databaseStatement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableUploadEventBean model, int start) {
        // With start 0, id fills placeholder 1 and event fills 2 of the compiled insert; a null
        // value is bound as SQL NULL.
        databaseStatement.bindStringOrNull(1 + start, model.getId());
        databaseStatement.bindStringOrNull(2 + start, model.getEvent());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TableUploadEventBean model) {
        values.put("`id`", model.getId());
        // Keys are the backtick-quoted column names used in the statements.
        values.put("`event`", model.getEvent());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TableUploadEventBean model) {
        databaseStatement.bindStringOrNull(1, model.getId());
        databaseStatement.bindStringOrNull(2, model.getEvent());
        // Placeholders 1 and 2 are the SET values and 3 is the WHERE id, so the row keyed by the
        // model's id is updated and its id is set to the same value.
        databaseStatement.bindStringOrNull(3, model.getId());
    }

    @Override
    public final boolean exists(TableUploadEventBean model, DatabaseWrapper wrapper) {
        // True when at least one row has the model's id, as hasData tests the count against zero.
        return SQLite.selectCountOf().from(TableUploadEventBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TableUploadEventBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TableUploadEventBean model) {
        // Reads by column name; a missing or NULL column sets the field to null.
        model.setId(cursor.getStringOrDefault("id"));
        model.setEvent(cursor.getStringOrDefault("event"));
    }

    @Override
    public final TableUploadEventBean newInstance() {
        return new TableUploadEventBean();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `TableUploadEventBean`(`id`,`event`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps an existing table as it is, so repeated creation does not fail.
        return "CREATE TABLE IF NOT EXISTS `TableUploadEventBean`(`id` TEXT, `event` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableUploadEventBean` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Three placeholders, bound by bindToUpdateStatement in the order id, event, id.
        return "UPDATE `TableUploadEventBean` SET `id`=?,`event`=? WHERE `id`=?";
    }
}
