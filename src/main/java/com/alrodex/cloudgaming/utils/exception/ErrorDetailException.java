/*
 * Unchecked exception that holds an int error code and a message; the message is kept both in its
 * own field and in the superclass.
 */
package com.alrodex.cloudgaming.utils.exception;

/**
 * 自定义错误
 */
public class ErrorDetailException extends RuntimeException {
    private int errorCode;
    private String errorMessage;

    public ErrorDetailException() {
    }

    /**
     * Returns nothing, so the setters cannot be chained.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ErrorDetailException(int errorCode, String errorMessage) {
        // getMessage returns the constructor's message; a later setErrorMessage changes only
        // getErrorMessage, and the no-argument constructor leaves both null.
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }


}
