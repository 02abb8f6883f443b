/*
 * Declares the two listener interfaces used by the setting menu: one receives menu actions and
 * setting changes, and the other returns a money string requested through getUserPrice.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

/**
 * des:云游戏多功能菜单回调
 */
public class DLSettingCallback {
    /**
     * Implemented by the host and registered with DLSettingManager.init; the manager relays each
     * same-named call here when a listener is set.
     */
    public interface OnGetUserInfo{
        void getUserPrice(DLUserInfoCallBack dlUserInfoCallBack);
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser,int from);
        void onStopTrackingTouch(SeekBar seekBar, int progress);

        void onAiKeyBordSelcted(boolean isSelect);

        void onFellState(int isShow);

        void onAvdioSelected(boolean isSeleced);

        void onRealTimeMonitor(boolean isRealTime);

        void onViberateSelcted(boolean isSeleced);

        void onDiscountSelected();
        void onRechargeSelected();
        void onTaskSelected();
        void onFullSceenSelected();
        void onKeyBordSelected();
        void onSwitchSelected();
        void onBackHomeSelected();
        void onLogoutSelected();
        void onUserHelpSelected();

        void onGuideUseType(int type);
        void onUseMode(int type);
        void onPrictueQui(int state);
    }

    /**
     * Handed to getUserPrice so the implementer can report the money value back as a string.
     */
    public interface DLUserInfoCallBack{
        void onMoneyResult( String money);
    }
}
