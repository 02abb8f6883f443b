/*
 * Runtime exception that carries an integer code and its own message field; getMessage returns
 * that field instead of the superclass message, and both setters return this so calls can be
 * chained.
 */
package com.alrodex.cloudgaming.network.exception;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiException extends RuntimeException{
    public static ChangeQuickRedirect changeQuickRedirect;
    private  int code;
    private String message;

    public ApiException setCode(int code) {
        this.code = code;
        return this;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }
    public ApiException( ) {
    }

    public ApiException setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }
}
