/*
 * Wraps a PopupWindow around a view inflated from a layout resource, all set up in the
 * constructor; subclasses read the content view to bind their widgets and show the window through
 * showAtLoacation.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {
    protected PopupWindow popupWindow;
    protected View contentView;

    public BasePopup(Context context, int layoutRes, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        popupWindow = new PopupWindow(contentView, width, height, true);
        // initPopupWindow runs inside this constructor, so an override in a subclass runs before
        // that subclass's own fields are assigned.
        initPopupWindow();
    }

    protected void initPopupWindow() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);// 设置可以有外面点击消除
        popupWindow.setTouchable(true);// 要想监听菜单里控件的事件就必须要调用此方法
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLoacation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

}
