package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;

/**
 * What the stream's settings menu asks the screen to do: picture quality (bitrate in kbps),
 * microphone, mouse or touch mode, sensor assistant, stretch, game repair, keyboards, recharge,
 * pay by volume, share and exit.
 */
public interface SettingMenuListener {
    /**
     * The boolean arguments of the switch callbacks carry the state chosen in the menu.
     */
    void onCLickedExitUse(boolean isExit);

    void onClickedAudioSwitch(boolean isAudioChecked, View view);

    void onClickedDiscountPeriodTip(String period);

    void onClickedGaccountAssistant();

    void onClickedGameKeyboard();

    void onClickedGameRepair();

    void onClickedGestureInstruction();

    void onClickedLeaveDesktop();

    void onClickedMouseMode(boolean mouseModeChecked);

    void onClickedMouseSpeed();

    void onClickedPictureQuality(int bitRate);

    void onClickedProcessSwitch();

    void onClickedProcessSwitchNew(boolean isAlt, boolean isUp);

    void onClickedReCharge();

    void onClickedRealTimeMonitor(boolean isRealMonitorChecked);

    void onClickedSensor(int sensor);

    void onClickedSensorSensitivity(int progress);

    void onClickedStretchVideo(boolean isChecked);

    void onClickedTaskManager();

    void onClickedToAnliang(String serviceId);

    void onClickedTouchLr(boolean show);

    void onClickedViberate(boolean isVibrate);

    void onClickedWordkeyboardSwitch(boolean isSwitch);

    void onShare();
}
