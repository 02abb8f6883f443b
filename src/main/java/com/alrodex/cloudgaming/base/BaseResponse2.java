package com.alrodex.cloudgaming.base;

/**
 * The envelope every backend answer shares: {"status": 200, "message": "...", "data": ...}.
 * Each response bean extends it and adds its own data field.
 */
public class BaseResponse2 {

    /**
     * Gson fills these by field name, so the names must match the JSON keys; a missing status
     * reads as 0.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
