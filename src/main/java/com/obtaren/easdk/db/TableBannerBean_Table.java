/*
 * Maps TableBannerBean objects to and from the `TableBannerBean` SQLite table through DBFlow's
 * ModelAdapter contract. The static Property fields name the ten columns for query building. The
 * SQL strings at the end fix the column order, and each bind method fills placeholders in that
 * same order, so the insert, update and delete statements and the ContentValues path agree. Rows
 * are keyed by the text column id, which getPrimaryConditionClause, exists, the update WHERE
 * clause and the delete statement all use. loadFromCursor fills an instance from newInstance with
 * the values of one row.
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

public final class TableBannerBean_Table extends ModelAdapter<TableBannerBean> {


    /**
     * Column references used to build typed conditions such as id.eq(...); id is the table's
     * primary key.
     */
    public static final Property<String> id = new Property<>(TableBannerBean.class, "id");

    public static final Property<Integer> style = new Property<>(TableBannerBean.class, "style");

    public static final Property<String> locationId = new Property<>(TableBannerBean.class, "locationId");

    public static final Property<String> startTime = new Property<>(TableBannerBean.class, "startTime");

    public static final Property<String> endTime = new Property<>(TableBannerBean.class, "endTime");

    public static final Property<String> events = new Property<>(TableBannerBean.class, "events");

    public static final Property<String> eventsMD5 = new Property<>(TableBannerBean.class, "eventsMD5");

    public static final Property<String> clickEvent = new Property<>(TableBannerBean.class, "clickEvent");

    public static final Property<String> content = new Property<>(TableBannerBean.class, "content");

    public static final Property<String> resource = new Property<>(TableBannerBean.class, "resource");

    /**
     * Same order as the columns in the CREATE and INSERT statements; getAllColumnProperties
     * returns this array itself, so every caller shares it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, style, locationId, startTime, endTime, events, eventsMD5, clickEvent, content, resource};

    public TableBannerBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TableBannerBean> getModelClass() {
        return TableBannerBean.class;
    }

    @Override
    public final String getTableName() {
        return "`TableBannerBean`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "style" and "`style`" reach the same
        // case; a name from another table or a misspelled name throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`style`":
                return style;
            case "`locationId`":
                return locationId;
            case "`startTime`":
                return startTime;
            case "`endTime`":
                return endTime;
            case "`events`":
                return events;
            case "`eventsMD5`":
                return eventsMD5;
            case "`clickEvent`":
                return clickEvent;
            case "`content`":
                return content;
            case "`resource`":
                return resource;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Fills the ten ? slots of getCompiledStatementQuery, shifted by start: with start 0, id goes
     * to slot 1 and resource to slot 10. Null strings are bound as SQL NULL, and style is an int
     * widened to long for its INTEGER column. Reordering these lines without changing the INSERT
     * text would store values in the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableBannerBean model, int start) {
        databaseStatement.bindStringOrNull(start + 1, model.getId());
        databaseStatement.bindLong(start + 2, model.getStyle());
        databaseStatement.bindStringOrNull(start + 3, model.getLocationId());
        databaseStatement.bindStringOrNull(start + 4, model.getStartTime());
        databaseStatement.bindStringOrNull(start + 5, model.getEndTime());
        databaseStatement.bindStringOrNull(start + 6, model.getEvents());
        databaseStatement.bindStringOrNull(start + 7, model.getEventsMD5());
        databaseStatement.bindStringOrNull(start + 8, model.getClickEvent());
        databaseStatement.bindStringOrNull(start + 9, model.getContent());
        databaseStatement.bindStringOrNull(start + 10, model.getResource());
    }

    /**
     * Binds the eleven slots of getUpdateStatementQuery: slots 1 to 10 rewrite every column
     * including id, and slot 11 is the WHERE id, so the row changed is the one whose id equals the
     * model's current id, and the key is written back unchanged.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TableBannerBean model) {
        databaseStatement.bindStringOrNull(1, model.getId());
        databaseStatement.bindLong(2, model.getStyle());
        databaseStatement.bindStringOrNull(3, model.getLocationId());
        databaseStatement.bindStringOrNull(4, model.getStartTime());
        databaseStatement.bindStringOrNull(5, model.getEndTime());
        databaseStatement.bindStringOrNull(6, model.getEvents());
        databaseStatement.bindStringOrNull(7, model.getEventsMD5());
        databaseStatement.bindStringOrNull(8, model.getClickEvent());
        databaseStatement.bindStringOrNull(9, model.getContent());
        databaseStatement.bindStringOrNull(10, model.getResource());
        databaseStatement.bindStringOrNull(11, model.getId());
    }

    /**
     * Only the key is bound, for the single ? in getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TableBannerBean model) {
        databaseStatement.bindStringOrNull(1, model.getId());
    }

    /**
     * Same ten columns as the statement path, keyed by backticked names that match the table's
     * quoted column names; style is stored as an Integer.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, TableBannerBean model) {
        values.put("`id`", model.getId());
        values.put("`style`", model.getStyle());
        values.put("`locationId`", model.getLocationId());
        values.put("`startTime`", model.getStartTime());
        values.put("`endTime`", model.getEndTime());
        values.put("`events`", model.getEvents());
        values.put("`eventsMD5`", model.getEventsMD5());
        values.put("`clickEvent`", model.getClickEvent());
        values.put("`content`", model.getContent());
        values.put("`resource`", model.getResource());
    }

    /**
     * Counts the rows that match the model's id and reports whether any were found.
     */
    @Override
    public final boolean exists(TableBannerBean model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(TableBannerBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * A single equality on id: two models with the same id match the same row, whatever their
     * other fields hold.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(TableBannerBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    /**
     * Columns are read by name, so their order in the cursor does not matter; a missing or NULL
     * column gives the cursor's default value.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, TableBannerBean model) {
        model.setId(cursor.getStringOrDefault("id"));
        model.setStyle(cursor.getIntOrDefault("style"));
        model.setLocationId(cursor.getStringOrDefault("locationId"));
        model.setStartTime(cursor.getStringOrDefault("startTime"));
        model.setEndTime(cursor.getStringOrDefault("endTime"));
        model.setEvents(cursor.getStringOrDefault("events"));
        model.setEventsMD5(cursor.getStringOrDefault("eventsMD5"));
        model.setClickEvent(cursor.getStringOrDefault("clickEvent"));
        model.setContent(cursor.getStringOrDefault("content"));
        model.setResource(cursor.getStringOrDefault("resource"));
    }

    @Override
    public final TableBannerBean newInstance() {
        return new TableBannerBean();
    }

    /**
     * IF NOT EXISTS lets this statement run when the table already exists without failing; the
     * PRIMARY KEY rejects a second row with the same id.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TableBannerBean`(`id` TEXT, `style` INTEGER, `locationId` TEXT, `startTime` TEXT, `endTime` TEXT, `events` TEXT, `eventsMD5` TEXT, `clickEvent` TEXT, `content` TEXT, `resource` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Placeholders follow the order of ALL_COLUMN_PROPERTIES, which bindToInsertStatement relies
     * on.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `TableBannerBean`(`id`,`style`,`locationId`,`startTime`,`endTime`,`events`,`eventsMD5`,`clickEvent`,`content`,`resource`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `TableBannerBean` SET `id`=?,`style`=?,`locationId`=?,`startTime`=?,`endTime`=?,`events`=?,`eventsMD5`=?,`clickEvent`=?,`content`=?,`resource`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableBannerBean` WHERE `id`=?";
    }
}
