/*
 * Declares the callbacks a game-streaming screen must implement so other code can drive its UI.
 * The callbacks cover session connection events and toasts, the loading animation, and the
 * on-screen readouts for latency, packet loss, frame rate, reconnection count, network delay and
 * resolution. They also cover tips, dialogs, keyboards, mouse layers and setting menus. Getters
 * hand out the stream surface, both setting menu layouts and the speed bar so callers can work on
 * those widgets directly. Only method signatures are declared here, so there is no shared state
 * and no required call order.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew;
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuLayout;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * Every method is abstract with no default body, so any implementing screen has to supply all of
 * them.
 */
public interface GameStreamView{

    /******************************** 触摸lr部分 ********************************************/
    void setTouchLrView(boolean isXbox360, boolean isCustomer);

    /**
     * 触摸事件Hold区域状态监听
     */
    void onTouchHoldViewChange(int action, float x1, float y1);

    /**
     * Turns the monitor view on or off according to the flag.
     */
    void enableMonitorView(boolean isEnable);

    /******************************** SESSION ********************************************/

    /**
     * 连接服务器成功
     */
    void onGamesConnectionStarted();

    /**
     * 吐司
     */
    void showToast(String msg);

    /**
     * 吐司，附带关闭连接类型
     */
    void showToast(String msg, int playSts);

    /**
     * @param msg     吐司内容
     * @param mPlaySts 关闭连接类型
     */
    void showNotificationMsg(String msg, int mPlaySts);

    /**
     * 快速启动连接服务器成功
     */
    void onGamesFastStart();

    /******************************** 加载动画 ********************************************/

    /**
     * 显示加载动画
     */
    void showLoadingView();

    /**
     * 隐藏加载动画
     */
    void hideLoadingView();

    /**************************************流媒体相关*******************************************/

    StreamView getStreamView();

    /******************************** 悬浮窗相关 ********************************************/

    /**
     * 信号悬浮窗
     */
    void setStartConnectedInfo(String mStartTime);

    /**
     * 延时显示
     */
    void refreshHwLatency(String text, int hwLatencyStatus);

    /**
     * 丢包率
     *
     * @param text 提示语
     */
    void refreshPacketLossRate(String text, int packetLossStatus);

    /**
     * 帧率
     */
    void refreshFps(String fpsTip, int fpsRate);

    /**
     * 重连
     *
     * @param currentTime 第几次重连
     */
    void setReconnectionCount(int currentTime);

    /**
     * 网速悬浮窗
     */
    void setNetDelay(int delay);

    /**
     * 分辨率tip
     */
    void refreshResolution(String resolution);

    /**
     * 控制面板
     */
    void openControlPanel();

    /**
     * 新手指引
     */
    void showInputMethodTip();

    /**
     * 快捷登录功能
     */
    void showFastLoginTipsView();

    /**
     * 关闭快捷登录功能
     */
    void hideFastLoginTipsView();

    /**
     * 广告弹窗
     */
    void showAdDialog(AdBean l);

    /**
     * 显示优惠期
     */
    void showDiscountPeriod(String end, int endType);

    /**
     * 赠送时长通知
     */
    void notifyDiscountPeriod(String tip);

    /**
     * 显示鼠标模式弹窗
     */
    void showMouseModeTipDialog();

    /**
     * Shows a custom gameboard built from the given keyboard layout and key definitions for the
     * given game type.
     */
    void showCustomGameboard(int no, KeyboardInfo keyboardInfo, KeysInfo keysInfo, String gameType);

    /**
     * 展示鼠标图层
     */
    void showMouseModeLayer();

    /**
     * 显示鼠标效果
     */
    void showMouseEffect(boolean force);

    /******************************** 设置菜单 ********************************************/

    /**
     * 设置菜单
     */
    DLSettingLayout getSettingMenuZSWK();

    /**
     * 设置菜单
     */
    SettingMenuLayout getSettingMenu();

    /**
     * 网速条
     */
    NetworkSpeedViewNew getNetSpeedView();

    /**
     * 键盘
     */
    void showWordKeyboard(boolean spMode, String gameId);

    /**
     * 显示主键盘
     */
    void showMainKeyboardView();

    /**
     * 设置屏幕比例
     */
    void customGameboardStretch(float option);

    /**
     * Shows the stop-using dialog with the given message text.
     */
    void showStopUsingDlg(String msg);

    /******************************** 通知和广播 ********************************************/

    void notifyMessage(int what, int arg);

    /**
     * The flag tells the implementation whether a Wi-Fi event triggered the reconnection.
     */
    void showReconnection(boolean wifiEvent);

    /**
     * 开始连接游戏播放动画
     */
    void startCursorAnim();


    /**
     * 游戏助手返回
     */
    void onAssistantRes(int res,int times);

}
