package com.alrodex.cloudgaming.widget.loading.factory;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;

/**
 * 创建 D 类型dialog的创建实现
 */

public interface DialogFactory<D extends Dialog> {

    /**
     * 创建对话框
     */
    D create(Context context);
    /**
     * 对话框布局Id
     */
    @LayoutRes int getLayoutRes();

    /**
     * 设置对话框的提示文字
     */
    void setMessage(D dialog, CharSequence message);
}
