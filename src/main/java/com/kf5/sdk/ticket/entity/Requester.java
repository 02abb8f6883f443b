package com.kf5.sdk.ticket.entity;

/**
 * A ticket as its requester sees it in the ticket list and detail.
 */
public class Requester {
    private int id;
    private String title;
    private String description;
    /**
     * Kept as the server's string. No fixed set of status values is enforced here.
     */
    private String status;
    private String createdAt;
    private String updatedAt;
    /**
     * The rating fields are set independently, and nothing here keeps the flag, rating and
     * ratingContent consistent.
     */
    private boolean ratingFlag;
    private int rating;
    private String ratingContent;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /**
     * Dates stay strings as received, so sorting by them compares text, not time.
     */
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
    public boolean isRatingFlag() { return ratingFlag; }
    public void setRatingFlag(boolean ratingFlag) { this.ratingFlag = ratingFlag; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    public String getRatingContent() { return ratingContent; }
    public void setRatingContent(String ratingContent) { this.ratingContent = ratingContent; }
}
