package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetContronResultListener;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The WebRTC play view HmcpVideoViewFactory builds for stream type "WEBRTC". play(Bundle) keeps
 * the parameters and asks the host to go on (status 1); play() asks the cloud-play server for an
 * instance through HmcpRequest, and the stream-ready operation on the access channel (5/55)
 * carries the signal, coTurn and room of the instance, which the base view connects to.
 */
public class HmcpRtcVideoView extends IjkVideoView implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener {
    private static final String TAG = "HmcpRtcVideoView";

    private UserInfo mUserInfo;
    private String mConfigInfo;
    private Bundle mPlayBundle;
    private String mAppName;
    private String mAppChannel;
    private String mToken;
    private int mPlayTime;
    private WebSocketManager mWebSocketManager;
    private MessageManager mMessageManager;
    private boolean isNetworkOk = true;
    private ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
    private OnLivingListener mOnLivingListener;
    private OnContronListener mOnContronListener;
    private ButtonMappings mButtonMappings;
    private int mInputMode;
    private String mEncryption;
    private long mClockDiff;
    private String mPromptMsg;
    private boolean mSerialQueue;

    public HmcpRtcVideoView(Context context) {
        super(context);
        initListener(context);
    }

    public HmcpRtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener(context);
    }

    private void initListener(Context context) {
        if (context instanceof HmcpPlayerListener) {
            mListener = (HmcpPlayerListener) context;
        }
    }

    private void initManager() {
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect();
        }
        mWebSocketManager = new WebSocketManager(getContext());
        mRequestManager = new HmcpRequest(getContext(), this, mWebSocketManager);
        mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        cloudPlayInfo.setWebSocketManager(mWebSocketManager);
    }

    // ---------------------------------------------------------------- play

    @Override
    public void play(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mPlayBundle = new Bundle(bundle);
        mPlayBundle.putString("streamType", "WEBRTC");
        ScreenOrientation orientation = (ScreenOrientation) bundle.getSerializable("orientation");
        if (orientation != null) {
            mOrientation = orientation;
            mOrientationOrigin = orientation;
        }
        mPlayTime = bundle.getInt("playTime");
        mAppName = bundle.getString("appName");
        mAppChannel = bundle.getString("appChannel");
        mToken = bundle.getString("cToken");
        isShowTime = bundle.getBoolean("isShowTime", true);
        verticalBackground = bundle.getInt("verticalBackground", -1);
        CountlyUtil.setAppInfo(mAppName, mAppChannel);
        CountlyUtil.mLastCloudID = bundle.getString("cid");
        // the host answers status 1 with play()
        UiMessageSend(StatusCallbackUtil.getCallbackData(1, ""));
    }

    @Override
    public void play() {
        if (!HmcpManager.getInstance().INIT_SUCCESS) {
            if (mListener != null) {
                mListener.onPlayerError("100000003", getResources().getString(R.string.Error_000003));
            }
            return;
        }
        if (mPlayBundle == null) {
            CountlyUtil.recordErrorEvent("play() without play(Bundle)");
            return;
        }
        CountlyUtil.mSEQ++;
        initManager();
        cloudPlayInfo.reset();
        mPlayerState = 1;
        CloudStateSend(1);
        playRequest();
    }

    @Override
    protected void playRequest() {
        if (mRequestManager == null || mPlayBundle == null) {
            return;
        }
        mRequestManager.setResolutionID(currenteResolutionID);
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.setConfigInfo(mConfigInfo);
        mRequestManager.setmPlayTime(mPlayTime);
        mRequestManager.setIsAhead(mSerialQueue);
        mRequestManager.requestData(mPlayBundle);
    }

    @Override
    protected void rePlay() {
        stopPlay();
        play();
    }

    @Override
    public void startPlay() {
        play();
    }

    @Override
    public void startPlay(boolean serialQueue) {
        mSerialQueue = serialQueue;
        if (mRequestManager != null) {
            mRequestManager.setIsAhead(serialQueue);
        }
        rePlay();
    }

    // ------------------------------------------------------ server answers

    @Override
    public void onReceiveMetaInfos(int code, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfo,
                                   Map<String, List<ResolutionInfo>> resolutionMap, List<IntroImageInfo> introImages) {
        if (code != HmcpRequest.META_OK) {
            return;
        }
        mMetaInfos = metaInfos;
        mTipsInfo = tipsInfo;
        mResolutionList = resolutionMap.get("WEBRTC");
        if (introImages != null && !introImages.isEmpty()) {
            mIntroImageInfo = introImages.get(0);
        }
        if (mResolutionList != null && mSetResolution == null) {
            mSetResolution = getResolution(mResolutionList, null, null);
        }
        UiMessageSend(StatusCallbackUtil.getCallbackData(33, ""));
    }

    @Override
    public void onGetCloudServiceSuccess(String ad, boolean isNeedShowToast, String resolutionID) {
        mIsFirstGetCloudService = isNeedShowToast;
        mCloudId = mRequestManager == null ? null : mRequestManager.getCloudId();
        mPlayerState = 2;
        CloudStateSend(2);
        if (!TextUtils.isEmpty(resolutionID)) {
            currenteResolutionID = resolutionID;
            CountlyUtil.mResolutionID = resolutionID;
            ResolutionInfo info = getResolution(mResolutionList, null, resolutionID);
            if (info != null) {
                mSetResolution = info;
            }
        }
    }

    @Override
    public void onResponse(int type, String msg) {
        switch (type) {
            case -1:
                if (isNetworkOk && mRequestManager != null && !mRequestManager.isStopPlay) {
                    showRetryPrompt("prompt_hmcp_error", "100099001" + (TextUtils.isEmpty(mCloudId) ? "" : "-" + mCloudId),
                            getResources().getString(R.string.privilin_hmcp_net_timeout));
                }
                break;
            case 1:
                if (isGameStart) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showRetryPrompt(String type, String errorCode, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errorCode", errorCode);
            obj.put("status", 23);
            String meta = getMetaInfoByKey(type);
            obj.put("errorMessage", TextUtils.isEmpty(meta) ? message : meta);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        UiMessageSend(StatusCallbackUtil.getCallbackData(23, obj.toString()));
    }

    /** A message of the access channel: operations of the cloud service, or one for the app. */
    @Override
    public void handleMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            Message message = JSON.parseObject(msg, Message.class);
            if (message.type != 2) {
                if (message.ack == 2 && mMessageManager != null) {
                    mMessageManager.removeSendMessage(true, message);
                } else if (mListener != null) {
                    mListener.onMessage(message);
                }
                return;
            }
            com.alibaba.fastjson.JSONObject payload = JSON.parseObject(message.payload);
            int operation = payload.getIntValue("operation");
            String errorCode = payload.getString("errorCode");
            String errorMsg = payload.getString("errorMsg");
            CountlyUtil.recordEvent("12054", "2:" + operation);
            switch (operation) {
                case 5:
                case 55: {
                    TimeUtil.StreamUrl = System.currentTimeMillis();
                    PlayStreamPayload stream = JSON.parseObject(message.payload, PlayStreamPayload.class);
                    PlayStreamPayloadData data = stream == null ? null : stream.data;
                    if (data == null) {
                        break;
                    }
                    cloudPlayInfo.isGetStreamUrlSuccess = true;
                    mEncryption = data.encryption;
                    mLivingCapabilityStatus = data.supportLiving == 1
                            ? ELivingCapabilityStatus.SUPPORTED : ELivingCapabilityStatus.UNSUPPORTED;
                    if (data.resolutionInfo != null) {
                        mSetResolution = data.resolutionInfo;
                    }
                    if (operation == 55 && mOnContronListener != null) {
                        mOnContronListener.contronResult(payload.getIntValue("code") == 0, errorMsg);
                    }
                    playPreparation(currentApkType, data);
                    break;
                }
                case 1: {
                    // queue position: "prompt_wait_man_time" takes the position and the time
                    CommonPayload queue = JSON.parseObject(message.payload, CommonPayload.class);
                    SendSceneState.startWait(getContext(), mListener);
                    if (queue == null || queue.data == null) {
                        break;
                    }
                    mPlayerState = 4;
                    String index = String.valueOf(queue.data.index);
                    String text = TextUtils.isEmpty(queue.data.timeStr)
                            ? getMetaInfoByKey("prompt_wait_message", index)
                            : StringUtils.replaceString(getMetaInfoByKey("prompt_wait_man_time", index), queue.data.timeStr);
                    JSONObject obj = new JSONObject();
                    obj.put("message", TextUtils.isEmpty(errorMsg) ? text : errorMsg);
                    obj.put("queues", queue.data.queues == null ? "[]" : JSON.toJSONString(queue.data.queues));
                    UiMessageSend(StatusCallbackUtil.getCallbackData(13, obj.toString()));
                    break;
                }
                case 6: {
                    // the instance must be queued for: the host answers status 7 with entryQueue()
                    CommonPayload wait = JSON.parseObject(message.payload, CommonPayload.class);
                    SendSceneState.needWait(getContext(), mListener);
                    mPlayerState = 0;
                    if (wait == null || wait.data == null) {
                        break;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("message", getMetaInfoByKey("toast_wait_choose", String.valueOf(wait.data.index)));
                    obj.put("queues", wait.data.queues == null ? "[]" : JSON.toJSONString(wait.data.queues));
                    UiMessageSend(StatusCallbackUtil.getCallbackData(7, obj.toString()));
                    mPlayerState = 4;
                    break;
                }
                case 2:
                case 22: {
                    JSONObject obj = new JSONObject();
                    obj.put("status", 11);
                    obj.put("errorCode", errorCode);
                    obj.put("errorMessage", errorMsg);
                    stopSession();
                    UiMessageSend(StatusCallbackUtil.getCallbackData(11, obj.toString()));
                    break;
                }
                case 4: {
                    JSONObject obj = new JSONObject();
                    obj.put("errorCode", errorCode);
                    obj.put("errorMessage", errorMsg);
                    stopSession();
                    UiMessageSend(StatusCallbackUtil.getCallbackData(15, obj.toString()));
                    break;
                }
                case 35: {
                    PlayStreamPayload countdown = JSON.parseObject(message.payload, PlayStreamPayload.class);
                    if (countdown.data != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("countDown", countdown.data.countDown);
                        obj.put("ahead", countdown.data.ahead);
                        obj.put("formatter", countdown.data.formatter);
                        UiMessageSend(StatusCallbackUtil.getCallbackData(18, obj.toString()));
                    }
                    break;
                }
                case 51:
                    if (mOnLivingListener != null) {
                        mOnLivingListener.start(payload.getIntValue("code") == 0, errorMsg);
                    }
                    break;
                case 53:
                    if (mOnLivingListener != null) {
                        mOnLivingListener.stop(payload.getIntValue("code") == 0, errorMsg);
                    }
                    break;
                case 52: {
                    boolean ok = payload.getIntValue("code") == 0;
                    PlayStreamPayload pin = JSON.parseObject(message.payload, PlayStreamPayload.class);
                    if (mOnContronListener != null) {
                        mOnContronListener.pinCodeResult(ok, ok && pin.data != null ? pin.data.masterId : "",
                                ok && pin.data != null ? pin.data.pin : "", errorMsg);
                    }
                    break;
                }
                case 54:
                    if (mOnContronListener != null) {
                        mOnContronListener.contronLost();
                    }
                    onExitGame();
                    break;
                case 999:
                    showRetryPrompt("prompt_network_unavailable", errorCode, getResources().getString(R.string.privilin_hmcp_net_error));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleMessage: " + e);
            CountlyUtil.recordErrorEvent("handleMessage: " + StringUtils.replaceSpecialStr(e.toString()));
        }
    }

    /** Connects to the instance the stream-ready operation names. */
    @Override
    public void playPreparation(int apkType, PlayStreamPayloadData data) {
        mPlayerState = 3;
        isGameStart = true;
        startPlay(data.signalUrl, data.coTurnUrl, data.roomId, data.instanceIP);
        // as the RTMP view's start2Play: the host may read the resolution list from here on
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    /** The stream address is late: the cloud service is asked again. */
    @Override
    public void waitStreamUrl(String streamURL) {
        CountlyUtil.recordEvent("12021", String.valueOf(streamURL));
        if (mRequestManager != null && !mRequestManager.isStopPlay) {
            mRequestManager.getCloudService(1, 0);
        }
    }

    @Override
    protected void onPlayerStop() {
        // the base reports status 3 only when a session was running
        if (isGameStart) {
            super.onPlayerStop();
        }
    }

    private void stopSession() {
        isGameStart = false;
        mPlayerState = 4;
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        stopPlay();
    }

    // ------------------------------------------------------------ lifecycle

    @Override
    public void onStart() {
        if (mHmRtcAdapter != null && isGameStart) {
            setAudioMute(false);
        }
    }

    @Override
    public void onResume() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire(60 * 60 * 1000L);
        }
    }

    @Override
    public void onPause() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onStop() {
        UiMessageSend(StatusCallbackUtil.getCallbackData(35, ""));
    }

    @Override
    public void onRestart(int playTime) {
        mPlayTime = playTime;
        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }
    }

    @Override
    public void onDestroy() {
        release("onDestroy");
        disconnectRtc(true);
        mListener = null;
    }

    @Override
    public void release() {
        release("");
    }

    @Override
    public void release(String cause) {
        CountlyUtil.recordEvent("13232", "release " + cause);
        stopSession();
        if (mMessageManager != null) {
            mMessageManager.stopRetrySendMessage();
        }
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect();
        }
    }

    @Override
    public void pauseGame() {
        setAudioMute(true);
    }

    @Override
    public void restartGame(int playTime) {
        onRestart(playTime);
        rePlay();
    }

    @Override
    public void reconnection() {
        reconnectRtc(true);
    }

    @Override
    public void backToGame() {
        setAudioMute(false);
    }

    @Override
    public void entryQueue() {
        if (mRequestManager != null) {
            mRequestManager.getCloudService(1, 0);
            CountlyUtil.recordEvent("12019");
        }
    }

    @Override
    public void exitQueue() {
        CountlyUtil.recordEvent("10039");
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        if (mListener != null) {
            mListener.onExitQueue();
        }
    }

    @Override
    public void contronPlay(String pinCode, String marketId, final OnContronListener listener) {
        mOnContronListener = listener;
        if (!HmcpManager.getInstance().INIT_SUCCESS) {
            if (listener != null) {
                listener.contronResult(false, getResources().getString(R.string.Error_000003));
            }
            return;
        }
        initManager();
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.requestContron(pinCode, marketId, listener, new OnGetContronResultListener() {
            @Override
            public void getContronResult(ContronResult contronResult) {
                if (contronResult != null) {
                    mAppName = contronResult.pkgName;
                }
            }
        });
    }

    @Override
    public void getPinCode(OnContronListener listener) {
        mOnContronListener = listener;
        if (mRequestManager != null) {
            mRequestManager.requestPinCode(HmcpManager.getInstance().getCloudId(), listener);
        }
    }

    @Override
    public void startLiving(String appId, String appChannel, OnLivingListener listener) {
        mOnLivingListener = listener;
        if (mRequestManager != null) {
            mRequestManager.requestStartLiving(HmcpManager.getInstance().getCloudId(), appId, appChannel, listener);
        }
    }

    @Override
    public void stopLiving(String appId, OnLivingListener listener) {
        mOnLivingListener = listener;
        if (mRequestManager != null) {
            mRequestManager.requestStopLiving(HmcpManager.getInstance().getCloudId(), appId, listener);
        }
    }

    @Override
    public void updateGameUID(final Bundle bundle, final OnUpdataGameUIDListener listener) {
        if (mRequestManager == null) {
            return;
        }
        mRequestManager.updateGameUID(bundle, new OnUpdataGameUIDListener() {
            @Override
            public void success(boolean success) {
                if (success && !TextUtils.isEmpty(bundle.getString("cToken"))) {
                    mToken = bundle.getString("cToken");
                    if (mPlayBundle != null) {
                        mPlayBundle.putString("cToken", mToken);
                    }
                }
                if (listener != null) {
                    listener.success(success);
                }
            }

            @Override
            public void fail(String message) {
                if (listener != null) {
                    listener.fail(message);
                }
            }
        });
    }

    @Override
    public void sendMessage(String message, MessageType type, OnSendMessageListener listener) {
        if (mMessageManager != null) {
            mMessageManager.sendMessage(message, mCloudId, mUserInfo == null ? "" : mUserInfo.userId, type, listener);
        }
    }

    @Override
    public void sendSceneStopMessage(long stopTime, String stopMsg) {
        com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject();
        extra.put(getContext().getString(R.string.privilin_hmcp_scene_interval), stopTime);
        extra.put(getContext().getString(R.string.privilin_hmcp_scene_reason), stopMsg);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_stop), extra.toJSONString());
    }

    /** Switches to a resolution of the list; the stream restarts at the new bit rate. */
    @Override
    public void onSwitchResolution(int selectPosition, ResolutionInfo info, int type) {
        if (info == null) {
            return;
        }
        mSwitchAuto = type == 1;
        com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject();
        extra.put(getContext().getString(R.string.privilin_hmcp_scene_source), mCurResolution == null ? "" : mCurResolution.peakBitRate);
        extra.put(getContext().getString(R.string.privilin_hmcp_scene_des), info.peakBitRate);
        extra.put(getContext().getString(R.string.privilin_hmcp_scene_method), type);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_crst), extra.toJSONString());
        mSetResolution = info;
        currenteResolutionID = info.id;
        CountlyUtil.mResolutionID = info.id;
        if (mRequestManager != null) {
            mRequestManager.switchResolution(info.id, 0);
        }
    }

    @Override
    public void onSwitchResolution(String resolution) {
        ResolutionInfo info = getResolution(mResolutionList, null, resolution);
        onSwitchResolution(0, info, 0);
    }

    // ------------------------------------------------------------- setters

    @Override
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo != null) {
            CountlyUtil.mUID = userInfo.userId;
        }
    }

    @Override
    public void setConfigInfo(String configInfo) {
        mConfigInfo = configInfo;
    }

    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public HmcpPlayerListener getHmcpPlayerListener() {
        return mListener;
    }

    @Override
    public void setButtonMapping(ButtonMappings buttonMappings) {
        mButtonMappings = buttonMappings;
    }

    @Override
    public boolean setButtonMappingMode(int inputMode) {
        mInputMode = inputMode;
        return mButtonMappings != null;
    }

    @Override
    public void setPlayerState(int state) {
        mPlayerState = state;
    }

    @Override
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        mOrientation = screenOrientation;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return mOrientation;
    }

    @Override
    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public void setLoadingShow(boolean loadingShow) {
        mLodingShow = loadingShow;
    }

    @Override
    public boolean isLoadingShow() {
        return mLodingShow;
    }

    // ------------------------------------------------------------- getters

    @Override
    public ResolutionInfo getCurResolution() {
        return mCurResolution;
    }

    @Override
    public List<ResolutionInfo> getResolutionList() {
        return mResolutionList;
    }

    @Override
    public boolean isSwitchAuto() {
        return mSwitchAuto;
    }

    @Override
    public ResolutionInfo getResolutionInfo() {
        return resolutionInfo != null ? resolutionInfo : mSetResolution;
    }

    @Override
    public ResolutionInfo getSetResolution() {
        return mSetResolution;
    }

    @Override
    public String getInputUrl() {
        return null;
    }

    @Override
    public int getBitRate() {
        return getCurrentBitRate();
    }

    @Override
    public ArrayList getNetText() {
        return mRequestManager == null ? new ArrayList() : mRequestManager.getNetText();
    }

    @Override
    public boolean isTurnOffVideo() {
        return turnOffVideo;
    }

    @Override
    public boolean isNetworkOk() {
        return isNetworkOk;
    }

    @Override
    public int resetInputTimer() {
        return resetInputTimer(true);
    }

    /** The no-input timer runs on the instance; this view sends it over the access channel. */
    @Override
    public int resetInputTimer(boolean reset) {
        if (mWebSocketManager == null || !mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
            return 0;
        }
        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_ACCESS, "resetInputTimer:" + reset, true);
        return 1;
    }

    @Override
    public VideoDelayInfo getReportDelayInfo() {
        VideoDelayInfo info = new VideoDelayInfo();
        info.setVideoFps((int) mPlayerFPS);
        info.setBitRate(mPlayerBitRate);
        info.setVideoLatency((int) mPlayerDecodeTime);
        return info;
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return getReportDelayInfo();
    }

    @Override
    public int getVideoLatency() {
        return (int) mPlayerDecodeTime;
    }

    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus() {
        return mLivingCapabilityStatus;
    }

    @Override
    public long getLastUserOperationTimestamp() {
        return mWebSocketManager == null ? 0 : mWebSocketManager.getLastUserOperationTimestamp();
    }

    @Override
    public void reportFinishInfo(int type, String reason, String appName, String userId, String cToken,
                                 String appChannel, String cid, String streamType) {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("type", type);
        obj.put("reason", reason);
        obj.put("appName", appName);
        obj.put("userId", userId);
        obj.put("appChannel", appChannel);
        obj.put("cid", cid);
        obj.put("streamType", streamType);
        CountlyUtil.recordEvent("13060", obj.toJSONString());
    }

    /**
     * The share (percent, 0..100) of sampled pixels alike decides: transparent, black, one colour
     * or normal, as the RTMP view answers.
     */
    @Override
    public int checkBitmap(Bitmap bitmap, float percent) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 3;
        }
        int step = 10;
        int total = 0;
        int black = 0;
        int transparent = 0;
        int same = 0;
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                total++;
                if (Color.alpha(c) == 0) {
                    transparent++;
                } else if ((c & 0xFFFFFF) == 0) {
                    black++;
                }
                if (c == first) {
                    same++;
                }
            }
        }
        if (transparent * 100f / total >= percent) {
            return 2;
        }
        if (black * 100f / total >= percent) {
            return 4;
        }
        if (same * 100f / total >= percent) {
            return 1;
        }
        return 3;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public void disconnectWSTest() {
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect();
        }
    }

    @Override
    public String getQRCodeData() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("cid", mCloudId);
        object.put("encryption", mEncryption);
        return object.toJSONString();
    }

    @Override
    public CloudPlayInfo getCloudPlayInfo() {
        return cloudPlayInfo;
    }

    @Override
    public String getCloudPlayStatusCode() {
        return cloudPlayInfo.toStatusCode();
    }

    @Override
    public HashMap<String, String> getMetaInfos() {
        return mMetaInfos;
    }

    @Override
    public IntroImageInfo getIntroImageInfo() {
        return mIntroImageInfo;
    }

    @Override
    public List<TipsInfo> getTipsInfo() {
        return mTipsInfo;
    }

    /** Recording runs over the RTMP record channel only; the WebRTC view has none. */
    @Override
    public void startRecord() {
        CountlyUtil.recordEvent("13070", "webrtc");
    }

    /** Plays a given instance directly: urlBase is the signal URL of a test instance. */
    @Override
    public void playForTesting(ScreenOrientation orientation, String urlBase, String cid, String cToken) {
        mOrientation = orientation;
        startPlay(urlBase, urlBase, cid, null);
    }
}
