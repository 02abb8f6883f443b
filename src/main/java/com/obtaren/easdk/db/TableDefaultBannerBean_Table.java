/*
 * Maps TableDefaultBannerBean objects to and from the `TableDefaultBannerBean` SQLite table
 * through DBFlow's ModelAdapter contract. Five columns are stored, and locationId is the primary
 * key used by exists, update and delete. The column order set by ALL_COLUMN_PROPERTIES and the
 * INSERT, UPDATE and CREATE strings must match the order of the bind methods. The model's bitmap
 * list and resourceBean are neither bound nor read here, so they do not survive a save and load.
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

public final class TableDefaultBannerBean_Table extends ModelAdapter<TableDefaultBannerBean> {


    public static final Property<String> locationId = new Property<>(TableDefaultBannerBean.class, "locationId");

    public static final Property<Integer> style = new Property<>(TableDefaultBannerBean.class, "style");

    public static final Property<String> clickEvent = new Property<>(TableDefaultBannerBean.class, "clickEvent");

    public static final Property<String> content = new Property<>(TableDefaultBannerBean.class, "content");

    public static final Property<String> resource = new Property<>(TableDefaultBannerBean.class, "resource");

    /**
     * Same order as the CREATE and INSERT column lists; getAllColumnProperties returns this array
     * itself.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {locationId, style, clickEvent, content, resource};

    public TableDefaultBannerBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TableDefaultBannerBean> getModelClass() {
        return TableDefaultBannerBean.class;
    }

    @Override
    public final String getTableName() {
        return "`TableDefaultBannerBean`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are backtick-quoted first, so quoted and bare forms both match; any name outside
        // these five throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`locationId`":
                return locationId;
            case "`style`":
                return style;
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
     * Fills slots start+1 to start+5 of the INSERT: with start 0, locationId takes slot 1 and
     * resource slot 5. A null string becomes SQL NULL, and style is widened to long for its
     * INTEGER column.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableDefaultBannerBean model, int start) {
        databaseStatement.bindStringOrNull(start + 1, model.getLocationId());
        databaseStatement.bindLong(start + 2, model.getStyle());
        databaseStatement.bindStringOrNull(start + 3, model.getClickEvent());
        databaseStatement.bindStringOrNull(start + 4, model.getContent());
        databaseStatement.bindStringOrNull(start + 5, model.getResource());
    }

    /**
     * Slots 1 to 5 rewrite every column, and slot 6 is the WHERE key, so the row updated is the
     * one whose locationId matches the model's current locationId.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TableDefaultBannerBean model) {
        databaseStatement.bindStringOrNull(1, model.getLocationId());
        databaseStatement.bindLong(2, model.getStyle());
        databaseStatement.bindStringOrNull(3, model.getClickEvent());
        databaseStatement.bindStringOrNull(4, model.getContent());
        databaseStatement.bindStringOrNull(5, model.getResource());
        databaseStatement.bindStringOrNull(6, model.getLocationId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TableDefaultBannerBean model) {
        // The delete matches on the key alone, so the other fields of the model have no effect.
        databaseStatement.bindStringOrNull(1, model.getLocationId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TableDefaultBannerBean model) {
        values.put("`locationId`", model.getLocationId());
        values.put("`style`", model.getStyle());
        values.put("`clickEvent`", model.getClickEvent());
        values.put("`content`", model.getContent());
        values.put("`resource`", model.getResource());
    }

    /**
     * Counts the rows that have the model's locationId and reports whether any were found.
     */
    @Override
    public final boolean exists(TableDefaultBannerBean model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(TableDefaultBannerBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TableDefaultBannerBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Identity rests on locationId alone, so two defaults for the same location count as one
        // row.
        clause.and(locationId.eq(model.getLocationId()));
        return clause;
    }

    /**
     * Columns are read by name; a missing or NULL text column sets null, and style falls back to
     * the cursor's integer default.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, TableDefaultBannerBean model) {
        model.setLocationId(cursor.getStringOrDefault("locationId"));
        model.setStyle(cursor.getIntOrDefault("style"));
        model.setClickEvent(cursor.getStringOrDefault("clickEvent"));
        model.setContent(cursor.getStringOrDefault("content"));
        model.setResource(cursor.getStringOrDefault("resource"));
    }

    @Override
    public final TableDefaultBannerBean newInstance() {
        return new TableDefaultBannerBean();
    }

    /**
     * IF NOT EXISTS lets this statement run when the table already exists; PRIMARY KEY(locationId)
     * rejects a second row for one location.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TableDefaultBannerBean`(`locationId` TEXT, `style` INTEGER, `clickEvent` TEXT, `content` TEXT, `resource` TEXT, PRIMARY KEY(`locationId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `TableDefaultBannerBean`(`locationId`,`style`,`clickEvent`,`content`,`resource`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `TableDefaultBannerBean` SET `locationId`=?,`style`=?,`clickEvent`=?,`content`=?,`resource`=? WHERE `locationId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableDefaultBannerBean` WHERE `locationId`=?";
    }
}
