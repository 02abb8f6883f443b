/*
 * Gives the presenter the time list view and title setup, plus inherited loading calls.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.support.v7.widget.RecyclerView;

import com.lornelia.base.LoadingToastView;

/**
 * 选择挂机时长的View
 */
public interface SelectHungUpTimeView extends LoadingToastView {
    RecyclerView getRV();

    void initToobar();
}
