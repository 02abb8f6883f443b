package com.kf5.sdk.ticket.entity;

/**
 * A custom ticket field the requester may fill in.
 */
public class UserField {
    /**
     * All four stay strings. value is not checked against type, so any text is accepted.
     */
    private String name;
    private String title;
    private String type;
    private String value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
