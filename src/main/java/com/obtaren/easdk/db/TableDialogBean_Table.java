/*
 * Maps TableDialogBean objects to and from the TableDialogBean SQLite table for DBFlow. The static
 * Property constants name the seventeen columns and serve as query operands. The SQL strings at
 * the end fix a column order, which the bind methods must follow placeholder by placeholder.
 * Writes go through the insert, update and delete binders, reads go through loadFromCursor, and
 * exists and getPrimaryConditionClause locate a row by id. The bean's bitmap and preEventsBean
 * never pass through this adapter.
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

public final class TableDialogBean_Table extends ModelAdapter<TableDialogBean> {


    /**
     * Each Property carries the bare column name; getProperty maps the backtick-quoted form of
     * that name back to these same constants.
     */
    public static final Property<String> id = new Property<String>(TableDialogBean.class, "id");

    public static final Property<Integer> style = new Property<Integer>(TableDialogBean.class, "style");

    public static final Property<Integer> type = new Property<Integer>(TableDialogBean.class, "type");

    public static final Property<Integer> count = new Property<Integer>(TableDialogBean.class, "count");

    public static final Property<String> preEvents = new Property<String>(TableDialogBean.class, "preEvents");

    public static final Property<String> picture = new Property<String>(TableDialogBean.class, "picture");

    public static final Property<String> h5Url = new Property<String>(TableDialogBean.class, "h5Url");

    public static final Property<String> startTime = new Property<String>(TableDialogBean.class, "startTime");

    public static final Property<String> endTime = new Property<String>(TableDialogBean.class, "endTime");

    public static final Property<String> clickEvent = new Property<String>(TableDialogBean.class, "clickEvent");

    public static final Property<String> title = new Property<String>(TableDialogBean.class, "title");

    public static final Property<String> content = new Property<String>(TableDialogBean.class, "content");

    public static final Property<String> buttonLeft = new Property<String>(TableDialogBean.class, "buttonLeft");

    public static final Property<String> buttonMiddle = new Property<String>(TableDialogBean.class, "buttonMiddle");

    public static final Property<String> buttonRight = new Property<String>(TableDialogBean.class, "buttonRight");

    public static final Property<Integer> closeDialogType = new Property<Integer>(TableDialogBean.class, "closeDialogType");

    public static final Property<String> dialogRule = new Property<String>(TableDialogBean.class, "dialogRule");

    /**
     * Listed in the same order as the columns in the INSERT and CREATE statements, so index i here
     * is placeholder i + 1 in the insert.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, style, type, count, preEvents, picture, h5Url, startTime, endTime, clickEvent, title, content, buttonLeft, buttonMiddle, buttonRight, closeDialogType, dialogRule};

    /**
     * The database definition is handed to ModelAdapter, which uses it to run this adapter's
     * statements against the right database.
     */
    public TableDialogBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TableDialogBean> getModelClass() {
        return TableDialogBean.class;
    }

    /**
     * Accepts the name with or without backticks, because QueryBuilder.quoteIfNeeded wraps it in
     * backticks before matching; any other name throws.
     */
    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`style`":
                return style;
            case "`type`":
                return type;
            case "`count`":
                return count;
            case "`preEvents`":
                return preEvents;
            case "`picture`":
                return picture;
            case "`h5Url`":
                return h5Url;
            case "`startTime`":
                return startTime;
            case "`endTime`":
                return endTime;
            case "`clickEvent`":
                return clickEvent;
            case "`title`":
                return title;
            case "`content`":
                return content;
            case "`buttonLeft`":
                return buttonLeft;
            case "`buttonMiddle`":
                return buttonMiddle;
            case "`buttonRight`":
                return buttonRight;
            case "`closeDialogType`":
                return closeDialogType;
            case "`dialogRule`":
                return dialogRule;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so it can be pasted straight into SQL text, as in the statement strings
        // below.
        return "`TableDialogBean`";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TableDialogBean model) {
        // The DELETE statement has a single placeholder, the id in its WHERE clause, so only the
        // key is bound.
        databaseStatement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableDialogBean model, int start) {
        // start shifts every placeholder; with start 0, id goes to 1 and dialogRule to 17,
        // matching the seventeen question marks of getCompiledStatementQuery in column order.
        // Reordering a line here without reordering that query stores values in the wrong columns.
        databaseStatement.bindStringOrNull(1 + start, model.getId());
        // Ints are bound with bindLong and widened to long; text fields use bindStringOrNull, so a
        // null getter result is stored as SQL NULL.
        databaseStatement.bindLong(2 + start, model.getStyle());
        databaseStatement.bindLong(3 + start, model.getType());
        databaseStatement.bindLong(4 + start, model.getCount());
        databaseStatement.bindStringOrNull(5 + start, model.getPreEvents());
        databaseStatement.bindStringOrNull(6 + start, model.getPicture());
        databaseStatement.bindStringOrNull(7 + start, model.getH5Url());
        databaseStatement.bindStringOrNull(8 + start, model.getStartTime());
        databaseStatement.bindStringOrNull(9 + start, model.getEndTime());
        databaseStatement.bindStringOrNull(10 + start, model.getClickEvent());
        databaseStatement.bindStringOrNull(11 + start, model.getTitle());
        databaseStatement.bindStringOrNull(12 + start, model.getContent());
        databaseStatement.bindStringOrNull(13 + start, model.getButtonLeft());
        databaseStatement.bindStringOrNull(14 + start, model.getButtonMiddle());
        databaseStatement.bindStringOrNull(15 + start, model.getButtonRight());
        databaseStatement.bindLong(16 + start, model.getCloseDialogType());
        databaseStatement.bindStringOrNull(17 + start, model.getDialogRule());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TableDialogBean model) {
        // Keys are the backtick-quoted column names; int getters are boxed to Integer for
        // ContentValues.put.
        values.put("`id`", model.getId());
        values.put("`style`", model.getStyle());
        values.put("`type`", model.getType());
        values.put("`count`", model.getCount());
        values.put("`preEvents`", model.getPreEvents());
        values.put("`picture`", model.getPicture());
        values.put("`h5Url`", model.getH5Url());
        values.put("`startTime`", model.getStartTime());
        values.put("`endTime`", model.getEndTime());
        values.put("`clickEvent`", model.getClickEvent());
        values.put("`title`", model.getTitle());
        values.put("`content`", model.getContent());
        values.put("`buttonLeft`", model.getButtonLeft());
        values.put("`buttonMiddle`", model.getButtonMiddle());
        values.put("`buttonRight`", model.getButtonRight());
        values.put("`closeDialogType`", model.getCloseDialogType());
        values.put("`dialogRule`", model.getDialogRule());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TableDialogBean model) {
        // Placeholders 1 to 17 fill the SET list of getUpdateStatementQuery in the same column
        // order as the insert.
        databaseStatement.bindStringOrNull(1, model.getId());
        databaseStatement.bindLong(2, model.getStyle());
        databaseStatement.bindLong(3, model.getType());
        databaseStatement.bindLong(4, model.getCount());
        databaseStatement.bindStringOrNull(5, model.getPreEvents());
        databaseStatement.bindStringOrNull(6, model.getPicture());
        databaseStatement.bindStringOrNull(7, model.getH5Url());
        databaseStatement.bindStringOrNull(8, model.getStartTime());
        databaseStatement.bindStringOrNull(9, model.getEndTime());
        databaseStatement.bindStringOrNull(10, model.getClickEvent());
        databaseStatement.bindStringOrNull(11, model.getTitle());
        databaseStatement.bindStringOrNull(12, model.getContent());
        databaseStatement.bindStringOrNull(13, model.getButtonLeft());
        databaseStatement.bindStringOrNull(14, model.getButtonMiddle());
        databaseStatement.bindStringOrNull(15, model.getButtonRight());
        databaseStatement.bindLong(16, model.getCloseDialogType());
        databaseStatement.bindStringOrNull(17, model.getDialogRule());
        // Placeholder 18 is the WHERE id, so the row matched is the one whose key equals the
        // model's current id, and SET id rewrites that key with the same value.
        databaseStatement.bindStringOrNull(18, model.getId());
    }

    @Override
    public final boolean exists(TableDialogBean model, DatabaseWrapper wrapper) {
        // Counts rows whose id equals the model's id; hasData makes this true when that count is
        // above zero.
        return SQLite.selectCountOf().from(TableDialogBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TableDialogBean model) {
        // The key is the single column id, so the clause holds just one equality test.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    /**
     * Reads columns by name, so their order in the cursor does not matter. Integer columns use
     * getIntOrDefault and text columns use getStringOrDefault.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, TableDialogBean model) {
        // A missing or NULL text column sets the field to null, and a missing or NULL integer
        // column sets it to 0.
        model.setId(cursor.getStringOrDefault("id"));
        model.setStyle(cursor.getIntOrDefault("style"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setCount(cursor.getIntOrDefault("count"));
        model.setPreEvents(cursor.getStringOrDefault("preEvents"));
        model.setPicture(cursor.getStringOrDefault("picture"));
        model.setH5Url(cursor.getStringOrDefault("h5Url"));
        model.setStartTime(cursor.getStringOrDefault("startTime"));
        model.setEndTime(cursor.getStringOrDefault("endTime"));
        model.setClickEvent(cursor.getStringOrDefault("clickEvent"));
        model.setTitle(cursor.getStringOrDefault("title"));
        model.setContent(cursor.getStringOrDefault("content"));
        model.setButtonLeft(cursor.getStringOrDefault("buttonLeft"));
        model.setButtonMiddle(cursor.getStringOrDefault("buttonMiddle"));
        model.setButtonRight(cursor.getStringOrDefault("buttonRight"));
        model.setCloseDialogType(cursor.getIntOrDefault("closeDialogType"));
        model.setDialogRule(cursor.getStringOrDefault("dialogRule"));
    }

    @Override
    public final TableDialogBean newInstance() {
        // Creates an empty object, which loadFromCursor then fills column by column.
        return new TableDialogBean();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The seventeen placeholders line up with the positions bound in bindToInsertStatement
        // when start is 0.
        return "INSERT INTO `TableDialogBean`(`id`,`style`,`type`,`count`,`preEvents`,`picture`,`h5Url`,`startTime`,`endTime`,`clickEvent`,`title`,`content`,`buttonLeft`,`buttonMiddle`,`buttonRight`,`closeDialogType`,`dialogRule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so running this again neither fails
        // nor adds columns to an older table; id is the table's primary key.
        return "CREATE TABLE IF NOT EXISTS `TableDialogBean`(`id` TEXT, `style` INTEGER, `type` INTEGER, `count` INTEGER, `preEvents` TEXT, `picture` TEXT, `h5Url` TEXT, `startTime` TEXT, `endTime` TEXT, `clickEvent` TEXT, `title` TEXT, `content` TEXT, `buttonLeft` TEXT, `buttonMiddle` TEXT, `buttonRight` TEXT, `closeDialogType` INTEGER, `dialogRule` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is filled by bindToDeleteStatement.
        return "DELETE FROM `TableDialogBean` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eighteen placeholders: seventeen SET values then the WHERE id, bound in that order by
        // bindToUpdateStatement.
        return "UPDATE `TableDialogBean` SET `id`=?,`style`=?,`type`=?,`count`=?,`preEvents`=?,`picture`=?,`h5Url`=?,`startTime`=?,`endTime`=?,`clickEvent`=?,`title`=?,`content`=?,`buttonLeft`=?,`buttonMiddle`=?,`buttonRight`=?,`closeDialogType`=?,`dialogRule`=? WHERE `id`=?";
    }
}
