// Stand-in for the X5 web kernel's DownloadListener (ui-main's X5 stand-in on the platform WebView).
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
