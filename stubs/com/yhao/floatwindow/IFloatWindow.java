// Stand-in for the FloatWindow library (com.yhao.floatwindow): one floating window; e() hides it,
// g() shows it.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    void e();

    void g();

    View getView();

    boolean isShowing();
}
