/*
 * Runs the game streaming screen's session logic. The connection layer reports stage progress,
 * failures, packet loss, fps and cursor images here, and those reports become view updates,
 * reconnects or server repair requests. The helpers come in through setHelpers and must be set
 * before onCreate or any callback uses them. On failure, connectionTerminated picks one of three
 * paths: a single repair request with an 8 s timeout, a final error dialog, or
 * stopConnection(true), which stops the connection on a worker thread and posts reconnectRunnable
 * on the activity handler. A 2-minute timer started at the first failure gives up unless
 * connectionStarted cancels it first, and releaseResouse tears everything down once.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ActivityUtils;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeCloseListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.bean.StatisticsUser;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.connection.AutoBitrateController;
import com.lornelia.gamestream.core.connection.ConnectionCallback;
import com.lornelia.gamestream.core.connection.GameSessionManager;
import com.lornelia.gamestream.core.connection.GameStreamInputController;
import com.lornelia.gamestream.core.connection.ImmersiveUiController;
import com.lornelia.gamestream.core.connection.StreamSession;
import com.lornelia.gamestream.core.connection.TouchModeHelper;
import com.lornelia.gamestream.core.stream.input.KeyCodeTranslator;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.task.StatisticsSender;
import com.lornelia.gamestream.core.ui.dialog.QuitSessionDialog;
import com.lornelia.gamestream.core.ui.dialog.ShareDialog;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSDialog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardController;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.GyroscopeManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;

import app.stream.connection.StreamErrorCodes;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the lifecycle presenter and the ConnectionCallback, so the connection layer calls
 * straight into this object (see getDlConnectionListener).
 */
public class GameStreamPresenter implements  IActivityPresenter,ConnectionCallback {
    private final GameStreamActivity activity;
    /**
     * The helpers below stay null until setHelpers runs, and most methods use them without null
     * checks.
     */
    private ImmersiveUiController streamConnection;
    private StreamSession streamRenderer;
    private GameSessionManager gameSession;
    private GameStreamInputController inputSender;
    private GStreamApp streamApp;
    private TouchModeHelper mouseCursorListener;
    private AutoBitrateController qualityManager;

    /**
     * connecting and connected together tell stopConnection whether there is a live connection to
     * stop; when both are false it can only schedule a reconnect.
     */
    private boolean connecting = false;
    private boolean connected = false;
    /**
     * Read by stopConnection's worker thread after the stop returns, so a later
     * stopConnection(false) or onStop still cancels a reconnect that is already in flight.
     */
    private boolean needReconnect = false;

    private Timer mouseCaptureTimer;
    /**
     * Counts plain reconnects in the current failure series; at 3 it resets and re-arms
     * autoRepairStarted, so a later retryable error may trigger a server repair again.
     */
    private int reconnectCount;

    private boolean rechargeCloseShow = true;
    private OnGetAdsListener adsListener;

    private OnPushStartListener pushStartListener;

    private String errorCodeFormat;
    private int lastErrorCode; // 最后的错误码
    /**
     * Shown through setReconnectionCount and reset to 0 by cancelConnectTimers; while it is
     * nonzero, stageStarting does not re-show the loading view.
     */
    private int autoReconnectCount = 0; // 自动重连次数
    private boolean autoRepairStarted; // 自动修复已开始
    private Timer repairTimer; // 修复超时
    private TimerTask repairTimerTask; // 修复超时
    /**
     * A non-null timer means a failure series is in progress; connectionStarted uses this to
     * report a recovered connection.
     */
    private Timer connectTimeoutTimer; // 连接超时
    private TimerTask connectTimeoutTask; // 连接超时
    private OnRepairServerListener repairServerListener; // 请求修复服务的监听器
    /**
     * Keeps reconnect and repair attempts at least 5000 ms apart.
     */
    private long lastReconnectTime;

    private GameStreamView gameView;
    /**
     * True from the moment reconnectRunnable starts a connection until gamesConnectionStarted or
     * stageFailed; while set, a second reconnect is skipped.
     */
    private boolean reconnectRunning = false;
    /**
     * Set by the repair response so the 8 s repair timeout can tell whether the request ever
     * answered.
     */
    private boolean repairFinished = false;
    /**
     * Posted on the EventBus once, when releaseResouse runs.
     */
    private LifeCycleBean lifeCycleBean = new LifeCycleBean(LifeCycleBean.STOP_CYCLE);
    private OnRechargeCloseListener rechargeCloseListener;
    /**
     * Once true, no more error dialogs, connect timeouts or repairs start; it is volatile because
     * timer threads read and write it.
     */
    private volatile boolean displayedStopUsingDialog = false;
    /**
     * Stage log shown during connection; it is emptied before each reconnect or repair attempt.
     */
    private StringBuilder startConnectInfo = new StringBuilder();
    private QuitSessionDialog quitSessionDialog;
    private PromptDialog promptDialog;
    private KeyboardEventCallback virtualKeyboardCallback;
    /**
     * Static, so it is shared across instances; the constructor resets it for each new screen.
     */
    private static boolean useTimeExpired = false;
    /**
     * Volatile guard for releaseResouse; once set, connectionTerminated and notifyDiscountPeriod
     * do nothing.
     */
    private volatile boolean released = false;
    private SettingMenuListener settingMenuListener;
    /**
     * Only stores references and preloads the error-code format string; the connection helpers
     * arrive later through setHelpers.
     */
    GameStreamPresenter(GameStreamActivity activity, GameStreamView view, GStreamApp app){
        useTimeExpired = false;
        this.activity = activity;
        this.gameView = view;
        this.streamApp = app;
        errorCodeFormat = activity.getResources().getString(R.string.dl_error_code_format);
    }
    /**
     * Empties the log in place; delete returns the same builder, so the assignment keeps the same
     * object.
     */
    public void clearSbStartConnectInfoInfo(){
        if(startConnectInfo!=null){
            startConnectInfo = startConnectInfo.delete(0,startConnectInfo.length());
        }
    }
    /**
     * Forwards the start to the input and session helpers. A pending connect-timeout timer means
     * this start ends a failure series, so success is tracked and a notice is shown. That check
     * has to come before cancelConnectTimers, which nulls the timer and resets autoReconnectCount.
     */
    @Override
    public void connectionStarted() {
        if (inputSender != null) {
            inputSender.connectionStarted();
        }
        if (gameSession != null) {
            gameSession.connectionStarted();
        }
        if(connectTimeoutTimer != null) {
            TrackUtil.doConnectAnalysis(true);
            gameView.showNotificationMsg(activity.getString(R.string.dl_connection_success), 3);
        }
        cancelConnectTimers();
        gameView.showReconnection(false);
    }

    /**
     * Central failure handler, also re-entered by stageFailed and by the repair timeout. After
     * reporting the error, it arms the give-up timer and records the code, then picks one of three
     * paths: repair, a final dialog, or stop and reconnect.
     */
    @Override
    public void connectionTerminated(final int errorCode) {
        GSLog.info( "GameStreamActPresenter --connectionTerminated--> " + errorCode);
        if (released) { // 防止重复退出
            return;
        }
        if (useTimeExpired){//账号使用时长过期
            gameView.showStopUsingDlg("");
            stopConnection(true);
            return;
        }
        // Code 102 posts network info; every other code posts exception info, including whether
        // the session was connected.
        if (errorCode == 102) {
            BroadcastHelper.doPostNetworkInfo(streamApp, activity);
        } else {
            BroadcastHelper.doPostExceptionInfo(errorCode, streamApp, activity, connected);
        }
        // Only the first failure of a series creates the 2-minute timer; later calls return early
        // because the timer already exists.
        startConnectTimeout();

        // Kept for repairConnection and the give-up dialog; while it is 0, repairConnection does
        // nothing.
        lastErrorCode = errorCode;

        // 是否开始修复
        if (isRetryErrorCode(errorCode) && streamApp != null && !autoRepairStarted) {
            autoRepairStarted = true;
            repairConnection();
            GSLog.info("---connectionTerminated--> autoRepair");
        } else if (errorCode == 301) { // 弹框提示
            stopConnection(false);
            if (!displayedStopUsingDialog && !activity.isFinishing()) {
                displayedStopUsingDialog = true;
                GSDialog.displayDialog(activity,
                        activity.getResources().getString(com.lornelia.gamestream.core.R.string.dl_conn_terminated_title),
                        StreamErrorCodes.getErrorMessage(errorCode) + String.format(errorCodeFormat, errorCode), 0, true);
            }
        } else { // 重连
            // Example: on the third reconnect the count reaches 3 and resets to 0, and
            // autoRepairStarted is cleared, so the fourth retryable failure repairs again.
            reconnectCount++;
            GSLog.info( "---connectionTerminated--> reconnectionCount "+ reconnectCount);
            if (reconnectCount >= 3) {
                reconnectCount = 0;
                autoRepairStarted = false;
            }
            GSLog.info( "---connectionTerminated--> reconnection");
            stopConnection(true);
        }
    }

    /**
     * Shown only in develop mode; the concatenation turns a null message into the text "null".
     */
    @Override
    public void displayMessage(String message) {
        if (AppInfo.isDevelopMode()) {
            gameView.showToast("" + message);
        }
    }

    /**
     * Unlike displayMessage, shown in every mode.
     */
    @Override
    public void displayTransientMessage(String message) {
        gameView.showToast(message);
    }

    /**
     * 模拟 Ctrl+V 粘贴
     */
    public void doClickPaste(){
        // Initialises the shared key helper lazily with this presenter's virtual keyboard
        // callback.
        if(!AnalogSendKeyHelper.getInstance().isInit()){
            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall());
        }
        // The order Ctrl down, V down, V up, Ctrl up makes the remote side see V while Ctrl is
        // held.
        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_ctrl),0,true);
        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_V),0,true);
        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_V),0,false);
        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_ctrl),0,false);
    }

    /**
     * Does nothing when there is no app or StreamConfig.gotoEnabled is set. The listener is built
     * once and reused; a null ad and any failure are ignored.
     */
    public void doGetAds() {
        if (streamApp == null) {
            return;
        }

        if (!StreamConfig.gotoEnabled) {
            if (adsListener == null) {
                adsListener = new OnGetAdsListener() {
                    @Override
                    public void onSuccess(AdBean adBean) {
                        if (adBean == null) {
                            return;
                        }
                        gameView.showAdDialog(adBean);
                    }

                    @Override
                    public void onFail(boolean isNetError, String error) {
                    }
                };
            }
            SiteApi.getInstance().doGetAds(streamApp.getProductCode(), adsListener);
        }
    }

    /**
     * Marks the session connected and ends any running reconnect. It records an analytics event
     * that depends on product type 1 versus any other value, shows the connect time in develop
     * mode, then sends the push-start request.
     */
    public void gamesConnectionStarted() {
        connecting = false;
        connected = true;
        reconnectRunning = false;
        if (streamApp.getProductType() == 1) {//进入游戏成功
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_02");
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_05");
        }
        displayMessage(AppInfo.getContext().getString(R.string.dl_connect_network_time) + gameSession.getConn().getConnectTime() + "ms");
        requestPushStart();
    }

    public boolean getDisplayedStopUsingDialog(){
        return displayedStopUsingDialog;
    }

    public boolean getIsRechargeCloseShow() {
        return rechargeCloseShow;
    }
    /**
     * Builds one callback lazily and reuses it; it turns on-screen key, rocker and mouse events
     * into messages sent through inputSender, and AnalogSendKeyHelper is also given it.
     */
    public KeyboardEventCallback getVirtualKeyboardCall() {
        if (virtualKeyboardCallback == null) {
            virtualKeyboardCallback = new KeyboardEventCallback() {
                @Override
                public void onKey(boolean isDown, Integer keycode, boolean isHoldKey) {
                    // Keycodes are boxed Integers, so a missing key arrives as null and is
                    // dropped.
                    if (keycode == null) {
                        GSLog.info("BY onKey code is null");
                        return;
                    }
                    // Keys with no translation come back as 0 and are dropped without sending
                    // anything.
                    short rsKey = KeyCodeTranslator.translate(keycode);
                    if (rsKey != 0) {
                        // A special key handled by inputSender is not also sent as an ordinary
                        // key.
                        if(inputSender.handleSpecialKeys(rsKey,isDown)){
                            return;
                        }
                        // A held key is sent as a press even when isDown is false: 3 is sent for a
                        // press and 4 for a release.
                        if (isDown || isHoldKey) {
                            GSLog.info("BY onKey keycode " + keycode + " down. ");
                            inputSender.sendKeyboardInput(rsKey, (byte) 3);
                        } else {
                            GSLog.info("BY onKey keycode " + keycode + " up. ");
                            inputSender.sendKeyboardInput(rsKey, (byte) 4);
                        }
                    }
                }

                @Override
                public void onRockerKey(boolean isDown, String keycode, boolean isHoldKey) {
                    // Rocker buttons use the same rule: a held key counts as pressed.
                    inputSender.sendHandKey(keycode,isDown || isHoldKey);
                }

                @Override
                public void onAngle(double angle, int rockerType) {
                    inputSender.sendHandAngle(angle,rockerType);
                }

                @Override
                public void onMouse(boolean isHoldKey, Byte keycode, boolean canceled) {
                    if (keycode == null) {
                        GSLog.info("BY onMouse code is null");
                        return;
                    }
                    GSLog.info("BY onMouse keycode " + keycode + (isHoldKey || canceled ? " down. " : " up. "));
                    inputSender.sendMouseButton(isHoldKey || canceled, keycode, -1f, -1f);
                }

                @Override
                public void onMouseMove(boolean isHoldKey, float dx, float dy) {
                    if (isHoldKey) {
                        GSLog.info("BY onMouseMove isDown = " + isHoldKey + " , " + isHoldKey + " , " + dx + " , " + dy);
                    }
                }

                @Override
                public void onMouseScroll(byte scrollClicks) {
                    GSLog.info("BY onMouseButtonScroll scrollClicks = " + scrollClicks);
                    inputSender.sendMouseScroll(scrollClicks);
                }

                @Override
                public void openConfigKeyboard() {
                    showKeyboardConfigPrompt();
                }
            };
        }
        return virtualKeyboardCallback;
    }
    public ConnectionCallback getDlConnectionListener(){
        return this;
    }
    public boolean isConnected(){
        return connected;
    }
    /**
     * A metered active network counts as a data connection; returns false when ConnectivityManager
     * is unavailable.
     */
    public boolean isDataConnection() {
        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return null != conn && conn.isActiveNetworkMetered();
    }
    @Override
    public void notifyDiscountPeriod(String tips) {
        if(released){
            return;
        }
    	gameView.notifyDiscountPeriod(tips);
    }

    @Override
    public synchronized void notifyMessage(int type, int value) {
        if (type != 0) {
            displayMessage("notifyMessage: type: " + type + " ,value" + value);
        }
        gameView.notifyMessage(type, value);
    }

    @Override
    public void notifyMouseCursor(byte[] imgBytes, int x, int y, int w, int h) {

        if(mouseCursorListener != null) {
            mouseCursorListener.notifyMouseCursor(imgBytes, x, y, w, h);
        }
    }

    @Override
    public void notifyNetworkDelay(final int ms) {
        gameView.setNetDelay(ms);
    }

    @Override
    public void notifyPacketLossRate(final float packetLossRate) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float lossRate = packetLossRate;
                if(lossRate > 100){
                    lossRate = 100;
                }
                if(lossRate > 10){
                    qualityManager.setHighDelayTotalTime((long) (qualityManager.getHighDelayTotalTime()+1.5));
                }
                gameView.refreshPacketLossRate(lossRate + "%", (int) packetLossRate);
            }
        });

        qualityManager.doAutoQuality(packetLossRate);
    }

    @Override
    public void notifyPoorNetworkConnection() {
        gameView.getNetSpeedView().setPoorNetworkConnect();

        if (qualityManager != null) {
            qualityManager.notifyPoorNetworkConnection();
        }
    }

    @Override
    public void notifyRealFps(final int fps) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int hwLatency = streamRenderer.getHwLatency();
                gameView.refreshHwLatency(hwLatency + "ms", hwLatency);
                gameView.refreshFps(String.valueOf(fps), fps);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initSettingMenu();
        sendStatistics();
        initSettings();
        requestRechargeCloseShow();
    }


    @Override
    public void onDestory() {
        BroadcastHelper.sendCloseGameSdkBroadcast(streamApp, activity);
        dismissDialogs();
    }

    @Override
    public void onPause() {
        if (mouseCaptureTimer != null) {
            mouseCaptureTimer.cancel();
            mouseCaptureTimer = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        activity.getHandler().removeCallbacks(reconnectRunnable);
        activity.getHandler().removeCallbacks(repairRunnable);
        needReconnect = false;
        releaseResouse();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Tags the keyboard with its type and the current product code and caches it as last used; a
     * null argument does nothing.
     */
    public void putLastKeyboard(KeyboardInfo keyboardInfo, KeysInfo info, int keyboardType) {
        if (keyboardInfo == null || info == null) {
            return;
        }
        keyboardInfo.setKeyboard_type(keyboardType);
        keyboardInfo.setProductCode(streamApp.getProductCode());
        GSCache.addLastUsedKeyboard(keyboardInfo, info);
    }

    /**
     * 记录上一次用过的键盘
     */
    public void recordLastVKeyboard(String productCode, CustomGameKeyboardController keyboardController) {
        KeyboardInfo keyboardInfo = GSCache.getLastUsedKeyboard(productCode);
        if (keyboardInfo == null) {
            return;
        }
        if (keyboardInfo.getKeyboard_type() != 0 && keyboardInfo.getKeyboard_type() != 3){
            return;
        }
        if (keyboardController == null) {
            return;
        }
        KeysInfo keysInfo = keyboardController.getShowKeyboard();
        if (keysInfo == null) {
            return;
        }
        // Width takes the larger and height the smaller of the two values, so the saved width is
        // never below the height.
        keysInfo.setWidth(Math.max(StreamConfig.tryMode, StreamConfig.byteFormat));
        keysInfo.setHeight(Math.min(StreamConfig.tryMode, StreamConfig.byteFormat));
        GSCache.addLastUsedKeyboard(keyboardInfo, keysInfo);
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseResouse() {
        if (released) {
            return;
        }
        EventBus.getDefault().post(lifeCycleBean);
        StreamConfig.isStreamStarted = false;
        StreamConfig.isStreamConnected = false;
        released = true;
        // 停止定时器
        cancelConnectTimers();

        // false, so the stop thread posts no reconnect.
        stopConnection(false);

        qualityManager.saveQualityDelayTime(false);

        // 停止修复定时器
        cancelRepairTimers();

        // Pending repair and push-start requests are cancelled by the tag formed from each
        // listener's toString, and the listener is dropped.
        if (repairServerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(repairServerListener.toString());
            repairServerListener = null;
        }
        if (pushStartListener != null) {
            SiteApi.getInstance().cancelRequestByTag(pushStartListener.toString());
            pushStartListener = null;
        }

        gameView.getSettingMenu().closeMenu();
        releaseAnalogSendKeyHelper();
        releaseVKeyHelper();
    }
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setDisplayedStopUsingDialog(boolean displayed){
        this.displayedStopUsingDialog = displayed;
    }

    /**
     * Must run before onCreate and before any connection callback; nothing checks these for null.
     */
    public void setHelpers(ImmersiveUiController streamConnection, StreamSession streamRenderer, GameSessionManager gameSession,
                           GameStreamInputController inputSender, TouchModeHelper mouseCursorListener,AutoBitrateController autoBitrateController) {
        this.streamConnection = streamConnection;
        this.streamRenderer = streamRenderer;
        this.gameSession = gameSession;
        this.inputSender = inputSender;
        this.mouseCursorListener = mouseCursorListener;
        this.qualityManager = autoBitrateController;
    }

    /**
     * Sets the shared static flag, so the next connectionTerminated takes the expired branch
     * instead of normal error handling.
     */
    public void setIsUseTimeExpires(boolean isUseTimeExpires){
        useTimeExpired = isUseTimeExpires;
    }

    @Override
    public void stageComplete(String stage) {
        startConnectInfo.append(" [" + stage + "] ").append("\n");
        if(streamApp.getMousePort()!=0){
            if(stage.contains("mouse")){
                startConnectInfo.append(activity.getString(com.lornelia.gamestream.core.R.string.dl_conn_please_wait));
            }
        }else{
            if(stage.contains("input")){
                startConnectInfo.append(activity.getString(com.lornelia.gamestream.core.R.string.dl_conn_please_wait));
            }
        }
        gameView.setStartConnectedInfo(startConnectInfo.toString());
    }

    @Override
    public void stageFailed(String stage, int errorCode) {
        if (activity.isFinishing()) {
            stopConnection(false);
            return;
        }
        reconnectRunning = false;
        gameView.hideLoadingView();
        connectionTerminated(errorCode);
    }

    @Override
    public void stageStarting(String stage) {
        if(autoReconnectCount == 0){
            gameView.showLoadingView();
        }
        startConnectInfo.append(" [" + stage + "] ");
        startConnectInfo.append("\n");
        gameView.setStartConnectedInfo(startConnectInfo.toString());
    }

    /**
     * Synchronized. With nothing connecting or connected, it can only post a reconnect. Otherwise
     * it marks the session down and runs the blocking stop on a new thread, off the caller's
     * thread.
     */
    public synchronized void stopConnection(boolean isNeedReConnect) {
        this.needReconnect = isNeedReConnect;
        GSLog.info("-----stopConnection-----> 0 isNeedReConnect = " + this.needReconnect);
        if (!connecting && !connected) {
            if (isNeedReConnect) {
                activity.getHandler().post(reconnectRunnable);
            }
        } else {
            connected = false;
            connecting = false;

            streamConnection.setConnected(false);
            GSLog.info("-----stopConnection-----> 1.1  " + connecting);
             new Thread(){
                 public void run() {
                     GSLog.info("-----stopConnection-----> 2.0  " + connected);
                     gameSession.getConn().stop();
                     GSLog.info("-----stopConnection-----> 2.1  " + connected);
                     // Reads the field, not the parameter, so a later call or onStop can still
                     // cancel this reconnect. Example: the last reconnect was 2000 ms ago, so the
                     // reconnect is posted with a 5000 ms delay, not 3000.
                     if (needReconnect) {
                         long diff = System.currentTimeMillis() - lastReconnectTime;
                         if (diff < 5000) {
                             activity.getHandler().postDelayed(reconnectRunnable, 5000);
                         } else {
                             activity.getHandler().post(reconnectRunnable);
                         }
                     }

                 }
            }.start();
            GSLog.info("-----stopConnection-----> 1.2  " + connected);
            // Lock sync is switched off for every stop, so a reconnect syncs the locks again.
            inputSender.setIsSyncNumLockOn(false);
            inputSender.setIsSyncCapsLockOn(false);

            // Only a final stop disables capture and destroys the input sender; a stop with
            // reconnect keeps it for reuse.
            if (!isNeedReConnect) {
                inputSender.disableCapture();
                inputSender.destroy();
            }
        }
        GSLog.info("-----stopConnection-----> 3  " + connected);
    }

    private String getResString(int resId) {
        return activity.getResources().getString(resId);
    }

    /**
     * Codes eligible for one automatic server repair; any other code except 301 leads to a plain
     * reconnect.
     */
    private boolean isRetryErrorCode(int errorCode) {
        return errorCode == 101 || errorCode == 102 || errorCode == 103
                || errorCode == 107 || errorCode == 703 || errorCode == 201;
    }
    /**
     * The listener is built once and reused, and its results are ignored.
     */
    private void requestPushStart() {
        if (pushStartListener == null) {
            pushStartListener = new OnPushStartListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(String error) {
                }
            };
        }
        SiteApi.getInstance().doPushStart(streamApp.getUserName(), pushStartListener);
    }


    private void initSettings() {
        // Audio recording is re-enabled only if permission is still granted; otherwise the stored
        // preference is switched off.
        boolean enableAudioRecord = SPController.getInstance().
                getBooleanValue("key_enable_audio_record", false);
        if (enableAudioRecord) {
            if (AudioCapture.isHasAudioRecordPermission(activity)) {
                streamRenderer.setAudioTask(enableAudioRecord);
            } else {
                SPController.getInstance().setBooleanValue("key_enable_audio_record", false);
            }
        }
        // 清除上次保存的卡顿时长
        qualityManager.setHighDelayTotalTime(0);
        // 初始化网络卡顿时长记录
        if (!TextUtils.isEmpty(ConfigFromApp.CUR_PRODUCT_CODE)) {
            List<QualityDelayTime> qualityDelayTimes = GSCache.getQualityDelayTimes(ConfigFromApp.CUR_PRODUCT_CODE);
            // No stored entries, fewer than five, or a first login all lead to the
            // saveQualityDelayTime(true) call.
            if (ConfigFromApp.IS_FIRST_LOGIN || qualityDelayTimes == null || qualityDelayTimes.size() < 5) {
                // 清除
                qualityManager.saveQualityDelayTime(true);
            }

            // 初始化当前的 lastGear
            qualityManager.setLastGear(SPController.getInstance().getBitrateGrade() + 1);
        }
    }

    /**
     * One listener serves the whole menu. It is attached to the ZSWK menu when gotoEnabled is set,
     * otherwise to the regular menu, and most handlers close the menu before acting and tracking.
     */
    private void initSettingMenu() {
        settingMenuListener = new SettingMenuListener() {
            @Override
            public void onCLickedExitUse(boolean isExit) { // 点击退出游戏
                gameView.getSettingMenu().closeMenu();
                // Passing true finishes at once; false asks first through the quit dialog.
                if(isExit){
                    activity.finish();
                }else{
                    showQuitDialog();
                }
                TrackUtil.trackControlPannel("18");
            }

            @Override
            public void onClickedAudioSwitch(boolean isAudioChecked, View view) {
                gameView.getSettingMenu().closeMenu();
                //权限
                if (activity != null && !AudioCapture.verifyAudioRecordPermissions(activity))
                    return;
                SPController.getInstance().setBooleanValue("key_enable_audio_record", isAudioChecked);
                view.setSelected(isAudioChecked);
                streamRenderer.setAudioTask(isAudioChecked);
                TrackUtil.trackVoiceOpen(isAudioChecked);
                TrackUtil.trackControlPannel("15");
            }

            @Override
            public void onClickedDiscountPeriodTip(String period) {
                gameView.getSettingMenu().closeMenu();
                gameView.showDiscountPeriod(period,1);
            }

            @Override
            public void onClickedGaccountAssistant() {
                gameView.getSettingMenu().closeMenu();
                gameSession.doAccountAssistant();
            }

            @Override
            public void onClickedGameKeyboard() {
                gameView.getSettingMenu().closeMenu();
                gameView.showMainKeyboardView();
                TrackUtil.trackControlPannel("1");
            }

            @Override
            public void onClickedGameRepair() {
                gameView.getSettingMenu().closeMenu();
                showGameRepairDialog();
                TrackUtil.trackControlPannel("20");
            }

            @Override
            public void onClickedGestureInstruction() {
                gameView.getSettingMenu().closeMenu();
                gameView.showMouseModeLayer();
                TrackUtil.trackMouseMode("2");
            }

            @Override
            public void onClickedLeaveDesktop() {
                gameView.getSettingMenu().closeMenu();
                activity.finish();
                TrackUtil.trackControlPannel("14");
            }

            @Override
            public void onClickedMouseMode(boolean mouseModeChecked) {
                // The stream view is reset before switching, and the choice is stored as the
                // default that startInput reads.
                gameView.getStreamView().reset();
                activity.setMouseMode(mouseModeChecked);
                SPController.getInstance().setBooleanValue("key_mouse_mode", mouseModeChecked);
                TrackUtil.trackTouchOrMouse(mouseModeChecked);
            }

            @Override
            public void onClickedMouseSpeed() {
                if(gameSession!=null){
                    // Re-reads the stored speed into the connection; it does nothing before a
                    // session exists.
                    gameSession.getConn().mouseSensitivity = SPController.getInstance().getMouseSpeed();
                }
            }

            @Override
            public void onClickedPictureQuality(int bitRate) { // 码率切换
                // Operation 3 carries the bitrate times 1000; for example, 4000 becomes 4000000.
                // The delay time is saved under the old gear before the counters are reset.
                inputSender.sendSpecialOperate((short) 3, bitRate * 1000, 0, 0, 0);

                qualityManager.saveQualityDelayTime(false); // 记录
                qualityManager.setHighDelayTotalTime(0); // 卡顿时长归零

                String clarity = "0";

                // 初始化当前的 lastGear
                if (bitRate == 2000) {
                    qualityManager.setLastGear(1);
                    clarity = "0";
                } else if (bitRate == 4000) {
                    qualityManager.setLastGear(2);
                    clarity = "1";
                } else if (bitRate == 6000) {
                    qualityManager.setLastGear(3);
                    clarity = "2";
                } else if(bitRate == 8000) {
                    qualityManager.setLastGear(4);
                    clarity = "3";
                }
                // Auto bitrate overrides the mapping and always sets gear 4.
                if(SPController.getInstance().isAutoBitrate()){
                   qualityManager.setLastGear(4);
                }

                // Saved again so the stored record reflects the new gear.
                qualityManager.saveQualityDelayTime(false);

                TrackUtil.trackQuality(clarity);
            }

            @Override
            public void onClickedProcessSwitch() {
                gameView.getSettingMenu().closeMenu();
                inputSender.sendSpecialOperate((short) 1, 0, 0, 0, 0);
            }

            @Override
            public void onClickedProcessSwitchNew(boolean isAlt, boolean isUp) {
                // On press, Alt is held down and Tab is sent unless Alt is already down, in which
                // case only Tab is sent; the later release sends Alt up.
                if(!isUp){
                    if(!isAlt){
                        if(!AnalogSendKeyHelper.getInstance().isInit()){
                            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall());
                        }
                        // 进程切换支持alt+tab
                        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_alt),0,true);
                        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_tab),0);
                    }else{
                        if(!AnalogSendKeyHelper.getInstance().isInit()){
                            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardCall());
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_tab),0);
                    }

                    TrackUtil.trackControlPannel("2");
                }else{
                    AnalogSendKeyHelper.getInstance().sendKey(getResString(R.string.dl_keylabel_alt),0,false);
                }
            }

            @Override
            public void onClickedReCharge() {
                gameView.getSettingMenu().closeMenu();
                CommonTaskUtils.doRecharge(activity, "5", streamApp.getProductCode());
            }

            @Override
            public void onClickedRealTimeMonitor(boolean isRealMonitorChecked) {
                gameView.getSettingMenu().closeMenu();
                gameView.enableMonitorView(isRealMonitorChecked);
                TrackUtil.trackMonitorEnable(isRealMonitorChecked);
                TrackUtil.trackControlPannel("8");
            }

            @Override
            public void onClickedSensor(int sensor) {
                inputSender.setSensor(sensor);
            }

            @Override
            public void onClickedSensorSensitivity(int progress) {
                GyroscopeManager.getInstance().setSensorSensitivity(progress);
            }

            @Override
            public void onClickedStretchVideo(boolean isChecked) {
                gameView.getSettingMenu().closeMenu();
                inputSender.doStretchVideo(isChecked);
                TrackUtil.trackFullScreen(isChecked);
                TrackUtil.trackControlPannel("9");
            }

            @Override
            public void onClickedTaskManager() {
                gameView.getSettingMenu().closeMenu();
                inputSender.sendSpecialOperate((short) 2, 0, 0, 0, 0);
                TrackUtil.trackControlPannel("3");
            }

            @Override
            public void onClickedToAnliang(String serviceId) {
                gameView.getSettingMenu().closeMenu();
                gameView.showDiscountPeriod(serviceId,0);
            }

            @Override
            public void onClickedTouchLr(boolean show) {
                gameView.getSettingMenu().closeMenu();
                SPController.getInstance().setBooleanValue( "key_touch_lr_is_open", show);
                // When shown, the first argument is the stored left-mouse choice (default true),
                // otherwise true. The second is true only when shown with mouse mode off.
                gameView.setTouchLrView(show ? SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
                                : true,
                        show && !SPController.getInstance().getBooleanValue("key_mouse_mode", true));
                if (!show) {
                    gameView.showToast(getResString(R.string.dl_touch_lr_close_tips));
                }
                TrackUtil.trackLrSwitch(show);
            }

            @Override
            public void onClickedViberate(boolean isVibrate) {
                gameView.getSettingMenu().closeMenu();
                SPController.getInstance().setBooleanValue( "key_enable_vibrate", isVibrate);
                // Both the preference and the static flag are updated, so the change applies
                // immediately and persists.
                VibratorHelper.enabled = isVibrate;
                TrackUtil.trackShock(isVibrate);
                TrackUtil.trackControlPannel("16");
            }

            @Override
            public void onClickedWordkeyboardSwitch(boolean isSwitch) {
                gameView.getSettingMenu().closeMenu();
                SPController.getInstance().setBooleanValue( "key_enable_auto_wrodkeyboard", isSwitch);
                WordKeyboard.isEnabled = isSwitch;
                TrackUtil.trackAutoKeyboard(isSwitch);
                TrackUtil.trackControlPannel("17");
            }

            @Override
            public void onShare() {
                gameView.getSettingMenu().closeMenu();
                // The share dialog opens only when storage permission is granted, but the tap is
                // tracked either way.
                if(ShareDialog.VerifyStroagePermission(activity)) {
                    new ShareDialog(activity).show();
                }
                TrackUtil.trackControlPannel("19");
            }
        };
        if (StreamConfig.gotoEnabled){
            gameView.getSettingMenuZSWK().setOnSettingMenuListener(settingMenuListener);
        }else {
            gameView.getSettingMenu().setOnSettingMenuListener(settingMenuListener);
        }
    }
    /**
     * Builds the dialog once and reuses it, never reopening it while it shows; the logout tracking
     * is recorded on every call.
     */
    private void showQuitDialog() {
        if( quitSessionDialog == null ){
            quitSessionDialog = new QuitSessionDialog(activity);
        }
        TrackUtil.trackLogout("2");
        if( !quitSessionDialog.isShowing()) {
            quitSessionDialog.showQuitSessionDialog( streamApp,gameSession.getConn().getSessionInfo());
        }
    }

    /**
     * Sends one JSON snapshot of the order, user, product, VIP, version, device and network fields
     * to the app host through a StatisticsSender.
     */
    private void sendStatistics() {
        if (streamApp == null) {
            return;
        }
        StatisticsUser statisticsUser = new StatisticsUser(streamApp.getOrderId(),
                streamApp.getUserName(), streamApp.getProductCode(), streamApp.getIsVIP(), streamApp.getVIPLevel(), streamApp.getPlatformVersion(),
                streamApp.getAppVersion(), streamApp.getDeviceName(), streamApp.getNetType(),streamApp.getHost());

        String s = GsonHelper.getGson().toJson(statisticsUser);

        GSLog.info("BY000 sendStatistics json string : " + s);
        
        StatisticsSender sender = new StatisticsSender(streamApp.getHost(), s,(byte) 0);

        sender.startStatistics();
    }

    private void showKeyboardConfigPrompt() {
        // Only when the game account names a keyboard. The dialog is built once, and confirming
        // starts that keyboard with source "6".
        if( streamApp!=null && streamApp.getGameAccountInfo()!=null && !TextUtils.isEmpty(streamApp.getGameAccountInfo().getKeyboard())) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(activity);
                promptDialog.showCancelButton(true);
                promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        VKeyboardHelper.getInstance().startAppointKeyboard(streamApp.getGameAccountInfo().getKeyboard(), "6",gameView);
                        if(ActivityUtils.isActivityAvailable(activity)){
                            promptDialog.dismissWithAnimation();
                        }
                    }
                });
            }
            promptDialog.setContentText(getResString(R.string.dl_switch_config_keyboard_tip));
            promptDialog.show();
            promptDialog.showCancelButton(true);
            promptDialog.setNoTitle();
        }
    }

    /**
     * 提示开始游戏修复
     */
    private void showGameRepairDialog() {
        if( activity == null || activity.isFinishing()){
            return;
        }
        PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.showCancelButton(true);
        promptDialog.setContentText(activity.getString(com.lornelia.gamestream.core.R.string.dl_game_repair_tips));
        promptDialog.setNoTitle()
                .showCancelButton(true)
                .setConfirmListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        gameSession.doGameRepair();
                        promptDialog.dismiss();
                    }
                });
        promptDialog.show();
        promptDialog.showCancelButton(true)
                .setNoTitle();
    }
    /**
     * Until the response arrives the flag keeps its default of true; afterwards it is true only
     * when the server returns 1.
     */
    private void requestRechargeCloseShow() {
        if (rechargeCloseListener == null) {
            rechargeCloseListener = new OnRechargeCloseListener() {
                @Override
                public void onSuccess(int show) {
                    rechargeCloseShow = show == 1;
                }
            };
        }
        SiteApi.getInstance().doRechargeCloseShow(rechargeCloseListener);
    }
    /**
     * Skipped if a timer already runs or the final dialog was shown. The task fires 2 * 1000 * 60
     * = 120000 ms after the first failure and is not restarted by later failures. When it fires it
     * stops for good, tracks the failure, and shows one dialog for the last error code.
     */
    private void startConnectTimeout() {
        if (connectTimeoutTimer != null  || displayedStopUsingDialog) {
            return;
        }

        connectTimeoutTimer = new Timer();
        connectTimeoutTask = new TimerTask() {

            @Override
            public void run() {
                stopConnection(false);

                TrackUtil.doConnectAnalysis(false);

                if (!displayedStopUsingDialog && !activity.isFinishing()) {
                    displayedStopUsingDialog = true;
                    GSDialog.displayDialog(activity,
                            activity.getResources().getString(com.lornelia.gamestream.core.R.string.dl_conn_terminated_title),
                            StreamErrorCodes.getErrorMessage(lastErrorCode)+ String.format(errorCodeFormat, lastErrorCode), 0, true);
                }
            }
        };

        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.schedule(connectTimeoutTask, 2 * 1000 * 60);
        }
    }

    /**
     * Cancels and drops both repair timer objects; calling it again is harmless.
     */
    private void cancelRepairTimers() {
        if (repairTimer != null) {
            repairTimer.cancel();
            repairTimer = null;
        }
        if (repairTimerTask != null) {
            repairTimerTask.cancel();
            repairTimerTask = null;
        }
    }
    /**
     * Re-runs repairConnection after the 5 s spacing delay.
     */
    private Runnable repairRunnable = new Runnable() {
        @Override
        public void run() {
            repairConnection();
        }
    };
    /**
     * Asks the server to repair the session for lastErrorCode, then reconnects on a successful
     * answer. Any failure, or no answer within 8 s, goes back to connectionTerminated.
     */
    private void repairConnection() {
        // 活动已销毁，无法显示对话框
        if (activity == null || lastErrorCode == 0 || activity.isFinishing() || displayedStopUsingDialog) {
            return;
        }
        long diff = System.currentTimeMillis() - lastReconnectTime;
        // Example: 3000 ms since the last attempt, so the repair is reposted after 5000 ms and
        // this call returns.
        if (diff < 5000) {
            activity.getHandler().postDelayed(repairRunnable, 5000);
            return;
        }
        lastReconnectTime = System.currentTimeMillis();
        gameView.setReconnectionCount(++autoReconnectCount);
        SPController.getInstance().setLongValue("key_auto_repair_time", System.currentTimeMillis());

        // 停止连接
        stopConnection(false);

        repairFinished = false;

        // 定时器（检测超时）
        repairTimer = new Timer(true);
        repairTimerTask = new TimerTask() {
            @Override
            public void run() {
                cancelRepairTimers();

                // 取消请求
                if (repairServerListener != null) {
                    SiteApi.getInstance().cancelRequestByTag(repairServerListener.toString());
                    repairServerListener = null;
                }

                // No answer within 8 s: the request is cancelled and the failure re-enters
                // connectionTerminated, where autoRepairStarted sends it to a plain reconnect.
                if (!repairFinished) {
                    connectionTerminated(lastErrorCode);
                }
            }
        };
        repairTimer.schedule(repairTimerTask, 8000);

        // 请求接口
        if (repairServerListener == null) {
            repairServerListener = new OnRepairServerListener() {
                @Override
                public void onRepairServer(boolean success, RepairServerRes repairServerRes, String msg, int errorCode) {
                    // 销毁未完成的定时器
                    cancelRepairTimers();
                    repairFinished = true;

                    // 活动已销毁，无法更新UI
                    if (activity.isFinishing()) {
                        return;
                    }
                    // On success the stage log is cleared and the connection restarted directly,
                    // without the extra true argument that reconnectRunnable passes.
                    if (success && repairServerRes.isSuccess()) {
                        clearSbStartConnectInfoInfo();
                        gameSession.setLoadingFinish(false);
                        gameSession.getConn().startConnection(streamRenderer.getAudioRenderer(), streamRenderer.getVideoDecoder());
                        connecting = true;
                    } else if (errorCode != 0) {
                        connectionTerminated(errorCode);
                    }
                }
            };
        }
        if (streamApp != null) {
            SiteApi.getInstance().repairServer(streamApp.getCid(), lastErrorCode, repairServerListener);
        }
        // Reports code 902 for every repair attempt, even when streamApp is null and no request
        // was sent.
        BroadcastHelper.doPostExceptionInfo(902, streamApp, activity, connected);
    }
    /**
     * Also resets autoReconnectCount, so the next failure series counts from 1 and shows the
     * loading view again.
     */
    private void cancelConnectTimers() {
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }

        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        autoReconnectCount = 0;
    }
    /**
     * Closes the shared GSDialog dialogs and any dialog this presenter opened.
     */
    private void dismissDialogs() {
        GSDialog.closeDialogs();
        if (quitSessionDialog != null && quitSessionDialog.isShowing()) {
            quitSessionDialog.dismiss();
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    void startInput() {
        // On API 25 and below, capture is re-enabled every 1500 ms from now until onPause cancels
        // the timer.
        if (Build.VERSION.SDK_INT <= 25) {
            mouseCaptureTimer = new Timer();
            TimerTask mouseCaptureTimerTask = new TimerTask() {
                @Override
                public void run() {
                    inputSender.enableCapture();
                }
            };
            mouseCaptureTimer.schedule(mouseCaptureTimerTask, 0, 1500);
        }
        inputSender.connectFdSdk();
        // Applies the stored mouse mode, defaulting to true.
        activity.setMouseMode(SPController.getInstance().
                        getBooleanValue("key_mouse_mode", true), false);
    }
    /**
     * lastReconnectTime is updated before the running check, so even a skipped run restarts the 5
     * s spacing. The connection starts with the extra true argument and is marked as
     * auto-reconnected.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            GSLog.info("-------diff------> " + (System.currentTimeMillis() - lastReconnectTime));
            lastReconnectTime = System.currentTimeMillis();
            if (reconnectRunning) {
                return;
            }
            gameView.setReconnectionCount(++autoReconnectCount);
            startConnectInfo = startConnectInfo.delete(0, startConnectInfo.length());
            gameSession.setLoadingFinish(false);
            gameSession.getConn().startConnection(streamRenderer.getAudioRenderer(), streamRenderer.getVideoDecoder(), true);
            reconnectRunning = true;
            gameSession.setIsHasAutoReconnected(true);
            connecting = true;
        }
    };
    /**
     * Releases the shared key helper so the next session initialises it again.
     */
    private void releaseAnalogSendKeyHelper(){
        AnalogSendKeyHelper.getInstance().release();

    }
    /**
     * Destroys the shared virtual keyboard helper during release.
     */
    private void releaseVKeyHelper(){
        VKeyboardHelper.getInstance().destroy();

    }
}
