// Stand-in for the X5 web kernel's WebResourceResponse: wraps the platform response (ui-main's X5 stand-in on the platform WebView).
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public InputStream getData() {
        return response == null ? null : response.getData();
    }

    public int getStatusCode() {
        return response == null ? 0 : response.getStatusCode();
    }

    public String getReasonPhrase() {
        return response == null ? null : response.getReasonPhrase();
    }
}
