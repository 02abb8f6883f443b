/*
 * Callbacks a keyboard list screen implements to show loading and toasts, receive list data, a
 * total count and load-more failure, and refresh the selected, recent and own keyboard choices.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard;

import com.lornelia.gamestream.core.widget.input.event.KeyboardSelection;
import com.lornelia.gamestream.core.widget.input.event.TypedKeyboardSelection;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/**
 * 键鼠列表界面
 */

public interface KeyboardListView {
    void showLoading();
    void hideLoading();
    void showToast(String msg);
    /**
     * Accepts a list of any IVKeyboardListBean subtype.
     */
    void setData(List<? extends IVKeyboardListBean> list);
    void setTotalKeyboardNum(String number);
    void loadMoreFail();
    void refreshSelected(KeyboardInfo config);
    void refreshRecent(TypedKeyboardSelection selection);
    void refreshMy(KeyboardSelection selection);
}
