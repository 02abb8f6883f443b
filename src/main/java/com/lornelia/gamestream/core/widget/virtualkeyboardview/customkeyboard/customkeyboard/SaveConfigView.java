/*
 * Callbacks the save dialog implements for KeyboardPresenter: loading indicators, category and
 * own-keyboard lists, save tips and dialog dismissal. It also hands back the keyboard and position
 * chosen for deletion, which the presenter reads after a successful delete.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/**
 * 保存弹窗View
 */

public interface SaveConfigView {
    void showToast(String msg);
    void showLoading();
    void hideLoading();
    void loadMoreFail();
    void showLoadingDialog();
    void hideLoadingDialog();
    void setClassifyData(List<ClassifyData> list);
    void setMyConfigData(List<KeyboardInfo> mListData);
    void showSaveTipDlg(String msg, int eid);
    void dismissSaveDlg(String msg, String eid, String type);
    KeyboardInfo getDelKeyboardConfig();
    int getDelPositon();
}
