// Stand-in for the X5 web kernel's ValueCallback (ui-main's X5 stand-in on the platform WebView).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
