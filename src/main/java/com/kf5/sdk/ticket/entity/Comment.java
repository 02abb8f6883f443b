package com.kf5.sdk.ticket.entity;

/**
 * One reply on a ticket, by the requester or an agent.
 */
public class Comment {
    /**
     * Plain holder. Setters accept null and any value, and nothing here checks them.
     */
    private int id;
    private String content;
    private int authorId;
    private String authorName;
    /**
     * Kept as the server's string. No parsing or time zone is applied here.
     */
    private String createdAt;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getAuthorId() { return authorId; }
    public void setAuthorId(int authorId) { this.authorId = authorId; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
}
