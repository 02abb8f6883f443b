/*
 * Callbacks a keyboard detail screen implements: loading indicators, refreshed keyboard info and
 * like/step status, toasts, and the results of selecting, liking or stepping, deleting,
 * collecting, and using or editing a keyboard. The interface declares methods only and sets no
 * call order.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

public interface KeyboardDetailView {
    void showLoading();
    void dismisLoading();
    void refreshKeyboardInfo(KeyboardInfo keyboardInfo);
    void refreshLikeOrStepStatus(LikeOrStepStatus status);
    void showToast(String msg);
    void doSelectedTask(int type,IVKeyboardListBean bean);
    void likeOrStepSuccess(int type,int id, boolean isStep);
    void delMyKeyboardSucess();
    void useOrEditKeyboard(KeyboardInfo info, KeysInfo keysInfo, int type, String label);
    void showDelTipDlg(String msg,boolean isSkip);
    void skipToMyKeyboards(boolean isSuccess);
    void collectSuccess();
}
