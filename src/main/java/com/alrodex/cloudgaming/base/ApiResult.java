/*
 * Holds one API reply as an int code, a message and a typed value, with plain getters and setters
 * and no logic, so checking the code is left to callers.
 */
package com.alrodex.cloudgaming.base;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiResult<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int code;
    private String message;
    private T value;

    public T getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
