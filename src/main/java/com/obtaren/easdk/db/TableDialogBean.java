/*
 * Holds one dialog record: seventeen fields are stored as columns of the TableDialogBean table,
 * and preEventsBean and bitmap exist only in memory. TableDialogBean_Table writes the stored
 * fields through the getters and reads them back through the setters, but never binds or loads
 * preEventsBean or bitmap. Extending BaseModel lets a record be saved, updated or deleted through
 * DBFlow using that adapter.
 */
package com.obtaren.easdk.db;

import android.graphics.Bitmap;

import com.obtaren.easdk.event.EventRuleBean;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class TableDialogBean extends BaseModel {

    /**
     * Primary key column: the adapter's update, delete and exists statements all match on this
     * value, so two objects with the same id address the same row.
     */
    private String id;
    /**
     * style, type and count are primitive ints, so a NULL or absent column loads as 0 rather than
     * null.
     */
    private int style;
    private int type;
    private int count;
    /**
     * Stored text form of the pre-events; preEventsBean is a separate field, and nothing in this
     * class keeps the two in step.
     */
    private String preEvents;
    private String picture;
    private String h5Url;
    /**
     * startTime and endTime are kept and stored as plain strings; nothing here parses or checks
     * their format or order.
     */
    private String startTime;
    private String endTime;
    private String clickEvent;
    private String title;
    private String content;
    private String buttonLeft;
    private String buttonMiddle;
    private String buttonRight;
    /**
     * Stored as INTEGER in column 16 of the insert and update statements.
     */
    private int closeDialogType;

    /**
     * Last stored column, bound at placeholder 17.
     */
    private String dialogRule;

    // preEvent在内存保存
    private List<EventRuleBean> preEventsBean;
    //图片在内存中
    private Bitmap bitmap;

    /**
     * Not a database column: an object freshly loaded from the table returns null here until
     * setBitmap is called.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getButtonLeft() {
        return buttonLeft;
    }

    public String getButtonMiddle() {
        return buttonMiddle;
    }

    public String getButtonRight() {
        return buttonRight;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public int getCloseDialogType() {
        return closeDialogType;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getDialogRule() {
        return dialogRule;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getPreEvents() {
        return preEvents;
    }

    /**
     * Not a database column, so it is null after a load until setPreEventsBean fills it.
     */
    public List<EventRuleBean> getPreEventsBean() {
        return preEventsBean;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setButtonLeft(String buttonLeft) {
        this.buttonLeft = buttonLeft;
    }

    public void setButtonMiddle(String buttonMiddle) {
        this.buttonMiddle = buttonMiddle;
    }

    public void setButtonRight(String buttonRight) {
        this.buttonRight = buttonRight;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public void setCloseDialogType(int closeDialogType) {
        this.closeDialogType = closeDialogType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDialogRule(String dialogRule) {
        this.dialogRule = dialogRule;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPreEvents(String preEvents) {
        this.preEvents = preEvents;
    }

    public void setPreEventsBean(List<EventRuleBean> preEventsBean) {
        this.preEventsBean = preEventsBean;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
