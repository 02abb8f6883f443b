package com.privilin.hmcp.rtmp.widgets;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.IjkMediaPlayer;

/**
 * 描述：视频播放窗口
 */

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener,
        View.OnClickListener {
    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    public float mInternetSpeed;
    //屏幕方向
    public ScreenOrientation screen;
    private int mPriority;
    private int mHPlayTime;
    private String mExtraId;
    protected String mToken;
    public String mAppName;
    protected IWebSocket mWebSocketManager;
    private RecordCmdResult mRecordResult;
    private String mUid;
    protected UserInfo mUserInfo;

    public int curConnectState = 0;
    private String mAppChannel;
    private int mAppId;
    private String mPayStr;
    private boolean mArchived;
    protected boolean isGetCloudServiceSuccess;

    protected int mCurrentInputMode;
    private String promptMsg;

    protected int mFPSPeriod;
    protected int mBandWidthPeriod;
    protected int mBandWidthPeak;
    protected int mDecodeTimePeriod;

    private String mProtoData;
    private String mConfigInfo;

    protected DpadTimer dpadtimer;

    public VideoViewDelayReportManager videoViewDelayReportManager;

    private int mViewResolutionWidth;
    private int mViewResolutionHeight;
    /**
     * 是否允许IPV6兼容
     */
    private boolean mIsAllowCompatibleIPV6;
    private int mNoInputLimitTime;

    private RefreshStokenTask mRefreshStokenTask;
    private TimeOutTask mTimeOutTask;
    private ReconnectAccess mReconnectAccess;
    private OnLivingListener mOnLivingListener;

    private FileDownloadUtil mFileDownloadUtil;
    private HmcpManager mHmcpManager;
    private long startPlayTime;
    protected ConcurrentHashMap<String, String> downEventMap;
    private boolean mIsAhead;
    protected boolean morePointIsRun;
    private boolean isBackgrond;

    class RefreshStokenTask extends CountDownTimer {

        public RefreshStokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            LogUtils.i("HmcpVideoView", "===RefreshStokenTask implements Runnable====");

            // State 5 of the player or the connection means the game has ended. Refreshing then
            // would ask for a new cloud service for a session that is already over.
            if (mPlayerState == 5 || curConnectState == 5) {
                LogUtils.e("HmcpVideoView", "===game over no refresh ====");
            } else {
                if (mRequestManager != null) {
                    // The status-8 callback is sent before getCloudService, so the UI shows the
                    // refresh state before the request goes out.
                    UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                    mRequestManager.getCloudService(0, 1);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 设置按键映射模式
     *
     * @param inputMode
     * @return 返回是否设置成功 ，true 成功 ，false 失败
     */
    @Override
    public boolean setButtonMappingMode(int inputMode) {
        // The mapping mode can change only once the game has started, or while the multi-point
        // handler is not running. In every other case the request is refused and the mode is left
        // unchanged.
        if (isGameStart || !morePointIsRun) {
            mCurrentInputMode = inputMode;
            LogUtils.i("setButtonMappingMode", "set button mapping mode: " + mCurrentInputMode + "success");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setConfigInfo(String configInfo) {
        LogUtils.i("HmcpVideoView", "===setConfigInfo====" + configInfo);
        this.mConfigInfo = configInfo;

    }

    /**
     * 设置错误监听
     */
    protected void setErrorListener() {
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.i("HmcpVideoView", "=====play======onError=====");
                // State is reset and the sockets are dropped before the stoken refresh is
                // scheduled. The new session then starts from a clean state; the refresh runs 2000
                // ms later.
                resetState();
                disconnectSocketIo(true, true);
                refreshStoken(2000, "MediaPlayer onError");
                // Returning true marks the error as handled, so the player does not go on to its
                // own completion handling.
                return true;
            }

            @Override
            public boolean onErrorMsg(IMediaPlayer iMediaPlayer, int i, int i1, String s) {

                return false;
            }
        });
    }

    /**
     * set sdk listener
     *
     * @param l
     */
    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener l) {
        mListener = l;
    }

    @Override
    public void setLoadingShow(boolean show) {
        mLodingShow = show;
    }

    protected void setMorePointIsRun(boolean morePointIsRun) {
        this.morePointIsRun = morePointIsRun;
    }

    /**
     * 初始化屏幕方向
     *
     * @param screenOrientation
     */
    public void setOrientationInit(ScreenOrientation screenOrientation) {
        this.mOrientation = screenOrientation;
        mOrientationOrigin = screenOrientation;
    }

    @Override
    public void setPlayerState(int playerState) {
        this.mPlayerState = playerState;
    }

    /**
     * 设置分辨率列表并回调
     *
     * @param bitRate
     */
    protected void setResolutionList(List<ResolutionInfo> bitRate, String resolutionChoiceId, boolean isSwitchResolution) {
        // A null or empty list keeps the previous mResolutionList. This lets switchResolutionId
        // pass null and choose again from the current list.
        if (bitRate != null && bitRate.size() > 0) {
            this.mResolutionList = bitRate;
        }
        mSetResolution = getResolution(mResolutionList, null, resolutionChoiceId);

        JSONObject objJudgeCallback = new JSONObject();
        try {
            objJudgeCallback.put("switchResolution", isSwitchResolution);
            objJudgeCallback.put("defaultChoiceId", resolutionChoiceId);
            // Only the presence of the list is reported, as a boolean, not its contents.
            objJudgeCallback.put("resolutionList", bitRate != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiMessageSend(StatusCallbackUtil.getCallbackData(20, objJudgeCallback.toString()));
    }

    /**
     * 屏幕高度
     *
     * @param screenHeight
     */
    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;

    }

    /**
     * 设置屏幕方向
     *
     * @param screenOrientation
     */
    @Override
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        this.mOrientation = screenOrientation;
    }

    /**
     * 屏幕宽度
     *
     * @param screenWidth
     */
    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 用户信息
     *
     * @param userInfo
     */
    @Override
    public void setUserInfo(UserInfo userInfo) {
        // userInfo.toString() is called before the null check, so a null argument throws
        // NullPointerException here. The RuntimeException branch is never reached.
        LogUtils.i("HmcpVideoView", "===setUserInfo====" + userInfo.toString());
        if (userInfo != null) {
            // The same userId goes into both the analytics UID and mUid, so both hold the same
            // value.
            CountlyUtil.mUID = mUid = userInfo.userId;
            this.mUserInfo = userInfo;
        } else {
            throw new RuntimeException(this.getContext().toString() + " must set userInfo");
        }
    }

    /**
     * 显示重试提示
     *
     * @param type      提示类型
     * @param errorType 错误类型
     * @param message   提示信息
     */
    @Override
    public void showRetryPrompt(String type, String errorType, String message) {
        LogUtils.i("HmcpVideoView", "====showRetryPrompt===mOrientation = " + mOrientation);

        // State 4 is set first, so callbacks that arrive during teardown see the retry state.
        mPlayerState = 4;
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest = true;
        }
        CountlyUtil.recordEvent("12053", "2 ; " + currentStatusInfo());
        // The stoken refresh is cancelled before the stop and disconnect. A refresh firing
        // mid-teardown would otherwise start a new cloud service.
        cancelRefreshStokenTask();
        resetState();
        stopPlay();
        disconnectWebSocket();
        isNeedShowSwitchSuccess = false;
        isGetCloudServiceSuccess = false;
        // cloudPlayInfo is static and shared by all instances, so this reset clears it for every
        // view.
        cloudPlayInfo.reset();
        cleanTimer();
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        // An empty or null message falls back to the "prompt_hmcp_error" metadata text.
        if (TextUtils.isEmpty(message)) {
            promptMsg = getMetaInfoByKey("prompt_hmcp_error");
        } else {
            promptMsg = message;
        }
        object = new JSONObject();
        try {
            object.put("errorCode", errorType);
            object.put("errorMessage", promptMsg);
            object.put("status", 29);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recordStopGameError(errorType, 0);
        UiMessageSend(StatusCallbackUtil.getCallbackData(29, object.toString()));
        // The elapsed time is in whole seconds. For example, startPlayTime 10 000 ms before now
        // gives 10.
        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_request_err));

    }

    /**
     * 开启摇杆timer
     *
     * @param code
     * @param coord
     */
    protected void startDpadTimer(final int code, PointCoord coord) {
        LogUtils.e("HmcpVideoView", "===startTimer ====");
        // Only one dpad timer runs at a time, so further calls are ignored until dpadtimer is null
        // again. It runs for 80 ms and ticks every 20 ms.
        if (dpadtimer == null) {
            dpadtimer = new DpadTimer(80, 20, code, coord);
            //开启定时器
            dpadtimer.start();
        }
    }

    /**
     * 开始直播
     */

    @Override
    public void startLiving(String gameId, String roomId, OnLivingListener l) {

        // Live requests are dropped while in the background. No listener is stored and no request
        // is sent.
        if (isBackgrond) {
            return;
        }

        this.mOnLivingListener = l;
        requestPrepare();
        String cloudID = HmcpManager.getInstance().getCloudId();
        // mRequestManager is used without a null check, so requestPrepare() is relied on to have
        // created it.
        mRequestManager.requestStartLiving(cloudID, gameId, roomId, l);
    }


    /**
     * 开始进行播放
     */

    @Override
    public void startPlay() {
        recordLifeCycleEvent("startPlay");

        UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
        if (mRequestManager == null) {
            initManager();
        }
        mHmcpManager = HmcpManager.getInstance();
        // play() runs only after HmcpManager init succeeds. On failure the event is only logged,
        // and no callback is sent.
        mHmcpManager.init(getContext(), new OnInitCallBackListener() {
            @Override
            public void fail(String message) {
                LogUtils.i("HmcpVideoView", "HmcpManager.init fail " + message);
            }

            @Override
            public void success() {
                String appName = mAppName;
                // mAppName is cleared before play() is called, so the duplicate-start guard in
                // play(Bundle) lets a later bundle through. The name is kept in a local variable
                // and passed on.
                mAppName = "";
                // A speed of -1 means the network speed is unknown.
                play(mOrientation, mHPlayTime, mPriority, mAppId, appName, mToken, mExtraId, -1);
            }
        });
    }


    /**
     * 开启录屏
     */
    @Override
    public void startRecord() {
        if (mRecordResult != null && mRecordResult.getParm() != null) {
            startRecord(mRecordResult);
        }
    }


    /**
     * 开启统计（网络，解码，fps）
     *
     * @param fps            帧率（周期）
     * @param bandWidth      码流（周期）
     * @param bandWidthPeak  码流（峰值）
     * @param decodeTimeline 解码时延
     */
    public void startStastics(int fps, int bandWidth, int bandWidthPeak, int decodeTimeline) {
        // Negative periods turn stats off entirely; decodeTimeline is not checked. Passing all
        // zeros, as stopStastics does, turns them off through the same native call.
        if (fps >= 0 && bandWidth >= 0 && bandWidthPeak >= 0) {
            IjkMediaPlayer.native_startStastics(fps, bandWidth, bandWidthPeak, decodeTimeline);
        }
    }

    public void startTimer(long millisInFuture, long countDownInterval, int type, String streamUrl) {

        // Each timer type keeps one live instance, and any running one is cancelled before it is
        // replaced. Type 0 is the stoken refresh, 1 is reconnect and 2 is the stream-URL timeout.
        // Other values do nothing.
        switch (type) {
            case 0:
                cancelTimer(mRefreshStokenTask);
                mRefreshStokenTask = new RefreshStokenTask(millisInFuture, countDownInterval);
                mRefreshStokenTask.start();
                break;
            case 1:
                cancelTimer(mReconnectAccess);
                mReconnectAccess = new ReconnectAccess(millisInFuture, countDownInterval);
                mReconnectAccess.start();
                break;
            case 2:
                cancelTimer(mTimeOutTask);
                mTimeOutTask = new TimeOutTask(millisInFuture, countDownInterval, streamUrl);
                mTimeOutTask.start();
                break;

        }
    }


    /**
     * 停止直播
     */
    @Override
    public void stopLiving(String gameId, OnLivingListener l) {
        if (isBackgrond) {
            return;
        }
        this.mOnLivingListener = l;
        requestPrepare();
        String cloudID = HmcpManager.getInstance().getCloudId();
        mRequestManager.requestStopLiving(cloudID, gameId, l);
    }


    /**
     * Stop reporting the clock latency
     * 停止时钟差延迟上报
     */
    public void stopReportClockDiffLatency() {
        if (videoViewDelayReportManager != null) {
            videoViewDelayReportManager.stopCollectionReport();
            videoViewDelayReportManager = null;
        }
    }

    /**
     * 关闭统计（网络，解码，fps）
     */
    public void stopStastics() {
        mFPSPeriod = 0;
        mBandWidthPeriod = 0;
        mBandWidthPeak = 0;
        mDecodeTimePeriod = 0;
        IjkMediaPlayer.native_startStastics(mFPSPeriod, mBandWidthPeriod, mBandWidthPeak, mDecodeTimePeriod);
    }


    /**
     * 切换分辨率
     *
     * @param mResolution
     */
    protected void switchResolutionId(String mResolution, boolean isDefaultChoice) {
        setResolutionList(null, mResolution, isDefaultChoice);
    }

    /**
     * 收到码流后自动调起播放
     */
    public void syncSpeedVsPlay() {
        LogUtils.i("HmcpVideoView", mIsFirstGetCloudService + ":" + mPlayerState + "--------------- = syncSpeedVsPlay = " + mBitRate + "=curConnectState=" + curConnectState);
        // Playback starts only from connect state 1, and then moves to state 3. This way, repeated
        // stream notices start playback only once.
        if (curConnectState != 1) {
            return;
        } else {
            // Once the game is over (state 5), stream data arriving late does not restart
            // playback.
            if (mPlayerState == 5) {
                return;
            }
            start2Play();
            curConnectState = 3;
        }
    }

    /**
     * 关闭视频
     */
    protected void turnOffVideo() {
        turnOffVideo = true;
        showScreenCover();
    }

    /**
     * 打开视频
     */
    protected void turnOnVideo() {
        turnOffVideo = false;
        hideScreenCover();
    }


    /**
     * 更新用户登陆信息
     *
     * @param objectMap
     * @param l
     */
    @Override
    public void updateGameUID(final Bundle objectMap, final OnUpdataGameUIDListener l) {
        if (mRequestManager != null) {
            mRequestManager.updateGameUID(objectMap, new OnUpdataGameUIDListener() {

                @Override
                public void success(boolean success) {
                    if (l != null) {
                        l.success(success);
                    }
                    // The new token is kept only when the update succeeds and cToken is non-empty.
                    // Otherwise the current token stays.
                    String cToken = objectMap.getString("cToken");
                    if (!TextUtils.isEmpty(cToken)) {
                        mToken = objectMap.getString("cToken");
                    }
                }

                @Override
                public void fail(String message) {
                    if (l != null) {
                        l.fail(message);
                    }
                }
            });
        } else {
            CountlyUtil.recordErrorEvent("updateGameUID() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }

    }

    /**
     * 进入自拉流
     */
    @Override
    public void waitStreamUrl(String streamURL) {
        if (!isBackgrond) {
            createTimer(streamURL);
        }
    }


    /**
     * 开始播放，支付信息为空
     *
     * @param orientation
     * @param playTime
     * @param priorityMachineType
     * @param appId
     * @param aName
     * @param cToken
     * @param extraId
     * @param speed
     */
    private void play(ScreenOrientation orientation, int playTime, int priorityMachineType, int appId, String aName, String cToken, String extraId, float speed) {
        play(orientation, playTime, priorityMachineType, appId, aName, cToken, extraId, speed, "");
    }

    /**
     * 释放资源
     *
     * @param costTime
     */
    @Override
    public void release(String costTime) {
        cloudPlayInfo.reset();
        recordLifeCycleEvent("release: " + costTime);
        LogUtils.i("HmcpVideoView", "==release===");
        CountlyUtil.recordEvent("12053", "1 ; " + currentStatusInfo());
        String errorCode = "";
        try {
            // costTime is parsed as JSON to get errorCode. A literal "null" or unparsable text
            // leaves errorCode empty.
            JSONObject jsonObject = new JSONObject(costTime);
            errorCode = jsonObject.getString("errorCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A costTime equal to "null" is flagged with 1, apart from a normal release (0).
        recordStopGameError(errorCode, "null".equals(costTime) ? 1 : 0);
        cancelRefreshStokenTask();
        // STOP_RECORD is sent before the WebSocket is disconnected; once the socket is closed it
        // could not be delivered.
        sendWsMessageRecord("STOP_RECORD");
        disconnectWebSocket();
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        cleanTimer();
        stopPlay();
    }

    /**
     * 开始播放，网速未知
     *
     * @param orientation
     * @param playTime
     * @param priorityMachineType
     * @param appId
     * @param appName
     * @param cToken
     * @param extraId
     * @param payStr
     */
    private void play(ScreenOrientation orientation, int playTime, int priorityMachineType, int appId, String appName, String cToken, String extraId, String payStr) {
        play(orientation, playTime, priorityMachineType, appId, appName, cToken, extraId, -1, payStr);
    }


    /**
     * 开启录屏
     *
     * @param recordResult
     */
    private void startRecord(RecordCmdResult recordResult) {
        RecordHelper.getsInstance().start(recordResult.getParm());
        RecordHelper.getsInstance().setRecordDataListener(new RecordHelper.RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                sendWsMessageRecord(data);
            }
        });
    }

    /**
     * 开始游戏
     *
     * @param bundle
     */

    @Override
    public void play(Bundle bundle) {
        recordLifeCycleEvent("play_bundle");

        if (bundle != null) {
            screen = (ScreenOrientation) bundle.getSerializable("orientation");
            LogUtils.i("MiguLoadingView", "mOrientation=" + mOrientation);
        }

        // A non-empty mAppName means a play request is already pending or running, so a second
        // call is ignored. The orientation read just above is still stored in screen before this
        // return.
        if (!TextUtils.isEmpty(mAppName)) {
            return;
        }
        if (bundle != null) {

            //横竖屏方向
            setOrientationInit((ScreenOrientation) bundle.getSerializable("orientation"));
            //连接时间
            mHPlayTime = bundle.getInt("playTime");
            //优先接入机器
            mPriority = bundle.getInt("priority");
            //游戏id
            mAppId = bundle.getInt("appId");
            //游戏名字
            mAppName = bundle.getString("appName");
            mAppChannel = bundle.getString("appChannel");
            CountlyUtil.setAppInfo(mAppName, mAppChannel);
            mToken = bundle.getString("cToken");
            mExtraId = bundle.getString("extraId");
            mProtoData = bundle.getString("protoData");
            //是否显示时间,默认显示
            isShowTime = bundle.getBoolean("isShowTime", true);
            CountlyUtil.mLastCloudID = bundle.getString("cid");
            //保存并重置cid缓存数据
            saveAndResetCidCacheData(bundle.getLong("cidCacheInterval", Constants.DEFAULT_CID_CACHE_INTERVAL));
            //客户端运营商及地区信息
            HmcpRequestManager.clientISP = bundle.getString("clientISP", "");
            HmcpRequestManager.clientProvince = bundle.getString("clientProvince", "");
            HmcpRequestManager.clientCity = bundle.getString("clientCity", "");
            verticalBackground = bundle.getInt("verticalBackground", -1);
            LogUtils.d("HmcpVideoView", "verticalBackground getInt:" + verticalBackground);
            setBackground();
            if (bundle.containsKey("payStr")) {
                mPayStr = bundle.getString("payStr");
            } else {
                mPayStr = "";
            }
            if (bundle.containsKey("internetSpeed")) {
                // internetSpeed is read as an int and widened to a float. -1 means it was not
                // given.
                mInternetSpeed = bundle.getInt("internetSpeed");
            } else {
                mInternetSpeed = -1;
            }
            if (bundle.containsKey("archived")) {
                mArchived = bundle.getBoolean("archived");
            } else {
                // archived defaults to true when the key is missing.
                mArchived = true;
            }

            mFPSPeriod = bundle.getInt("fpsPeriod");
            mBandWidthPeriod = bundle.getInt("bandWidthPeriod");
            mBandWidthPeak = bundle.getInt("bandWidthPeak");
            mDecodeTimePeriod = bundle.getInt("decodeTimePeriod");

            mViewResolutionWidth = bundle.getInt("viewResolutionWidth");
            mViewResolutionHeight = bundle.getInt("viewResolutionHeight");

            mNoInputLimitTime = bundle.getInt("noInputLimitTime");

            // TextUtils.isEmpty("") is always true, so this depends only on
            // Constants.CONFIG_IS_COMPATIBLE_IPV6.
            if (!TextUtils.isEmpty("") && Constants.CONFIG_IS_COMPATIBLE_IPV6) {
                mIsAllowCompatibleIPV6 = bundle.getBoolean("allowCompatibleIpv6", false);
            }
            LogUtils.e("HmcpVideoView", bundle.toString());
            //显示弹窗
            UiMessageSend(StatusCallbackUtil.getCallbackData(1, ""));
            showVideoDialog();
        }
    }

    @Override
    public int resetInputTimer() {
        LogUtils.i("HmcpVideoView", "====resetInputTimer=====");
        if (mWebSocketManager != null) {
            // Returns 1 when the reset was handed to the socket manager. Returns 0 when there is
            // no manager, and then nothing is sent.
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, "resetInputTimer", true);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 发送录屏数据
     */

    private void sendWsMessageRecord(byte[] key) {
        WebSocketManager.WebSocketType webSocketType = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null) {
            // Record data is dropped when the server socket is not connected; it is not queued.
            if (mWebSocketManager.isConnect(webSocketType)) {
                mWebSocketManager.sendBinaryMessage(webSocketType, key);
            }
        }
    }

    /**
     * 物理键盘
     *
     * @param action 1按下   0弹起
     * @param key
     */
    protected void sendKeyboardEvent(String action, String key) {
        if (mWebSocketManager != null) {
            // The message format is "gamePad:key:action". For example, key A pressed gives
            // "gamePad:A:1".
            String sendtoString = "gamePad" + ":" + key + ":" + action;
            LogUtils.d("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
            // Each pressed key gets a matching release message, kept until the key goes up. This
            // lets pending key-ups be sent later. downEventMap must be set up first, or this
            // throws.
            if ("1".equals(action)) {
                String sendtoUpString = "gamePad" + ":" + key + ":" + "0";
                downEventMap.put(key, sendtoUpString);
            } else {
                downEventMap.remove(key);
            }
        }
    }

    /**
     * 设置是否提前并开始播放
     *
     * @param isAhead
     */
    @Override
    public void startPlay(boolean isAhead) {
        mIsAhead = isAhead;
        // With a manager already in place, the ahead flag is passed on and playback restarts.
        // Otherwise a full startPlay builds the manager first.
        if (mRequestManager != null) {
            mRequestManager.setIsAhead(isAhead);
            rePlay();
        } else {
            startPlay();
        }
    }

    private void onSwitchResolution(String gsId, int appId) {
        if (mRequestManager != null) {
            // This flag is set before the request, so the success notice can be shown when the
            // switch result arrives.
            isNeedShowSwitchSuccess = true;
            mRequestManager.switchResolution(gsId, appId);
        } else {
            CountlyUtil.recordErrorEvent("onSwitchResolution() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

}
