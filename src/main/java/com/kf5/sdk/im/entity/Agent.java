package com.kf5.sdk.im.entity;

/**
 * The agent (or robot) serving the visitor.
 */
public class Agent {
    /**
     * id keys the agent's row in ChatDbHelper. A second save with the same id replaces the first.
     */
    private int id;
    private String role;
    private String name;
    private String displayName;
    private String photo;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
}
