// Stand-in for the FloatWindow library (com.yhao.floatwindow): one floating window.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    void hide();

    void show();

    View getView();

    boolean isShowing();
}
