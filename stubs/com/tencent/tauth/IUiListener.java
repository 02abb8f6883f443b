// Stand-in for the Tencent QQ SDK's result callback (the app only declares a field of this type).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onCancel();
}
