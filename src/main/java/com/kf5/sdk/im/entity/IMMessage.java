package com.kf5.sdk.im.entity;

/**
 * One chat item: a text or image from the visitor or the agent, or a notice ("queue.waiting",
 * "system", "card"). status tells a visitor message being sent (0), sent (1) or failed (-1).
 */
public class IMMessage {
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;

    private int messageId;
    private String type;
    private String message;
    private String name;
    private boolean fromVisitor;
    /**
     * 1 marks a recalled message; the adapter then shows the recalled text instead of the content.
     */
    private int recalledStatus;
    /**
     * Defaults to sent, so server messages and notices count as sent. Only the visitor's new text
     * and images start as sending.
     */
    private int status = STATUS_SUCCESS;
    /**
     * Seconds since the epoch, as IMMessageBuilder sets it.
     */
    private long created;

    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isFromVisitor() { return fromVisitor; }
    public void setFromVisitor(boolean fromVisitor) { this.fromVisitor = fromVisitor; }
    public int getRecalledStatus() { return recalledStatus; }
    public void setRecalledStatus(int recalledStatus) { this.recalledStatus = recalledStatus; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
}
