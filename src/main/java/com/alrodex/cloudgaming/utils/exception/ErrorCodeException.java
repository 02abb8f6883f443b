/*
 * Unchecked exception that carries an int error code with a message; its setters return this, so
 * the fields can be set in a chain at the throw site.
 */
package com.alrodex.cloudgaming.utils.exception;

/**
 * 自定义code码错误
 */
public class ErrorCodeException extends RuntimeException{

    private int errorCode;
    private String errorMessage;

    /**
     * Code stays 0 and message null until the setters are used.
     */
    public ErrorCodeException() {

    }

    public ErrorCodeException setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Returns only the stored field, so after the no-argument constructor it returns null until
     * setErrorMessage is called.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    public ErrorCodeException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCodeException setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
