/*
 * Plain mutable bean of two strings and three ints whose getters and setters store and return
 * values as given, with no checks on ranges or on how the values combine.
 */
package com.obtaren.easdk.dialog;

public class DialogRuleBean {

    /**
     * Unset int fields read as 0 and unset strings as null.
     */
    private int count;

    private String eventType;

    private String intervalType;

    private int intervalValue;

    private int type;

    public int getCount() {
        return count;
    }

    public String getEventType() {
        return eventType;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public int getIntervalValue() {
        return intervalValue;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }

    public void setIntervalValue(int intervalValue) {
        this.intervalValue = intervalValue;
    }

    public void setType(int type) {
        this.type = type;
    }
}
