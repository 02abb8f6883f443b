package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.InputMethodUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.SoftKeyBoardListener;
import com.privilin.hmcp.utils.SpeedGather;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {
    public float mInternetSpeed;
    protected IMessage mMessageManager;
    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    public VideoViewDelayReportManager videoViewDelayReportManager;
    public String mAppName;
    protected UserInfo mUserInfo;
    protected String mVideoUrl;
    protected String mToken;
    protected String mAudioUrl;
    protected IWebSocket mWebSocketManager;
    protected String mVInputUrl;
    private String mAppChannel;
    private int mPriority;
    private int mAppId;
    private int mHPlayTime;
    private String mProtoData;
    private int mNoInputLimitTime;
    private boolean mIsAllowCompatibleIPV6;
    private int mViewResolutionWidth;
    private int mViewResolutionHeight;
    private String mConfigInfo;
    private String mPayStr;
    private boolean mArchived;
    private String mExtraId;
    private boolean SASS_SERVER_MAINTENANCE = false;

    private float mSpeed;

    private boolean isGetContron;
    private ELivingCapabilityStatus mLivingCapabilityStatus;
    private boolean isBackgrond = false;
    private BroadcastReceiver networkReceiver;
    private Handler mHmcpHandler;
    private FileDownloadUtil mFileDownloadUtil;
    private long mClockDiffTime;
    private int mClockDiffUse;
    private long startPlayTime;

    private void playRequest() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", mOrientation);
        bundle.putInt("playTime", mHPlayTime);
        bundle.putInt("priority", mPriority);
        bundle.putInt("appId", mAppId);
        bundle.putString("appName", mAppName);
        bundle.putString("appChannel", mAppChannel);
        bundle.putString("cToken", mToken);
        bundle.putString("extraId", mExtraId);
        bundle.putString("payStr", mPayStr);
        // A value of -1 in mInternetSpeed means no measured speed, so the bit rate from the speed
        // test is sent instead; any other value is truncated to an int and sent as-is.
        bundle.putInt("bitRate", (mInternetSpeed == -1 ? mBitRate : (int) mInternetSpeed));
        bundle.putBoolean("archived", mArchived);
        bundle.putString("protoData", mProtoData);
        bundle.putInt("noInputLimitTime", mNoInputLimitTime);
        bundle.putBoolean("allowCompatibleIpv6", mIsAllowCompatibleIPV6);
        bundle.putInt("viewResolutionWidth", mViewResolutionWidth);
        bundle.putInt("viewResolutionHeight", mViewResolutionHeight);
        bundle.putString("streamType", "RTMP");
        //在发起请求之前设置分辨率id，使用统计的分辨率ID
        currenteResolutionID = CountlyUtil.mResolutionID;
        mRequestManager.setResolutionID(currenteResolutionID);
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.setConfigInfo(mConfigInfo);
        // All bundle keys and the resolution, user and config info must be set before this call,
        // because requestData reads them from the manager state at request time.
        mRequestManager.requestData(bundle);
    }

    /**
     * 服务停止，清理资源
     */
    private void quitManager() {
        LogUtils.i("HmcpVideoView", "====quitManager======");
        // The managers are stopped and then set to null so requestPrepare builds fresh instances
        // on the next start; calling quitManager twice is harmless because each step is guarded by
        // a null check.
        if (mRequestManager != null) {
            LogUtils.i("HmcpVideoView", "====quitHmcpRequestManager==");
            mRequestManager.stopCloudService();
            mRequestManager.clearNetText();
            mRequestManager = null;
        }
        if (mMessageManager != null) {
            LogUtils.i("HmcpVideoView", "====quitMessageManager==");
            mMessageManager.stopRetrySendMessage();
            mMessageManager = null;
        }
        if (mWebSocketManager != null) {
            LogUtils.i("HmcpVideoView", "====quitWebSocketManager==");
            // The socket is disconnected last because the request and message managers were built
            // on top of this same socket manager.
            mWebSocketManager.disconnect();
            mWebSocketManager = null;
        }
    }

    /**
     * 生命周期记录
     */
    private void recordLifeCycleEvent(String onStop) {
        CountlyUtil.recordEvent("12301", onStop + " ; " + currentStatusInfo());
    }

    /**
     * 退出统计上报
     */
    private void recordStopGameError(String str, int type) {
        // If put throws, the event is still recorded with whatever fields were written before the
        // failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("version", "1.0");
            obj.put("statusCode", cloudPlayInfo.reportStatusCode);
            obj.put("stopByApp", type);
            obj.put("errorCode", str);
            LogUtils.i("HmcpVideoView", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("13053", obj.toString());
    }

    /**
     * 注册网络广播
     */
    private void registerReceiver() {
        // Registration is skipped while networkReceiver is null, so a receiver must be assigned
        // before this call for network changes to be observed.
        if (networkReceiver != null) {
            LogUtils.i("HmcpVideoView", "=====registerReceiver===========");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * 初始化服务管理类，websocket管理类,消息管理类
     */
    private void requestPrepare() {
        if (mWebSocketManager == null) {
            mWebSocketManager = new WebSocketManager(this.getContext());
        }
        if (mRequestManager == null) {
            mRequestManager = new HmcpRequest(this.getContext(), this, mWebSocketManager);
        }
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        }
        // The cast holds only while mWebSocketManager is the WebSocketManager created above; any
        // other IWebSocket implementation would throw ClassCastException here.
        cloudPlayInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
    }

    /**
     * 重置获取控制权限标记
     */
    private void resetGetContron() {
        isGetContron = false;
    }

    /**
     * 当缓存时间间隔设置改变，清除相关缓存信息
     */
    private void saveAndResetCidCacheData(long cacheInterval) {
        // The cached expiry is cleared only when the interval differs from the stored one, for
        // example a change from the default to a new value; an unchanged interval keeps the
        // running timer and expiry.
        if (cacheInterval != DataUtils.getSharedInstance(getContext())
                .getPreferences("cid_cache_interval", Constants.DEFAULT_CID_CACHE_INTERVAL)) {
            CountDownUtil.cancel("cidCacheTimer", getContext());
            DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_expire_time", 0L);
        }
        DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_interval", cacheInterval);
    }

    /**
     * 发送cred场景消息，携带当前分辨率信息
     */
    private void sendSceneCredError() {
        // An empty string is sent when no current resolution is known. mSetResolution is read with
        // no null check, so it must be set before this is called.
        String curResolutionBitRate = mCurResolution != null ? mCurResolution.peakBitRate : "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_result), 0);
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), mSetResolution.id);
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), curResolutionBitRate);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_cred), jsonObject.toJSONString());
    }

    /**
     * 发送游戏重启场景消息
     */
    private void sendSceneGameRestart() {
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_game_restart), "");
    }

    /**
     * 发送mait场景消息
     *
     * @param progress 进度
     */
    private void sendSceneMaitMessage(String progress) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_progress), progress);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_mait), jsonObject.toJSONString());
    }

    /**
     * 发送超时场景消息
     *
     * @param checkIntervalMill 时长
     */
    private void sendSceneTimeoutMessage(long checkIntervalMill) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_interval), checkIntervalMill);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_timeout), jsonObject.toJSONString());
    }

    private void sendScreenBrightness() {
        // Only brightness values in the range (0, 1.0] are forwarded; 0, negative values and
        // values above 1 are ignored, so the window brightness stays unchanged.
        if (Constants.SCREEN_BRIGHTNESS > 0 && Constants.SCREEN_BRIGHTNESS <= 1.0f) {
            Message message = Message.obtain();
            // Message code 8 is the brightness request handled by mHmcpHandler; the handler must
            // exist before this runs.
            message.what = 8;
            message.obj = Constants.SCREEN_BRIGHTNESS;
            mHmcpHandler.sendMessage(message);
        }
    }

    /**
     * 发送WS消息，用于录制游戏
     */
    private void sendWsMessageRecord(String msg) {
        WebSocketManager.WebSocketType type = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null && mWebSocketManager.isConnect(type)) {
            mWebSocketManager.sendTextMessage(type, msg);
        }
        LogUtils.i("RecordHelper", "====sendWsMessageRecord=====" + msg);
    }

    private void setBackground() {
        LogUtils.d("HmcpVideoView", "setVerticalBackground setVerticalBackground start");
        if (verticalBackground > 0) {
            try {
                ((View) getParent()).setBackgroundResource(verticalBackground);
                LogUtils.d("HmcpVideoView", "setVerticalBackground setBackgroundResource:" + verticalBackground);
            } catch (Exception e) {
                LogUtils.d("HmcpVideoView", "setVerticalBackground exception:" + e.toString());
                setBackgroundColor(Constants.LOADING_BG);
                e.printStackTrace();
            }
        } else {
            LogUtils.d("HmcpVideoView", "setVerticalBackground setBackgroundResource default:" + Constants.LOADING_BG);
            setBackgroundColor(Constants.LOADING_BG);
        }
    }

    /**
     * This is synchronized because speed-test completions can arrive here while the other callers
     * are also using mBitRate and PLAY_PREPARE.
     */
    private synchronized boolean setResolutionBasedOnSpeed(float speed, SpeedGather speedGather) {
        boolean result = false;
        if (speed > 0) {
            choiceMaxResolution(speed, speedGather);
            result = true;
        } else {
            CountlyUtil.recordEvent("12032");
            LogUtils.e("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", 0");
        }
        // mBitRate is taken from mSpeed, not from the speed argument, so it reflects whatever
        // mSpeed holds at this point, even when the measured speed is 0 or less.
        mBitRate = (int) mSpeed;
        LogUtils.e("HmcpVideoView", "mBitRate = (int) mSpeed;" + mSpeed);
        // The first caller to arrive only sets the PLAY_PREPARE flag. The minimum-bit-rate check
        // runs only for the second arrival, once both preparation steps have finished.
        if (!Constants.PLAY_PREPARE) {
            Constants.PLAY_PREPARE = true;
        } else {
            // 码率低于允许值时禁止播放
            if (mBitRate != 0 && !ConfigUtil.isAllowedPlay(mBitRate)) {
                UiMessageSend(StatusCallbackUtil.getCallbackData(26,
                        getMetaInfoByKey("toast_speed_lower_bitrate")));
                sendSceneStopMessage(0L, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                CountlyUtil.recordEvent("12046");
                // Player state 5 marks the stopped state; the disconnect handler checks it to
                // avoid reconnecting after this forced release.
                mPlayerState = 5;
                object = new JSONObject();
                try {
                    object.put("errorMessage", getMetaInfoByKey("toast_speed_lower_bitrate"));
                    object.put("errorCode", "100099003");
                    object.put("status", 26);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                release(object.toString());
            }
        }
        return result;
    }


    /**
     * 设置屏幕亮度
     */
    private void setScreenBrightness(float brightness) {
        try {
            // This only works when the view's context is an Activity; any other context throws
            // ClassCastException, which is caught and only printed.
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow()
                    .getAttributes();

            lp.screenBrightness = brightness;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用于键盘控制屏幕方向
     */

    private void setScreenOrientationForKeyboard(ScreenOrientation orientation) {
        // Nothing happens when the orientation is unchanged, which avoids clearing the keyboard
        // height and re-requesting the same orientation.
        if (orientation == mOrientation) {
            LogUtils.i("HmcpVideoView", "====键盘方向====不变:" + orientation);
        } else {
            LogUtils.i("HmcpVideoView", "====键盘方向====更改:" + orientation);
            // The saved keyboard height belongs to the old orientation, so it is cleared before
            // the screen rotates.
            SoftKeyBoardListener.clearVisibleHeight();
            //设置方向
            if (orientation == ScreenOrientation.PORTRAIT) {
                mOrientation = ScreenOrientation.PORTRAIT;
                // Portrait rotates the rendered video by 90 degrees and landscape resets it to 0,
                // keeping the picture aligned with the requested activity orientation.
                mRenderView.setVideoRotation(90);
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                mOrientation = ScreenOrientation.LANDSCAPE;
                mRenderView.setVideoRotation(0);
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            LogUtils.i("HmcpVideoView", "====键盘方向====更改:" + orientation + ",横竖屏切换：代码执行完成;");
        }
    }

    /**
     * 设置直播云游戏支持能力
     */
    private void setSupportLiving(int supportLivingCode) {
        // Only codes 0 and 1 are recognized; every other value, including negative ones, maps to
        // UNKNOWN.
        switch (supportLivingCode) {
            case 0:
                mLivingCapabilityStatus = ELivingCapabilityStatus.UNSUPPORTED;
                break;
            case 1:
                mLivingCapabilityStatus = ELivingCapabilityStatus.SUPPORTED;
                break;
            default:
                mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
                break;
        }
    }

    /**
     * 通知开始播放片头
     */
    private void showVideoDialog() {
        LogUtils.i("HmcpVideoView", "timeframe==showVideoDialog = ");
        SendSceneState.startPlayingTitles(getContext(), mListener);
    }

    /**
     * 开始测速，完成后根据速度选择分辨率
     */
    private void speedTest() {
        LogUtils.i("HmcpVideoView", "timeframe==start speedTest==== ");
        //测速阶段分辨率ID设为-1
        currenteResolutionID = "-1";
        String speedTestUrl = getMetaInfoByKey("bw_check_large_file_url");
        // Without a test URL the speed test is skipped entirely, so setResolutionBasedOnSpeed is
        // never called and PLAY_PREPARE is not advanced from this path.
        if (TextUtils.isEmpty(speedTestUrl)) {
            LogUtils.i("HmcpVideoView", "==speedTest url isEmpty = ");
            return;
        }
        if (mRequestManager != null) {
            SendSceneState.speedTestStart(getContext(), mListener);
            CountlyUtil.recordEvent("12030");
            mRequestManager.speedTest(speedTestUrl, 0, new FileDownloadUtil.OnSpeedTestCompletionListener() {
                @Override
                public void onCompletion(final float speed, final SpeedGather speedGather) {
                    // The completion arrives on a download thread, so the result is posted to
                    // mHandler before any view or state is touched.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // stop() sets mAppName to null, so a test that finishes after stopping
                            // is dropped instead of changing the resolution or releasing the
                            // player.
                            if (mAppName == null) {
                                return;
                            }
                            setResolutionBasedOnSpeed(speed, speedGather);
                            SendSceneState.speedTestCompleted(getContext(), mListener, mSpeed);
                        }
                    });
                }
            });
        } else {
            CountlyUtil.recordErrorEvent("speedTest() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * 开始播放并连接实例
     */
    private void start2Play() {
        LogUtils.i("HmcpVideoView", "==== start2Play =====");
        // Without the socket manager, playback is not started and onSuccess is never reported;
        // only an error event is recorded.
        if (mWebSocketManager == null) {
            CountlyUtil.recordErrorEvent("start2Play() mWebSocketManager == null" + Log.getStackTraceString(new Throwable()));
            return;
        }
        startPlay(mVideoUrl, mAudioUrl);
        // The start time is recorded only for the first cloud-service acquisition, so reconnects
        // do not reset it.
        if (mIsFirstGetCloudService) {
            startPlayTime = System.currentTimeMillis();
        }
        mListener.onSuccess();

        isGameStart = true;
        if (!mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
            LogUtils.i("HmcpVideoView", "====start2Play====start connect instance==");
            CountlyUtil.recordEvent("12085");
            // The connect start time is captured once and shared with the callbacks below, which
            // measure connect duration and report the result against it.
            final long time = System.currentTimeMillis();
            if (mRequestManager != null) {
                mRequestManager.setStartNetData("input", mVInputUrl, time);
            }
            mWebSocketManager.connect2Instance(mVInputUrl, new WebSocketManager.SimpleInstanceConnectionHandler() {

                @Override
                public void onFirstDiffClockSuccess(long clockDiffTime) {
                    mClockDiffTime = clockDiffTime;
                    startReportClockDiffLatency();
                }

                @Override
                public void onClockDiffChange(long diff, int use) {
                    mClockDiffTime = diff;
                    mClockDiffUse = use;
                }

                @Override
                public void onConnect(boolean reconnect) {
                    LogUtils.i("HmcpVideoView", "====start2Play====onConnect==Success");
                    InputMethodUtil.hideInput();
                    if (mRequestManager != null) {
                        mRequestManager.setResultNetData("input", "success", "", time);
                    }
                    onInstanceConnected();
                    CountlyUtil.recordEvent("10021", (System.currentTimeMillis() - time) + "");
                    SASS_SERVER_MAINTENANCE = false;
                    //连接WebSocket成功后，初始化键盘监听
                    initKeyboardListener();
                }

                @Override
                public void onDisconnect(int code, String reason, boolean remote) {
                    LogUtils.i("HmcpVideoView", "====start2Play===onDisconnect===");
                    // Disconnects while the app is in the background are ignored completely:
                    // nothing is reported and no reconnect is attempted.
                    if (isBackgrond) {
                        return;
                    }

                    reason = StringUtils.replaceSpecialStr(reason);
                    if (mRequestManager != null) {
                        mRequestManager.setResultNetData("input", "fail", code + ":" + reason, time);
                    }
                    CountlyUtil.recordEvent("10022", code + reason);
                    CountlyUtil.recordEvent("12049");
                    // Recovery is skipped during server maintenance and after the player was
                    // released (state 5). Otherwise the state is reset, the socket is dropped and
                    // the token is refreshed, which leads to a reconnect.
                    if (!SASS_SERVER_MAINTENANCE && mPlayerState != 5) {
                        resetState();
                        disconnectSocketIo(false, true);
                        refreshStoken(0, "InstanceSocket connect lost");
                    }
                }

                @Override
                public void onHeartBeatSuccess() {

                }

                @Override
                public void onTextMessage(String message) {
                    //输入事件通知
                    if (null != mListener)
                        mListener.onInputMessage(message);
                    onInputMessage(message);
                }
            });
        } else {
            LogUtils.i("HmcpVideoView", "====start2Play====already connect start play==");
        }
        // The record server socket is checked separately from the input socket, so either one can
        // be reconnected without the other.
        if (!mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            connectWsServer();
        } else {
            LogUtils.i("HmcpVideoView", "==== start2Play ==== already connect start play== !");
        }
    }

    /**
     * 启动云端时钟差记录上报
     */
    private void startReportClockDiffLatency() {
        if (videoViewDelayReportManager == null) {
            videoViewDelayReportManager = new VideoViewDelayReportManager(this);
        }
        // If there is no request manager, -1 is passed as the interval.
        int intervalTime = -1;
        if (mRequestManager != null) {
            intervalTime = mRequestManager.getReportFrameDelayInterval();
        }
        videoViewDelayReportManager.startCollectionReport(intervalTime);
    }

    /**
     * 停止云服务，清除相关资源
     */
    private void stop() {
        LogUtils.i("HmcpVideoView", "timeframe====stop======");
        // mAppName is cleared first so that a pending speed-test callback sees null and returns.
        mAppName = null;
        CountlyUtil.recordEvent("12053", "0" + " ; " + currentStatusInfo());
        recordStopGameError("", 1);
        if (mRequestManager != null) {
            mRequestManager.isAllowConnect2Access(false);
        }
        if (mFileDownloadUtil != null) {
            // The flag asks a download in progress to stop testing speed; it does not interrupt
            // the download immediately.
            mFileDownloadUtil.stopSpeedTest = true;
        }
        unregisterReceiver();

        stopPlay();
        // STOP_RECORD must be sent before quitManager, because quitManager disconnects and nulls
        // the socket manager; afterward the send would be skipped.
        sendWsMessageRecord("STOP_RECORD");
        quitManager();
        if (mHandler != null) {
            // Passing null removes all pending callbacks posted to mHandler.
            mHandler.removeCallbacks(null);
        }
    }
}
