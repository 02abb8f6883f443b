package com.alrodex.cloudgaming.widget.loading.factory;

import android.view.View;
import android.view.ViewGroup;

/**
 * 创建加载视图的工厂
 */
public interface ViewFactory {
    /**
     * 在给定的父布局中创建视图
     */
    View createView(ViewGroup viewGroup);
}
