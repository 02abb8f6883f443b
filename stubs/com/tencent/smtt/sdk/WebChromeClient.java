// Stand-in for the X5 web kernel's WebChromeClient; WebView forwards the platform client's calls here (ui-main's X5 stand-in on the platform WebView).
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    /** The file chooser's parameters, read from the platform's. */
    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public String[] getAcceptTypes() {
            return params == null ? new String[0] : params.getAcceptTypes();
        }

        public int getMode() {
            return params == null ? 0 : params.getMode();
        }

        public Intent createIntent() {
            return params == null ? new Intent(Intent.ACTION_GET_CONTENT) : params.createIntent();
        }
    }
}
