// Stand-in for the FloatWindow library (com.yhao.floatwindow): overlay permission result.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
