/*
 * Lays a cloud-play video surface into an Android FrameLayout and forwards almost every call to
 * one shared IHmcpVideoView delegate. The constructors install an EmptyVidewView. play(Bundle) and
 * the four-argument contronPlay turn an int stream type into "WEBRTC" or "RTMP", record it on
 * HmcpManager, release the previous delegate, build a new one from HmcpVideoViewFactory, hand it
 * the cached user info, config and listeners, and attach it as a full-size child. The setters
 * cache their values in fields so that they survive each delegate swap. The static ping/pong and
 * CloudPlayInfo helpers act on whichever delegate is current, across all instances.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HostCacheManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.privilin.util.ExceptionUtils;

import tv.privilin.ijk.media.player.IMediaPlayer;

public class HmcpVideoView extends FrameLayout {

    /**
     * These four fields cache what the setters received so that each new delegate can be given
     * them. play(Bundle) passes on all four. contronPlay passes on all but mConfig. onDestroy
     * clears only mHmcpPlayerListener.
     */
    private UserInfo mUserInfo;
    private String mConfig;
    private HmcpPlayerListener mHmcpPlayerListener;
    private HmcpUIListener mHmcpUIListener;

    /**游戏正常运行*/
    public static final int MSG_HMCP_REPLAY = 0;
    /**停止游戏*/
    public static final int MSG_HMCP_STOP = 1;
    /**当前游戏播放完毕*/
    public static final int MSG_HMCP_GAMEOVER = 2;
    /** 刷新streamtoken*/
    public static final int MSG_HMCP_REFRESH_STOKEN = 3;
    public static final int TIMER_RUN = 222;
    public static final int MSG_SET_SCREEN_BRIGHTNESS = 8;

    /** 间隔时间*/
    public static final int OPERATION_INTERVAL_TIME = 1;
    /** 收到KICK信息*/
    public static final int OPERATION_KICKED = 2;
    /** 该游戏正在运行，已有实例启动*/
    public static final int OPERATION_INSTANCE_CRASH = 8;
    /** 提升工作台权限的过程提醒*/
    public static final int OPERATION_WAITING = 9;
    /** 实例初始化中*/
    public static final int OPERATION_INSTANCE_INITIATING = 10;
    /** 刷新stokent*/
    public static final int OPERATION_REFRESH_STOKEN = 11;
    /**分辨率切换中*/
    public static final int OPERATION_SWITCHING_RESOLUTION = 12;
    /**游戏HMCP服务启动*/
    public static final int OPERATION_RESUME_SAAS_SERVER = 13;
    /**游戏HMCP服务预暂停*/
    public static final int OPERATION_READY_PAUSE_SAAS_SERVER = 14;
    /**游戏HMCP服务暂停*/
    public static final int OPERATION_PAUSE_SAAS_SERVER = 15;
    /**游戏HMCP服务已暂停*/
    public static final int OPERATION_PAUSED_SAAS_SERVER = 16;
    /**游戏HMCP服务已崩溃*/
    public static final int OPERATION_GAME_CRASH = 18;
    /**游戏HMCP服务重新启动*/
    public static final int OPERATION_GAME_RESTART = 19;
    /**账号被其他终端强制下线*/
    public static final int OPERATION_FORCED_OFFLINE = 22;
    /**正在进行归档流程*/
    public static final int OPERATION_GAME_ARCHIVING = 32;
    /**游戏时间倒计时*/
    public static final int OPERATION_GAME_TIME_COUNT_DOWN = 35;
    /**游戏时间定时刷新*/
    public static final int OPERATION_GAME_TIME_UPDATE = 36;
    /**游戏时间高亮提示*/
    public static final int OPERATION_GAME_TIME_HIGHLIGHT = 37;
    /**游戏放置时时长记录*/
    public static final int OPERATION_NO_INPUT_TIMEOUT = 40;
    /**Net trace 相关*/
    public static final int OPERATION_NET_TRACE_ROUTE = 45;
    /**游戏放置时时长记录*/
    public static final int OPERATION_TOAST_NO_INPUT=50;
    /**网络错误*/
    public static final int OPERATION_NETWORK_ERROR = 999;


    /**调试，切换string:config.json和webrtc_config.json*/
    public static final int OPERATION_DEBUG_SWITCH=100;

    /**
     * Same value as MSG_HMCP_REFRESH_STOKEN. OPERATION_GAME_OVER just below shares 4 with
     * STATE_SHOW_PROMPT.
     */
    public static final int OPERATION_HMCP_ERROR=3;
    /**退出broadCast*/
    public static final int OPERATION_GAME_OVER= 4;
    /**网络提示*/
    public static final int STATE_SHOW_PROMPT = 4;
    /**停止游戏*/
    public static final int STATE_GAME_OVER = 5;

    /**队列中*/
    public static final int OPERATION_QUEUING = 1000;
    /**用户无操作因提示回到队列中*/
    public static final int OPERATION_TOAST_TIMEOUT= 99;
    /**排队信息*/
    public static final int OPERATION_QUEUE = 6;
    /**排队信息*/
    public static final int OPERATION_REFUSE_QUEUE = 7;
    /**获取到streamUrl*/
    public static final int OPERATION_STREAM_URL = 5;
    /**当前启动游戏是否已经有在商店打开，不让当前玩，需要replay*/
    public static final int OPERATION_OPEN_MORE_SAME_GAME = 21;

    /**
     * Player state codes run from 0 to 3 here, and STATE_SHOW_PROMPT (4) and STATE_GAME_OVER (5)
     * above extend them to 5.
     */
    public static final int STATE_DEFAULT = 0;
    /**开始进队列或者获取牌照*/
    public static final int STATE_CONNECT_PREPARED = 1;
    //获取到云服务需要的信息，sao
    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;
    //播放状态
    public static final int STATE_PLAYING = 3;

    /**第一帧到达*/
    public static final int FIRST_FRAME_ARRIVAL = 7;

    /**
     * Four distinct codes, 1 to 4, each naming a class of bitmap colour.
     */
    public static final int BITMAP_PURE_COLOR = 1;
    public static final int BITMAP_PURE_TRANSPARENCY_COLOR = 2;
    public static final int BITMAP_NORMAL_COLOR = 3;
    public static final int BITMAP_PURE_BLACK_COLOR = 4;
    /**
     * String keys. TIPS_MSG maps to "message", not to "tipsMsg".
     */
    public static final String INTERNET_SPEED = "internetSpeed";
    public static final String EXTRA_ID = "extraId";
    public static final String TIPS_MSG = "message";
    public static final int MAX_CONNECT_WS_SERVER_COUNT = 5;
    public static final int CLICK_BUTTON_REPLAY = 4;
    /**
     * TOAST无操作
     */
    public static final int CLICK_BUTTON_NOINPUT= 6;
    /**
     * Keys under which a client's province, city and ISP are stored in a key-value map.
     */
    public static final String CLIENT_PROVINCE= "clientProvince";
    public static final String CLIENT_CITY= "clientCity";
    public static final String CLIENT_ISP= "clientISP";

    /**
     * Input device codes, numbered 0 to 4.
     */
    public static final int INPUT_DEVICE_NONE = 0;
    public static final int INPUT_DEVICE_REMOTE_CONTROL = 1;
    public static final int INPUT_DEVICE_KEY_MOUSE = 2;
    public static final int INPUT_DEVICE_GAMEPAD = 3;
    public static final int INPUT_DEVICE_VIRTUAL_GAMEPAD = 4;

//plugin
    public static final String C_ID = "cid";
    /**
     * Bundle keys for a session. STREAM_TYPE equals the literal "streamType" that play(Bundle)
     * reads as an int and rewrites as a String. Code reading that key after play must therefore
     * use getString.
     */
    public static final String C_TOKEN = "cToken";
    public static final String APP_CHANNEL = "appChannel";
    public static final String APP_ID = "appId";
    public static final String APP_NAME = "appName";
    public static final String CID_CACHE_INTERVAL = "cidCacheInterval";
    public static final String USER_ID = "userid";
    public static final String FPS_PERIOD = "fpsPeriod";
    public static final  String DECODE_TIME_PERIOD = "decodeTimePeriod";
    public static final  String BAND_WIDTH_PERIOD = "bandWidthPeriod";
    public static final  String BAND_WIDTH_PEAK = "bandWidthPeak";
    public static final String STREAM_TYPE = "streamType";
    public static final String NO_INPUT_LIMIT_TIME = "noInputLimitTime";
    public static final String ALLOW_COMPATIBLE_IPV6 = "allowCompatibleIpv6";
    public static final String VERTICAL_BACKGROUND = "verticalBackground";
    public static final String VIEW_RESOLUTION_WIDTH = "viewResolutionWidth";
    public static final String VIEW_RESOLUTION_HEIGHT = "viewResolutionHeight";
    public static final String ORIENTATION = "orientation";
    public static final String ARCHIVED = "archived";
    public static final String PLAY_TIME = "playTime";
    public static final String IS_SHOW_TIME = "isShowTime";
    public static final String PRIORITY = "priority";
    public static final String BITE_RATE = "bitRate";
    public static final String PAY_PROTO_DATA = "protoData";

    public static final String PAY_STR = "payStr";

    /**
     * Log tag used by the static helpers when they swallow an exception.
     */
    private final static String TAG = "HmcpVideoView";
    /**
     * Static, so all HmcpVideoView instances share one delegate: each constructor replaces it with
     * a new EmptyVidewView, and each play(Bundle) or contronPlay destroys and detaches the one
     * before and replaces it again. The static ping/pong and CloudPlayInfo helpers always reach
     * whichever delegate was set last.
     */
    private static IHmcpVideoView hmcpVideoViewInterface;

    /**
     * All three constructors end in initView. So building any HmcpVideoView, even a second one,
     * replaces the shared delegate with a new EmptyVidewView.
     */
    public HmcpVideoView(Context context) {
        super(context);
        initView(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * If the hosting Context implements HmcpPlayerListener, it becomes the default player
     * listener. A later setHmcpPlayerListener overrides it. The static delegate is only reassigned
     * here; the delegate it held before gets no onDestroy call and stays in any layout it was
     * added to.
     */
    private void initView(Context context) {
        if (context instanceof HmcpPlayerListener) {
            mHmcpPlayerListener = (HmcpPlayerListener) context;
        }
        hmcpVideoViewInterface = new EmptyVidewView();
    }


    /**
     * Attaches the current delegate as a MATCH_PARENT child. The cast requires the factory's
     * result to be a View. FrameLayout draws later children on top. With children A and B already
     * present, the delegate goes in at index 0 and is drawn beneath both. With zero or one child,
     * it is appended, so a lone existing child A ends up underneath the video.
     */
    private void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (getChildCount() > 1) {
            this.addView((View) hmcpVideoViewInterface, 0, params);
        } else {
            this.addView((View) hmcpVideoViewInterface, params);
        }
    }

    /**
     * Destroys the current delegate as onDestroy does and takes its view out of this layout, so a
     * new session does not run beside the old one. The EmptyVidewView is no view and needs neither.
     */
    private void releaseDelegate() {
        if (hmcpVideoViewInterface instanceof View) {
            hmcpVideoViewInterface.onDestroy();
            removeView((View) hmcpVideoViewInterface);
        }
    }

    /**
     * Only the superclass runs here. Detaching from the window neither releases nor destroys the
     * delegate, so the owner must call onDestroy itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * From here on, most methods pass straight through to the current delegate and need one to
     * exist. After onDestroy the static reference is null, and only getAppName, the setters and
     * the static ping/pong helpers check for that.
     */
    public ResolutionInfo getCurResolution() {
        return hmcpVideoViewInterface.getCurResolution();
    }

    /**
     * 获取分辨率列表
     */
    public List<ResolutionInfo> getResolutionList() {
        return hmcpVideoViewInterface.getResolutionList();
    }

    public boolean isSwitchAuto() {
        return hmcpVideoViewInterface.isSwitchAuto();
    }

    /**
     * 获取video分辨率
     */
    public ResolutionInfo getResolutionInfo() {
        return hmcpVideoViewInterface.getResolutionInfo();
    }

    public ResolutionInfo getSetResolution() {
        return hmcpVideoViewInterface.getSetResolution();
    }

    /**
     * 获取streamUrl
     */
    public String getStreamUrl() {
        return hmcpVideoViewInterface.getStreamUrl();
    }

    public String getInputUrl() {
        return hmcpVideoViewInterface.getInputUrl();
    }

    /**
     * The delegate does the selection. This class adds no filtering of availableResolutionList.
     */
    public ResolutionInfo getResolution(List<ResolutionInfo> availableResolutionList, String resolution, String streamType) {
        return hmcpVideoViewInterface.getResolution(availableResolutionList, resolution, streamType);
    }

    /**设置游戏button mapping*/
    public void setButtonMapping(ButtonMappings buttonMappings) {
        hmcpVideoViewInterface.setButtonMapping(buttonMappings);
    }

    public boolean setButtonMappingMode(int inputMode) {
        return hmcpVideoViewInterface.setButtonMappingMode(inputMode);
    }


    /**
     * 重启游戏
     */
    public void restartGame(int action) {
        hmcpVideoViewInterface.restartGame(action);
    }


    /**回到游戏*/
    public void backToGame() {
        hmcpVideoViewInterface.backToGame();
    }


    /**
     * 游戏运行时，退出游戏
     */
    public void onExitGame() {
        hmcpVideoViewInterface.onExitGame();
    }

    /**开启市场预约跳转*/
    @Deprecated
    public void contronPlay(String cid, String cToken, OnContronListener onContronListener) {
        hmcpVideoViewInterface.contronPlay(cid, cToken, onContronListener);
    }



    /**
     * 设置静音
     */
    public void setAudioMute(boolean mute) {
        hmcpVideoViewInterface.setAudioMute(mute);
    }

    public void setPlayerState(int state) {
        hmcpVideoViewInterface.setPlayerState(state);
    }

    /**
     * 设置当前屏幕方向
     */
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        hmcpVideoViewInterface.setScreenOrientation(screenOrientation);
    }

    public ScreenOrientation getScreenOrientation() {
        return hmcpVideoViewInterface.getScreenOrientation();
    }

    public void setScreenHeight(int screenHeight) {
        hmcpVideoViewInterface.setScreenHeight(screenHeight);
    }

    public int getScreenHeight() {
        return hmcpVideoViewInterface.getScreenHeight();
    }

    public void setScreenWidth(int screenWidth) {
        hmcpVideoViewInterface.setScreenWidth(screenWidth);
    }

    public int getScreenWidth() {
        return hmcpVideoViewInterface.getScreenWidth();
    }

    public void onRestart(int action) {
        hmcpVideoViewInterface.onRestart(action);
    }

    public int getBitRate() {
        return hmcpVideoViewInterface.getBitRate();
    }



    /**
     * Returns a raw ArrayList from the delegate, with no element type.
     */
    public ArrayList getNetText() {
        return hmcpVideoViewInterface.getNetText();
    }


    public boolean isTurnOffVideo() {
        return hmcpVideoViewInterface.isTurnOffVideo();
    }

    public boolean isNetworkOk() {
        return hmcpVideoViewInterface.isNetworkOk();
    }

    public int resetInputTimer() {
        return hmcpVideoViewInterface.resetInputTimer();
    }

    public int resetInputTimer(boolean reset) {
        return hmcpVideoViewInterface.resetInputTimer(reset);
    }

    /**
     * 切换分辨率
     */
    public void onSwitchResolution(int mSelectPosition, ResolutionInfo resolutionInfo, int type) {
        hmcpVideoViewInterface.onSwitchResolution(mSelectPosition, resolutionInfo, type);
    }

    /**
     * Both release overloads only forward. Neither detaches the delegate's view or clears the
     * static reference; releaseDelegate and onDestroy do that.
     */
    public void release(String cause) {
        hmcpVideoViewInterface.release(cause);
    }

    /**
     * The delegate's view is not removed from this layout. Clearing the static reference affects
     * every HmcpVideoView instance. mHmcpPlayerListener is cleared too, so a later play(Bundle)
     * hands the new delegate a null player listener unless setHmcpPlayerListener is called again.
     * User info, config and UI listener stay cached.
     */
    public void onDestroy() {
        hmcpVideoViewInterface.onDestroy();
        mHmcpPlayerListener = null;
        hmcpVideoViewInterface = null;
    }

    public void sendMessage(String message, MessageType messageTypeConstants, OnSendMessageListener
            onSendMessageListener) {
        hmcpVideoViewInterface.sendMessage(message, messageTypeConstants, onSendMessageListener);
    }

    public VideoDelayInfo getReportDelayInfo() {
        return hmcpVideoViewInterface.getReportDelayInfo();
    }

    public ELivingCapabilityStatus getLivingCapabilityStatus() {
        return hmcpVideoViewInterface.getLivingCapabilityStatus();
    }

    public boolean isOnSound() {
        return hmcpVideoViewInterface.isOnSound();
    }

    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener onUpdataGameUIDListener) {
        hmcpVideoViewInterface.updateGameUID(bundle, onUpdataGameUIDListener);
    }

    public void startLiving(String appId, String appChannel, OnLivingListener onLivingListener) {
        hmcpVideoViewInterface.startLiving(appId, appChannel, onLivingListener);
    }

    public void stopLiving(String appId, OnLivingListener onLivingListener) {
        hmcpVideoViewInterface.stopLiving(appId, onLivingListener);
    }

    public long getLastUserOperationTimestamp() {
        return hmcpVideoViewInterface.getLastUserOperationTimestamp();
    }

    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return hmcpVideoViewInterface.getClockDiffVideoLatencyInfo();
    }

    /**
     * Order matters here: set the stream type, destroy and detach the old delegate, build the new
     * one, then attach it. Unlike play(Bundle), the view is added before the cached values are
     * passed on, and mConfig is not passed. Example: streamType 1 gives "WEBRTC" both for
     * HmcpManager and for the factory; 0 or 5 gives "RTMP".
     */
    public void contronPlay(String cid, String cToken, int streamType, OnContronListener onContronListener) {
        HmcpManager.getInstance().setStreamType(getStreamType(streamType));
        releaseDelegate();
        hmcpVideoViewInterface = HmcpVideoViewFactory.getHmcpVideoView(getContext(), getStreamType(streamType));
        init();
        hmcpVideoViewInterface.setUserInfo(mUserInfo);
        hmcpVideoViewInterface.setUIListener(mHmcpUIListener);
        hmcpVideoViewInterface.setHmcpPlayerListener(mHmcpPlayerListener);
        hmcpVideoViewInterface.contronPlay(cid, cToken, onContronListener);
    }

    public void reportFinishInfo(int type, String reason, String appName, String userId, String mCToken, String appChannel, String cid, String streamType) {
        hmcpVideoViewInterface.reportFinishInfo(type, reason, appName, userId, mCToken, appChannel, cid, streamType);
    }

    public void reconnection() {
        hmcpVideoViewInterface.reconnection();
    }

    /**
     * Reads the listener held by the delegate, not the cached mHmcpPlayerListener. The two match
     * after setHmcpPlayerListener or after a swap in play(Bundle) or contronPlay.
     */
    public HmcpPlayerListener getHmcpPlayerListener() {
        return hmcpVideoViewInterface.getHmcpPlayerListener();
    }

    public int checkBitmap(Bitmap bitmap, float percent) {
        return hmcpVideoViewInterface.checkBitmap(bitmap, percent);
    }

    public Bitmap getShortcut() {
        return hmcpVideoViewInterface.getShortcut();
    }

    /**
     * The only plain forwarder that checks for a missing delegate. It returns null after onDestroy
     * instead of throwing.
     */
    public String getAppName() {
        if (hmcpVideoViewInterface == null) {
            return null;
        }
        return hmcpVideoViewInterface.getAppName();
    }

    public void exitQueue() {
        hmcpVideoViewInterface.exitQueue();
    }

    public void entryQueue() {
        hmcpVideoViewInterface.entryQueue();
    }

    /**
     * Unlike play(Bundle), this keeps the current delegate and leaves the resolution id and host
     * cache as they are.
     */
    public void play() {
        hmcpVideoViewInterface.play();
    }

    /**
     * A null bundle skips the delegate swap but still clears the resolution id and host cache,
     * then passes null to the current delegate's play. After onDestroy that delegate is null, so a
     * non-null bundle is needed to recover.
     */
    public void play(Bundle bundle) {
        if (bundle != null) {
            // A missing key reads as 0. Example: 1 gives "WEBRTC"; 0, a missing key or 2 gives
            // "RTMP".
            String st = getStreamType(bundle.getInt("streamType", 0));
            HmcpManager.getInstance().setStreamType(st);
            // The entry changes from int to String under the same key, so the delegate sees the
            // name, not the number.
            bundle.remove("streamType");
            bundle.putString("streamType", st);
            // A fresh delegate for each call with a bundle. Before it is attached, it receives the
            // values cached by setUserInfo, setConfigInfo, setUIListener and
            // setHmcpPlayerListener, so setters called before play still apply. The delegate of an
            // earlier play or contronPlay is destroyed and detached first.
            releaseDelegate();
            hmcpVideoViewInterface = HmcpVideoViewFactory.getHmcpVideoView(getContext(), st);
            hmcpVideoViewInterface.setUserInfo(mUserInfo);
            hmcpVideoViewInterface.setConfigInfo(mConfig);
            hmcpVideoViewInterface.setUIListener(mHmcpUIListener);
            hmcpVideoViewInterface.setHmcpPlayerListener(mHmcpPlayerListener);
            init();
        }
        // Runs on every play(Bundle), with or without a bundle. It clears static CountlyUtil state
        // and HostCacheManager's cache before the new session starts.
        CountlyUtil.mResolutionID = null;
        HostCacheManager.getInstance().cleanCache();
        hmcpVideoViewInterface.play(bundle);
    }

    public void startPlay(boolean serialQueue) {
        hmcpVideoViewInterface.startPlay(serialQueue);
    }

    public void startPlay() {
        hmcpVideoViewInterface.startPlay();
    }

    public void disconnectWSTest() {
        hmcpVideoViewInterface.disconnectWSTest();
    }

    public String getQRCodeData() {
        return hmcpVideoViewInterface.getQRCodeData();
    }

    public void onStart() {
        hmcpVideoViewInterface.onStart();
    }

    public void onPause() {
        hmcpVideoViewInterface.onPause();
    }

    public void onResume() {
        hmcpVideoViewInterface.onResume();
    }

    public void onStop() {
        hmcpVideoViewInterface.onStop();
    }

    public void onSwitchResolution(String resolution) {
        hmcpVideoViewInterface.onSwitchResolution(resolution);
    }

    public void pauseGame() {
        hmcpVideoViewInterface.pauseGame();
    }

    public void release() {
        hmcpVideoViewInterface.release();
    }

    public boolean isLoadingShow() {
        return hmcpVideoViewInterface.isLoadingShow();
    }

    public void setLoadingShow(boolean loadingShow) {
        hmcpVideoViewInterface.setLoadingShow(loadingShow);
    }

    public void sendSceneStopMessage(long stopTime, String stopMsg ) {
        hmcpVideoViewInterface.sendSceneStopMessage(stopTime, stopMsg);
    }

    public IMediaPlayer getIMediaPlayer(boolean isVideo) {
        return hmcpVideoViewInterface.getIMediaPlayer(isVideo);
    }

    public void getPinCode(OnContronListener onContronListener) {
        hmcpVideoViewInterface.getPinCode(onContronListener);
    }

    /**
     * Both counters are written on the current delegate's CloudPlayInfo, which is fetched twice.
     * Any exception, including a NullPointerException from a null CloudPlayInfo, is logged under
     * TAG and swallowed. With no delegate, nothing happens.
     */
    public static void setPingPong(int mPingCount, int mPongCount){
        try {
            if (hmcpVideoViewInterface != null) {
                hmcpVideoViewInterface.getCloudPlayInfo().pingCount = mPingCount;
                hmcpVideoViewInterface.getCloudPlayInfo().pongCount = mPongCount;
            }
        }catch (Exception e){
            LogUtils.e(TAG, ExceptionUtils.toString(e));
        }
    }

    /**
     * Adds one to pingCount on the current delegate's CloudPlayInfo. After a delegate swap,
     * counting starts on the new delegate's info.
     */
    public static void pingCountPlus1(){
        try {
            if (hmcpVideoViewInterface != null) {
                hmcpVideoViewInterface.getCloudPlayInfo().pingCount++;
            }
        }catch (Exception e){
            LogUtils.e(TAG, ExceptionUtils.toString(e));
        }
    }

    /**
     * Adds one to pongCount on the current delegate's CloudPlayInfo, with the same null check and
     * the same exception handling as pingCountPlus1.
     */
    public static void pongCountPlus1(){
        try {
            if (hmcpVideoViewInterface != null) {
                hmcpVideoViewInterface.getCloudPlayInfo().pongCount++;
            }
        }catch (Exception e){
            LogUtils.e(TAG, ExceptionUtils.toString(e));
        }
    }

    /**
     * Stores whether the cloud service step succeeded, on the CloudPlayInfo of whichever delegate
     * is current.
     */
    public static void setCloudServiceSuccess(boolean isSuccess){
        try {
            if (hmcpVideoViewInterface != null) {
                hmcpVideoViewInterface.getCloudPlayInfo().isGetCloudServiceSuccess = isSuccess;
            }
        }catch (Exception e){
            LogUtils.e(TAG, ExceptionUtils.toString(e));
        }
    }

    /**
     * Delegates the reset to CloudPlayInfo.reset. Failures are logged and swallowed like the other
     * static helpers.
     */
    public static void resetCloudPlayInfo(){
        try {
            if (hmcpVideoViewInterface != null) {
                hmcpVideoViewInterface.getCloudPlayInfo().reset();
            }
        }catch (Exception e){
            LogUtils.e(TAG, ExceptionUtils.toString(e));
        }
    }

    public void startRecord() {
        hmcpVideoViewInterface.startRecord();
    }

    /**
     * The cached value reaches later delegates only through play(Bundle); contronPlay does not
     * pass it on. Calling this before play therefore still takes effect.
     */
    public void setConfigInfo(String configInfo) {
        mConfig = configInfo;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setConfigInfo(configInfo);
        }
    }

    /**
     * Cached and forwarded. Both play(Bundle) and contronPlay give the cached value to each new
     * delegate, so it may be set before the first play.
     */
    public void setUserInfo(UserInfo usr) {
        mUserInfo = usr;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setUserInfo(usr);
        }
    }

    /**
     * Only 1 selects "WEBRTC". Every other value, including 0 and negatives, falls through to
     * "RTMP". The result feeds both HmcpManager.setStreamType and HmcpVideoViewFactory.
     */
    private String getStreamType(int streamType) {
        String stream;
        switch (streamType) {
            case 1:
                stream = "WEBRTC";
                break;
            case 0:
            default:
                stream = "RTMP";
                break;
        }
        return stream;
    }

    public void setImageSize() {
        hmcpVideoViewInterface.setImageSize();
    }

    /**
     * Forwards straight to the current delegate, with no stream type mapping and no delegate swap.
     */
    public void playForTesting(ScreenOrientation screenOrientation, String urlBase, String cid, String cToken) {
        hmcpVideoViewInterface.playForTesting(screenOrientation, urlBase, cid, cToken);
    }

    public List<TipsInfo> getTipsInfo() {
        return hmcpVideoViewInterface.getTipsInfo();
    }

    public int getVideoLatency() {
        return hmcpVideoViewInterface.getVideoLatency();
    }

    /**
     * Overrides a listener taken from the Context in initView. Calling it again after onDestroy
     * restores the listener for the next play(Bundle) or contronPlay.
     */
    public void setHmcpPlayerListener(HmcpPlayerListener HmcpPlayerListener) {
        mHmcpPlayerListener = HmcpPlayerListener;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setHmcpPlayerListener(HmcpPlayerListener);
        }
    }

    /**
     * Cached and forwarded. Each later play(Bundle) or contronPlay gives this listener to its new
     * delegate.
     */
    public void setUIListener(HmcpUIListener hmcpUIListener) {
        mHmcpUIListener = hmcpUIListener;
        if (hmcpVideoViewInterface != null) {
            hmcpVideoViewInterface.setUIListener(hmcpUIListener);
        }
    }

    public String getCloudPlayStatusCode() {
        return hmcpVideoViewInterface.getCloudPlayStatusCode();
    }

    public HashMap<String, String> getMetaInfos() {
        return hmcpVideoViewInterface.getMetaInfos();
    }

    /**
     * Unlike the other static helpers, this has no null check or catch. Call it only while a
     * delegate exists, that is, not after onDestroy.
     */
    public static CloudPlayInfo getCloudPlayInfo(){
        return hmcpVideoViewInterface.getCloudPlayInfo();
    }

    public IntroImageInfo getIntroImageInfo() {
        return hmcpVideoViewInterface.getIntroImageInfo();
    }
}
