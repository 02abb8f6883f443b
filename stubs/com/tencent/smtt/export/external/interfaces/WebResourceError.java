// Stand-in for the X5 web kernel's WebResourceError: wraps the platform error (ui-main's X5 stand-in on the platform WebView).
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return errorCode + ": " + description;
    }
}
