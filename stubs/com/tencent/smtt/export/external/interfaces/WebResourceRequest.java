// Stand-in for the X5 web kernel's WebResourceRequest: wraps the platform request (ui-main's X5 stand-in on the platform WebView).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }

    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    public String getMethod() {
        return request.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }

    @Override
    public String toString() {
        return String.valueOf(request.getUrl());
    }
}
