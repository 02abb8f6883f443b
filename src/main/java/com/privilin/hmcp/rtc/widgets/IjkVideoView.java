/*
 * Shows a remote video stream in a FrameLayout and manages one WebRTC connection to it, reporting
 * connection progress and status to listeners and to analytics events. startPlay stores the
 * signal, relay and room parameters, then openVideoAndAudio releases any earlier session, starts
 * the connect timer and asks HmRtcAdapter to connect. The adapter calls back into this view:
 * onConnected swaps the connect timer for the first-frame timer and calls start(), and
 * onFirstFrameArrival cancels the first-frame timer. A connect timeout or disconnect goes to
 * reconnectRtc, which retries a bounded number of times before reporting a failure and releasing.
 * mCurrentState and mTargetState, the two timers and the static cloudPlayInfo are the state these
 * paths share.
 */
package com.privilin.hmcp.rtc.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.rtc.widgets.beans.RtcCloudPlayInfo;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import com.privilin.hmcp.widgets.CountDownTimer;

import io.socket.client.IO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.zallenor.VideoSink;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmPlayerCallback;
import org.webrtc.haima.HmRtcAdapter;
import org.webrtc.haima.HmStreamerCallback;
import org.webrtc.haima.util.ExceptionUtils;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * Acts as the adapter's streamer and player callback, so every connection, signalling and frame
 * event handled below arrives through these three interfaces.
 */
public class IjkVideoView extends FrameLayout implements CcallJava.OnFrameDelayListener, HmStreamerCallback, HmPlayerCallback {

    /**
     * mSceneMethod starts at SCENE_NO; recordSceneEvent then overwrites it with the "method" value
     * from a switch-start payload and compares it with the literals 0 and 1.
     */
    protected final static int SCENE_NO = 0;
    protected final static int SCENE_YES = 1;

    /**
     * Sent as the "version" field of the report that reconnectRtc records once it runs out of
     * retries.
     */
    protected final static String VERSION_2 = "1.0";

    /**
     * Render types as returned by HmcpManager.getVideoViewType; setRender builds a view for 1 and
     * 2, removes the view for 0, and only logs for any other value, 3 included.
     */
    public final static int RENDER_NONE = 0;
    public final static int RENDER_SURFACE_VIEW = 1;
    public final static int RENDER_TEXTURE_VIEW = 2;
    public final static int RENDER_SURFACE_VIEW_RTC = 3;
    /**
     * Compared with currentApkType; APK_TYPE_POOL_BINTANG skips the status-2 callback in start()
     * and the codec report and status-102 callback in onFirstFrameArrival.
     */
    public final static int APK_TYPE_POOL_BINTANG = 1;
    public final static int APK_TYPE_POOL_NON_BINTANG = 2;
    public final static int APK_TYPE_NON_POOL = 3;


    private long mPrepareStartTime;
    protected HmRtcAdapter mHmRtcAdapter;
    /**
     * Read through getCloseStream and set through setCloseStream, which forces it back to true for
     * device models listed in HmcpManager.surfaceTypeList.
     */
    protected boolean closeStream = true; //默认为true

    /**
     * Static, so every instance of this view reads and writes the same connection flags; stopPlay
     * resets it, and reconnectRtc reads isPingPongNormal and reportStatusCode from it when
     * building its failure report.
     */
    public static RtcCloudPlayInfo cloudPlayInfo = new RtcCloudPlayInfo();

    /**
     * Set together only in startPlay; openVideoAndAudio, start and stopPlay act only when the
     * signal URL, relay URL and room id are all non-empty, while the instance IP may be empty.
     */
    private String mSignalUrl;
    private String mCoTurnUrl;
    private String mInstanceIP;
    private String mRoomId;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * isInPlaybackState counts every state other than ERROR, IDLE and PREPARING as playback, so
     * PREPARED already lets start() move to PLAYING.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Used as the tag of the full wake lock created in initVideoView.
     */
    public static final String MY_LOCK = "My Lock";
    /**
     * Passed to FirstFrameTimer as both its duration and its tick interval.
     */
    private static final int FIRST_FRAME_TIMEOUT = 8500;
    /**
     * Passed to onVideoError as both error codes when the first frame does not arrive in time.
     */
    private static final int FIRST_FRAME_TIMEOUT_ERROR = -1;


    // mCurrentState is a VideoView object's current state.
    // mTargetState is the state that a method caller intends to reach.
    public int mCurrentState;
    /**
     * start() and startPlay set this to PLAYING even when the current state cannot move yet;
     * doRelease clears it only when asked, and errors set it to ERROR.
     */
    private int mTargetState;

    protected Context mAppContext;
    protected IRenderView mRenderView;
    protected VideoSink viewRender;
    public HmcpPlayerListener mListener;

    public ScreenOrientation mOrientation;
    public ScreenOrientation mOrientationOrigin;

    protected int mShowWidth;  // 显示视频宽
    protected int mShowHeight; // 显示视频高


    /**
     * Remembers how the last resolution switch was started, so the switch-end event in
     * recordSceneEvent can pick the matching analytics event.
     */
    private int mSceneMethod = SCENE_NO;

    /**
     * Counts retries in reconnectRtc; onConnected and onDisconnect reset it to 0, and the connect
     * timer's timeout does not, so successive timeouts use up the MAX_RECONNECT_TIMES budget.
     */
    private int reconnectCount;
    private final int MAX_RECONNECT_TIMES = 5;

    public boolean turnOffVideo = false;
    public boolean mLodingShow;
    public boolean mIsFirstGetCloudService;
    protected Handler mHandler;
    protected HmcpUIListener uiListener;
    private String TAG = "IjkVideoView";
    public List<TipsInfo> mTipsInfo;
    public JSONObject object;
    public IntroImageInfo mIntroImageInfo;
    protected boolean isShowTime = true;
    //自动切换参数字段
    protected String mAutoSwitchFrozentime;
    protected String mAutoSwitchPlayTimeDelay;
    protected String mAutoSwitchDetectInterval;
    protected String mAutoSwitchDuration;
    protected String mDelayCalculateInterval;
    protected String mDelayThresholdPercent;
    // 自动切换分辨率功能是否激活
    public boolean mSwitchAuto = false;
    protected String mMinResolutionLevel;

    //手动切换参数
    protected String currenteResolutionID;

    //View的宽高
    public int screenWidth = 0;
    public int screenHeight = 0;

    public int mBitRate;
    //当前分辨率信息
    public ResolutionInfo mCurResolution;
    //设置的分辨率信息
    public ResolutionInfo mSetResolution;
    public ResolutionInfo resolutionInfo;
    public List<ResolutionInfo> mResolutionList;

    protected Timer mTimer;
    protected String mPlayerFrameSize;
    protected long mPlayerBitRate;
    protected long mPlayerFPS;
    protected long mPlayerDecodeTime;
    private int mVideoHeight;
    private int mVideoWidth;
    protected String mCloudId;
    protected SurfaceTexture surfaceTexture;

    //应用类型
    public int currentApkType = 0;

    protected int verticalBackground = -1;

    protected boolean isNeedShowSwitchSuccess;

    protected String boardType;

    public HashMap<String, String> mMetaInfos;

    public boolean isGameStart = false;

    protected PowerManager.WakeLock mWakeLock;
    protected HmcpRequest mRequestManager;

    private float currentSound = 1;

    private int mVideoRotationDegree;

    private boolean isAudioMute = false;

    protected static final int reportPeriod = 5;

    /**
     * initRenders rebuilds this list to hold only mCurrentRender, so index 0 selects that same
     * type.
     */
    private List<Integer> mAllRenders = new ArrayList<>();
    private int mCurrentRenderIndex = 0;
    private int mCurrentRender = RENDER_NONE;

    protected final int REFRESH_STOKEN_MAX_TIMES = 5;
    protected final int REFRESH_STOKEN_DELAY = 2;
    public int mPlayerState;

    /**
     * Both timers are recreated on each start and set back to null when cancelled, so at most one
     * of each runs per view.
     */
    private FirstFrameTimer mFirstFrameTimer;

    /**
     * Created on first use by showScreenCover and then only shown or hidden.
     */
    private ImageView screenCover;

    //时间轴变量
    public long initTimestamp;

    private ConnectTimeOutTimer mConnectTimeOutTimer;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    /**
     * Filled when a switch-start scene is recorded and read when the matching switch-end scene
     * arrives, to measure how long the switch took.
     */
    private long mResolutionSwitchStartTime;
    private ResolutionInfo mResolutionNow;

    /**
     * Called by startPlay when a connection parameter is empty; it does nothing in this class, so
     * any retry of the request depends on a subclass override.
     */
    protected void playRequest() {

    }

    protected void rePlay() {

    }

    /**
     * Every constructor ends in initVideoView, so the render view, handler, timer and adapter
     * exist before any other method runs.
     */
    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Needs API level 21, where the four-argument FrameLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    /**
     * Clears the list and puts back only the current render type, then builds the matching render
     * view through setRender, which replaces any render view already attached.
     */
    private void initRenders() {
        mAllRenders.clear();

        if (mAllRenders.isEmpty()) {
            mAllRenders.add(mCurrentRender);
        }
        mCurrentRender = mAllRenders.get(mCurrentRenderIndex);
        setRender(mCurrentRender);
    }

    /**
     * Must run before initRenders, because initRenders reads the render type that this method
     * fetches from HmcpManager.
     */
    private void initVideoView(Context context) {
        mOrientation = ScreenOrientation.LANDSCAPE;
        mAppContext = context.getApplicationContext();
        mCurrentRender = HmcpManager.getInstance().getVideoViewType(context);

        mWakeLock = ((PowerManager) mAppContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, MY_LOCK);
        // The Handler binds to the looper of the thread that constructs the view, so the Runnables
        // posted in notifyStasticInfo and onFirstFrameArrival run on that thread.
        mHandler = new Handler();
        mTimer = new Timer();
        initRenders();

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

        mHmRtcAdapter = new HmRtcAdapter();
        // any thread
        if (!HmRtcAdapter.isCountlyEventRecorderCallbackSet()) {
            LogUtils.i(TAG, "set HmCountlyEventRecorderCallback to webrtc core");
            HmRtcAdapter.setCountlyEventRecorderCallback(new HmRtcAdapter.HmCountlyEventRecorderCallback() {
                @Override
                public void recordCountlyEvent(String eventKey, String eventData) {
                    if (eventData != null) {
                        CountlyUtil.recordEvent(eventKey, eventData);
                    } else {
                        CountlyUtil.recordEvent(eventKey);
                    }
                }
            });
        }
    }

    /**
     * One-shot timer started by onConnected and cancelled by onFirstFrameArrival; if it finishes
     * first, the session is released and reported as an error.
     */
    class FirstFrameTimer extends CountDownTimer {
        public FirstFrameTimer() {
            super(FIRST_FRAME_TIMEOUT, FIRST_FRAME_TIMEOUT);
        }

        @Override
        public void onTick(long l) {
            // Nothing
        }

        /**
         * Releases first and then calls onVideoError, so the error state set by onVideoError is
         * not overwritten by the IDLE state that doRelease sets.
         */
        @Override
        public void onFinish() {
            LogUtils.i(TAG, "==FirstFrameTimer is time out");
            release(true);
            onVideoError(FIRST_FRAME_TIMEOUT_ERROR, FIRST_FRAME_TIMEOUT_ERROR, "First frame timeout");
        }
    }


    /**
     * One-shot timer started by openVideoAndAudio and cancelled by onConnected, onConnectFailed or
     * a release; when it finishes it marks the timeout and retries through reconnectRtc without
     * resetting the retry count.
     */
    class ConnectTimeOutTimer extends CountDownTimer {
        public ConnectTimeOutTimer() {
            super(Constants.wertcConnectTimeout, Constants.wertcConnectTimeout);
        }

        @Override
        public void onTick(long l) {
            // Nothing
        }

        @Override
        public void onFinish() {
            cloudPlayInfo.isWebrtcConnectTimeout = true;
            reconnectRtc(false);
        }
    }

    /**
     * Does nothing when no UI listener is set.
     */
    protected void CloudStateSend(int state) {
        if (uiListener != null) {
            uiListener.CloudServiceState(state);
        }
    }

    /**
     * Sends a status string to the UI listener when one is set and otherwise to mListener, so
     * mListener must be set whenever no UI listener is.
     */
    protected void UiMessageSend(String message) {
        if (uiListener == null) {
            mListener.HmcpPlayerStatusCallback(message);
        } else {
            uiListener.HmcpPlayerStatus(message);
        }
    }

    /**
     * Opens the connection and then requests layout and a redraw, so the render view is measured
     * again for the new session.
     */
    private void setVideoURI() {
        this.openVideoAndAudio();
        requestLayout();
        invalidate();
    }

    /**
     * Reports status 3 and resets the shared cloudPlayInfo even when nothing was connected; the
     * render view is rebuilt and the session released only when all three connection parameters
     * are present.
     */
    protected void stopPlay() {
        LogUtils.i(TAG, "==stopPlay=== CoTurnUrl: " + mCoTurnUrl + "; SignalUrl: " + mSignalUrl + "; RoomId: " + mRoomId);
        cloudPlayInfo.reset();
        onPlayerStop();
        if (!TextUtils.isEmpty(mCoTurnUrl) &&
                !TextUtils.isEmpty(mSignalUrl) &&
                !TextUtils.isEmpty(mRoomId)) {
            initRenders();
            stopPlayback();
            release(true);
        }
    }

    protected void onPlayerStop() {
        UiMessageSend(StatusCallbackUtil.getCallbackData(3, ""));
    }

    /**
     * Cancels both timers; with clearTargetState false, as in openVideoAndAudio, the intended
     * target state survives the release.
     */
    public void release(boolean clearTargetState) {
        doRelease(clearTargetState, true);
    }

    protected void onPlayerRelease() {

    }

    /**
     * Synchronized, so a timer thread and the UI thread cannot interleave a release; the adapter
     * stays allocated, because disconnectRtc is called with false and only its callbacks are
     * detached.
     */
    private synchronized void doRelease(boolean clearTargetState, boolean openSuncData) {
        if (openSuncData) {
            cancelConnectTimeOutTimer();
            cancelFirstFrameTimer();
        }
        onPlayerRelease();
        // Abandoning focus with a null listener only affects a focus request made with a null
        // listener.
        AudioManager audioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);

        if (mHmRtcAdapter != null) {
            mCurrentState = STATE_IDLE;

            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            disconnectRtc(false);
            CountlyUtil.recordEvent("13232", "doRelease");
        }
    }

    /**
     * Stores the renderer in viewRender as well as attaching it, because openVideoAndAudio passes
     * viewRender to the adapter as the frame sink; RENDER_NONE leaves viewRender unchanged.
     */
    public void setRender(int render) {
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_SURFACE_VIEW: {
                LogUtils.i(TAG, "RENDER_SURFACE_VIEW");
                RtcSurfaceViewRenderer renderer = new RtcSurfaceViewRenderer(getContext());
                viewRender = renderer;
                setRenderView(renderer);
                break;
            }
            case RENDER_TEXTURE_VIEW: {
                LogUtils.i(TAG, "RENDER_TEXTURE_VIEW");
                RtcTextureViewRenderer renderer = new RtcTextureViewRenderer(getContext());
                viewRender = renderer;
                setRenderView(renderer);
                break;
            }
            default:
                LogUtils.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Removes the old render view before adding the new one, and inserts it at index 0 so the
     * screen cover and any other children stay on top; it starts as WRAP_CONTENT and centred until
     * updateVideoSize gives it a size.
     */
    public void setRenderView(IRenderView renderView) {
        if (mRenderView != null) {
            View renderUIView = mRenderView.getView();
            mRenderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        mRenderView = renderView;

        View renderUIView = mRenderView.getView();
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView, 0);
    }


    /**
     * Annotated for API level 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void openVideoAndAudio() {
        LogUtils.i(TAG, "==openVideoAndAudio");
        if (TextUtils.isEmpty(mSignalUrl) || TextUtils.isEmpty(mCoTurnUrl) || TextUtils.isEmpty(mRoomId)) {
            CountlyUtil.recordErrorEvent("openVideoAndAudio got bad mSignalUrl: " + mSignalUrl + " OR bad mCoTurnUrl: " + mCoTurnUrl + " OR bad mRoomId: " + mRoomId);
        } else {
            // Releasing first cancels any running timers and detaches the old callbacks, so a
            // retry does not leave two connect timers or stale callbacks on the reused adapter.
            release(false);
            // The connect timer starts before initAdapter, so a connection that hangs during setup
            // still ends in reconnectRtc.
            startConnectTimeOutTimer();

            if (mSetResolution != null) {
                //12039 日志埋点，包括分辨率id和码率
                CountlyUtil.recordEvent("12039", mSetResolution.id + ":" + mSetResolution.bitRate);
            }

            try {
                if (TextUtils.isEmpty(mSignalUrl) || TextUtils.isEmpty(mCoTurnUrl) || TextUtils.isEmpty(mRoomId)) {
                    LogUtils.e(TAG, "mVideoPath is null!");
                } else {
                    // The socket options take their timeout and reconnection limits from
                    // Constants, so signalling retries follow those values and not the socket
                    // library defaults.
                    IO.Options ioSocketOptions = new IO.Options();
                    ioSocketOptions.timeout = Constants.webrtcSignalTimeout;
                    ioSocketOptions.reconnectionDelayMax = Constants.webrtcSignalReconnectionDelayMax;
                    ioSocketOptions.reconnectionAttempts = Constants.webrtcSignalReconnectionAttempts;
                    // The cast needs the view to have been built with an Activity context; a
                    // ClassCastException here, like any other exception in this block, reaches the
                    // catch and leaves the view in STATE_ERROR.
                    mHmRtcAdapter.initAdapter((Activity) getContext(), viewRender, mCoTurnUrl, mSignalUrl, mRoomId, mInstanceIP, ioSocketOptions);
                    // Callbacks are registered again on every open because the earlier release
                    // detached them from the same adapter object.
                    mHmRtcAdapter.setHmPlayerCallback(this);
                    mHmRtcAdapter.setHmStreamerCallback(this);

                    mHmRtcAdapter.setSpeakerMute(isAudioMute);
                    LogUtils.i(TAG, "==createPlayer===mHmRtcAdapter");
                    //12087 mHmRtcAdapter 创建成功
                    CountlyUtil.recordEvent("12087");
                    // Start time used by onConnected when it reports the connection result through
                    // mRequestManager.
                    mPrepareStartTime = System.currentTimeMillis();
                    CountlyUtil.recordEvent("13215", "CoTurn=" + mCoTurnUrl + "; Signal=" + mSignalUrl + "; RoomId=" + mRoomId);
                    mHmRtcAdapter.createConnect();
                    LogUtils.i(TAG, "==mHmRtcAdapter->createConnect");
                    // PREPARING keeps isInPlaybackState false, so a start() call before
                    // onConnected only records the target state.
                    mCurrentState = STATE_PREPARING;
                }
            } catch (Exception ex) {
                LogUtils.e(TAG, "Unable to open content: " + mCoTurnUrl + "; " + mSignalUrl + "; " + mRoomId, ex);
                cancelConnectTimeOutTimer();
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                CountlyUtil.recordErrorEvent("openVideoAndAudio:: mMediaPlayer error=>" + Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * Compares peak bit rates as integers but returns the matching string; for "8000", "4000",
     * "6000" the result is "4000", an empty list gives "", and a non-numeric value throws
     * NumberFormatException.
     */
    public String getMinBitRate(List<ResolutionInfo> resolutions) {
        if (resolutions == null) {
            return null;
        }
        String minBitRate = "";
        for (int i = 0; i < resolutions.size(); i++) {
            ResolutionInfo resolutionInfo = resolutions.get(i);
            if (minBitRate.isEmpty()) {
                minBitRate = resolutionInfo.peakBitRate;
            } else if (Integer.parseInt(minBitRate) > Integer.parseInt(resolutionInfo.peakBitRate)) {
                minBitRate = resolutionInfo.peakBitRate;
            }
        }
        return minBitRate;
    }

    /**
     * Walks the list in order and returns the first entry that matches; when both filters are
     * empty it returns the first entry whose defaultChoice is "1" and also stores its id in
     * currenteResolutionID, and otherwise it matches on peak bit rate or id.
     */
    public ResolutionInfo getResolution(List<ResolutionInfo> resolutions, String bitRate,
                                        String resolutionID) {
        if (resolutions == null) {
            return null;
        }

        for (int i = 0; i < resolutions.size(); i++) {
            ResolutionInfo resolutionInfo = resolutions.get(i);
            if (TextUtils.isEmpty(bitRate)
                    && TextUtils.isEmpty(resolutionID)
                    && resolutionInfo.defaultChoice.equals("1")) {
                currenteResolutionID = resolutionInfo.id;
                return resolutionInfo;
            } else if (bitRate != null && bitRate.equals(resolutionInfo.peakBitRate)) {
                return resolutionInfo;
            } else if (resolutionID != null && resolutionID.equals(resolutionInfo.id)) {
                return resolutionInfo;
            }
        }
        return null;
    }

    /**
     * True only while an adapter exists and the state is past PREPARING and not ERROR.
     */
    protected boolean isInPlaybackState() {
        return (mHmRtcAdapter != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    /**
     * Both this view's state and the adapter's own report must agree before the stream counts as
     * playing.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mHmRtcAdapter.isPlaying();
    }

    public void stopPlayback() {
        doRelease(true, true);
    }

    /**
     * Acts only when all three connection parameters are set, and changes state only from PREPARED
     * or another playback state; from PREPARING it just records PLAYING as the target for
     * onConnected's later call.
     */
    public void start() {
        if (!TextUtils.isEmpty(mSignalUrl) && !TextUtils.isEmpty(mCoTurnUrl) && !TextUtils.isEmpty(mRoomId)) {
            LogUtils.i(TAG, "===start====" + isInPlaybackState() + " mCurrentStat: " + mCurrentState);
            if (isInPlaybackState() && mCurrentState != STATE_PLAYING) {
                if (currentApkType != APK_TYPE_POOL_BINTANG) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(2, ""));
                }
                LogUtils.i(TAG, "==mMediaPlayer===start====");


                //当前分辨率与设置的分辨率不同时，发送切换结果
                if ((mCurResolution != null)
                        && (mSetResolution != null) && !TextUtils.equals(mCurResolution.id, mSetResolution.id)) {

                    LogUtils.i(TAG, "===isNeedShowSwitchSuccess====");
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_result), 1);
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), mSetResolution.id);
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), mSetResolution.peakBitRate);
                    sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
                } else {
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    String bitrate = "";
                    if (mSetResolution != null) {
                        bitrate = mSetResolution.peakBitRate;
                    }
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), bitrate);
                    sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_play), object.toJSONString());
                }
                // mCurResolution takes the set resolution here, so the next start() compares
                // against the resolution that is now playing.
                mCurrentState = STATE_PLAYING;
                mCurResolution = mSetResolution;

            }
            mTargetState = STATE_PLAYING;
        }
    }

    /**
     * Sends a type-4 message with code 100 and the current analytics uid to mListener, and nothing
     * when mListener is null.
     */
    public void onExitGame() {
        if (mListener != null) {
            Message message = new Message();
            message.type = 4;
            MessagePayload payload = new MessagePayload();
            payload.code = 100;
            payload.uid = CountlyUtil.mUID;
            payload.description = "Exit Orbis cloud";
            message.payload = payload.toString();
            mListener.onMessage(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false leaves trackball events unconsumed for other handlers.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    /**
     * With a meta map, a missing key records an error event except for "bw_check_large_file_url";
     * without one, only "prompt_network_unavailable" falls back to a string resource and every
     * other key gives an empty template, before StringUtils.replaceString applies keyValue.
     */
    protected String getMetaInfoByKey(String key, String keyValue) {
        LogUtils.i(TAG, "==getMetaInfoByKey====key===" + key + "===value===" + keyValue);
        String value = "";
        if (mMetaInfos != null) {
            String tips = "";
            if (!TextUtils.isEmpty(key)) {
                tips = mMetaInfos.get(key);

                if (TextUtils.isEmpty(tips) && !"bw_check_large_file_url".equals(key)) {
                    CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
                }
            }
            value = StringUtils.replaceString(tips, keyValue);
        } else {
            LogUtils.e(TAG, "==getMetaInfoByKey====mMetaInfos == null");
            String value1 = "";
            if ("prompt_network_unavailable".equals(key)) {
                value1 = getResources().getString(R.string.privilin_hmcp_network_unavailable_prompt);
            }
            if (key.equals("revolveTime")) {

            }
            if (!"bw_check_large_file_url".equals(key)) {
                CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
            }

            value = StringUtils.replaceString(value1, keyValue);
        }
        LogUtils.i(TAG, "==getMetaInfoByKey====tip==value=" + value);
        return value;
    }

    /**
     * Same lookup with an empty replacement value.
     */
    protected String getMetaInfoByKey(String key) {
        LogUtils.i(TAG, "==getMetaInfoByKey====" + key);
        return getMetaInfoByKey(key, "");
    }

    /**
     * Uses the screen size cached in screenWidth and screenHeight, filling it from ConfigUtil on
     * first use, and needs mRenderView to be set; a video height of 0 would divide by zero.
     */
    private void updateVideoSize(int mediaVideoWidth, int mediaVideoHeight) {
        int showWidth = mediaVideoWidth;
        int showHeight = mediaVideoHeight;

        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = ConfigUtil.getScreenWidth(getContext());
            screenHeight = ConfigUtil.getScreenHeight(getContext());
        }

        // 如果视频宽和高比view宽和高小的话，需要缩放播放
        if (screenWidth > mediaVideoWidth || screenHeight > mediaVideoHeight) {
            if (mOrientation == ScreenOrientation.PORTRAIT) {
                showHeight = screenWidth;
                showWidth = mediaVideoWidth * screenWidth / mediaVideoHeight;
            } else {
                showHeight = screenHeight;
                showWidth = mediaVideoWidth * screenHeight / mediaVideoHeight;
            }
        }

        mShowWidth = showWidth;
        mShowHeight = showHeight;

        LogUtils.d(TAG, "==onMeasure: " + mShowWidth + ", " + mShowHeight);
        mRenderView.setVideoSize(mShowWidth, mShowHeight);

    }


    /**
     * Sets the rotation only for portrait, so a render view already turned to 90 is not set back
     * to 0 when the orientation returns to landscape.
     */
    protected void updateRenderView() {
        mVideoRotationDegree = (mOrientation == ScreenOrientation.PORTRAIT) ? 90 : 0;
        if (mVideoRotationDegree == 90) {
            mRenderView.setVideoRotation(mVideoRotationDegree);
        }
    }

    /**
     * Covers the video with a black full-size ImageView; it is created once and reused, and
     * calling this while it is visible changes nothing.
     */
    protected void showScreenCover() {
        // create screen cover if not exists
        if (screenCover == null) {
            // Index 1 places the cover directly above the render view when that view is the first
            // child, and at the bottom otherwise.
            int position = (getChildAt(0) instanceof IRenderView) ? 1 : 0;
            screenCover = new ImageView(getContext());
            screenCover.setBackgroundColor(Color.BLACK);
            screenCover.setTag("screen_cover");
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(screenCover, position, params);
        }

        if (screenCover.getVisibility() == VISIBLE) {
            return;
        }

        screenCover.setVisibility(VISIBLE);
    }

    protected void hideScreenCover() {
        if (screenCover == null) {
            return;
        }

        screenCover.setVisibility(View.GONE);
    }

    /**
     * Records the scene for analytics first, then sends the same JSON with the scene id and extra
     * info to both the UI listener and the player listener, each only if set.
     */
    public void sendSceneChangedMessage(String sceneId, String extInfo) {
        recordSceneEvent(sceneId, extInfo);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(getContext().getString(R.string.privilin_hmcp_scene_id), sceneId);
        object.put(getContext().getString(R.string.privilin_hmcp_scene_extra_info), extInfo);
        if (uiListener != null) {
            uiListener.onSceneChanged(object.toJSONString());
        }

        if (mListener != null) {
            mListener.onSceneChanged(object.toJSONString());
        }
    }

    /**
     * A switch-start scene stores the start time, the source resolution and the method; a later
     * switch-end scene reads them and records success with the elapsed time, or failure with -1,
     * under an event chosen by method and result.
     */
    public void recordSceneEvent(String sceneId, String extInfo) {
        LogUtils.i(TAG, "recordSceneEvent " + sceneId + extInfo);
        try {
            if (!TextUtils.isEmpty(extInfo)) {
                org.json.JSONObject object = new org.json.JSONObject(extInfo);
                if (sceneId.equals(getContext().getString(R.string.privilin_hmcp_scene_crst))) {

                    mResolutionSwitchStartTime = System.currentTimeMillis();
                    // Resolutions are looked up by peak bit rate; an empty "source" or "des"
                    // string leaves both filters empty, so getResolution returns the
                    // default-choice entry instead.
                    mResolutionNow = getResolution(mResolutionList, object.getString("source"), null);
                    ResolutionInfo afterResolution = getResolution(mResolutionList, object.getString("des"), null);
                    mSceneMethod = object.getInt("method");
                    if (mResolutionNow != null && afterResolution != null) {
                        if (mSceneMethod == 1) {
                            CountlyUtil.recordEvent("12011", mResolutionNow.id + ":" + mResolutionNow.bitRate + "," + afterResolution.id + ":" + afterResolution.bitRate + "," + mAutoSwitchDuration + "," + mAutoSwitchFrozentime + "," + mAutoSwitchDetectInterval + "," + mDelayThresholdPercent);
                        } else {
                            // 需要发送分辨率id和码率
                            CountlyUtil.recordEvent("12014", mResolutionNow.id + ":" + mResolutionNow.bitRate + "," + afterResolution.id + ":" + afterResolution.bitRate);
                        }
                    }
                } else if (sceneId.equals(getContext().getString(R.string.privilin_hmcp_scene_cred))) {
                    // Elapsed time is current time minus mResolutionSwitchStartTime; for a start
                    // at 10000 and an end at 10350 the event carries 350.
                    long mResolutionSwitchEndTime = System.currentTimeMillis();
                    int result = object.getInt("result");
                    ResolutionInfo resolutionInfo = getResolution(mResolutionList, object.getString("cur_rate"), null);
                    if (mResolutionNow != null && resolutionInfo != null) {
                        if (mSceneMethod == 1) {
                            if (result == 1) {
                                CountlyUtil.recordEvent("12012", mResolutionNow.id + ":" + mResolutionNow.bitRate + "," + resolutionInfo.id + ":" + resolutionInfo.bitRate + "," + (int) (mResolutionSwitchEndTime - mResolutionSwitchStartTime));
                            } else if (result == 0) {
                                CountlyUtil.recordEvent("12013", mResolutionNow.id + ":" + mResolutionNow.bitRate + "," + resolutionInfo.id + ":" + resolutionInfo.bitRate + ",-1");
                            }
                        } else if (mSceneMethod == 0) {
                            if (result == 1) {
                                CountlyUtil.recordEvent("12015", mResolutionNow.id + ":" + mResolutionNow.bitRate + "," + resolutionInfo.id + ":" + resolutionInfo.bitRate + "," + (int) (mResolutionSwitchEndTime - mResolutionSwitchStartTime));
                            } else if (result == 0) {
                                CountlyUtil.recordEvent("12016", mResolutionNow.id + ":" + mResolutionNow.bitRate + "," + resolutionInfo.id + ":" + resolutionInfo.bitRate + ",-1");
                            }
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CountlyUtil.recordErrorEvent("recordSceneEvent::JSONException=>" + Log.getStackTraceString(e));
        }
    }

    /**
     * This listener receives first-frame timeouts and connection failures, each with a null player
     * argument.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Sets both current and target state to ERROR, so a later start() does nothing until a new
     * open resets the state.
     */
    private void onVideoError(int framework_err, int impl_err, String contextInfo) {
        LogUtils.e(TAG, String.format(Locale.US, "onVideoError what: %d, extra: %d, error: %s", framework_err, impl_err, contextInfo));
        CountlyUtil.recordEvent("12036", contextInfo);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;

        if (mOnErrorListener != null) {
            mOnErrorListener.onError(null, framework_err, impl_err);
        }
    }

    /**
     * Cancels any timer still running before creating a new one, so repeated opens never leave two
     * connect timers.
     */
    private void startConnectTimeOutTimer() {
        LogUtils.i(TAG, "==ConnectTimeOutTimer start is call, ConnectTimeOutTimer: " + mConnectTimeOutTimer);
        cancelConnectTimeOutTimer();
        mConnectTimeOutTimer = new ConnectTimeOutTimer();
        mConnectTimeOutTimer.start();
    }

    private void startFirstFrameTimer() {
        LogUtils.i(TAG, "==FirstFrameTimer start is call, mFirstFrameTimer: " + mFirstFrameTimer);
        cancelFirstFrameTimer();
        mFirstFrameTimer = new FirstFrameTimer();
        mFirstFrameTimer.start();
    }

    /**
     * The timer is set to null even if cancel throws, so the next start always builds a fresh
     * timer.
     */
    protected void cancelConnectTimeOutTimer() {
        LogUtils.i(TAG, "cancelConnectTimeOutTimer is call, cancelConnectTimeOutTimer: " + mConnectTimeOutTimer);
        if (mConnectTimeOutTimer != null) {
            try {
                mConnectTimeOutTimer.cancel();
            } catch (Exception e) {
                LogUtils.e(TAG, "cancelConnectTimeOutTimer got Exception: " + e.toString());
                CountlyUtil.recordErrorEvent("cancelConnectTimeOutTimer got Exception: " + e.toString());
            }
            mConnectTimeOutTimer = null;
        }
    }

    protected void cancelFirstFrameTimer() {
        LogUtils.i(TAG, "cancelFirstFrameTimer is call, mFirstFrameTimer: " + mFirstFrameTimer);
        if (mFirstFrameTimer != null) {
            try {
                mFirstFrameTimer.cancel();
            } catch (Exception e) {
                LogUtils.e(TAG, "cancelFirstFrameTimer got Exception: " + e.toString());
                CountlyUtil.recordErrorEvent("cancelFirstFrameTimer got Exception: " + e.toString());
            }
            mFirstFrameTimer = null;
        }
    }


    @Override
    public void reportFrameDelayInfo(String info) {

    }

    public String getStreamUrl() {
        return "";
    }

    public IMediaPlayer getIMediaPlayer(boolean flag) {
        return null;
    }

    public boolean getCloseStream() {
        return closeStream;
    }


    /**
     * A device model in the non-empty list forces closeStream to true whatever value is passed.
     */
    public void setCloseStream(boolean closeStream) {
        List<String> surfaceTypeList = HmcpManager.getInstance().surfaceTypeList;
        if (surfaceTypeList != null && surfaceTypeList.size() > 0) {
            // 机型在列表中时固定为true
            if (surfaceTypeList.contains(Build.MODEL)) {
                this.closeStream = true;
                return;
            }
        }
        this.closeStream = closeStream;
    }

    /**
     * Swaps the cached screen sizes so landscape has the larger width and other orientations the
     * larger height; for LANDSCAPE with 1080x1920 cached, the values become 1920x1080.
     */
    public void setImageSize() {
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = ConfigUtil.getScreenWidth(getContext());
            screenHeight = ConfigUtil.getScreenHeight(getContext());
        }
        boolean isA = mOrientation == ScreenOrientation.LANDSCAPE && (screenWidth < screenHeight);
        boolean isB = mOrientation != ScreenOrientation.LANDSCAPE && (screenWidth > screenHeight);
        boolean isSetImageFlag = isA || isB;
        if (isSetImageFlag) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        LogUtils.e(TAG, "setImageSize  mOrientation = " + mOrientation + ":" + screenWidth + ":" + screenHeight);
    }

    /**
     * Parses the set resolution's bit rate and divides by 8000 with integer division, so "8000000"
     * gives 1000; a null resolution or a non-numeric value is logged and gives 0.
     */
    public int getCurrentBitRate() {
        int bitRate = 0;
        try {
            bitRate = Integer.parseInt(mSetResolution.bitRate);
        } catch (Exception e) {
            CountlyUtil.recordErrorEvent("getCurrentBitRate::" + Log.getStackTraceString(e));
            LogUtils.e(TAG, "getCurrentBitRate -------" + Log.getStackTraceString(e));
        }
        return bitRate / 8000;
    }

    public void setUIListener(HmcpUIListener listener) {
        this.uiListener = listener;
    }


    public void onSwitchResolution(int selected, ResolutionInfo info, int isAutoSwitch) {

    }

    public boolean isOnSound() {
        return currentSound > 0;
    }

    /**
     * Stores the flag before touching the adapter, so openVideoAndAudio applies the same mute
     * state to the next connection.
     */
    public void setAudioMute(boolean mute) {
        isAudioMute = mute;
        if (isAudioMute) {
            turnOffSound();
        } else {
            turnOnSound();
        }
    }

    public void turnOnSound() {
        LogUtils.i(TAG, "===turnOnSound====");
        mHmRtcAdapter.setSpeakerMute(false);
    }

    public void turnOffSound() {
        LogUtils.i(TAG, "===turnOffSound====");
        mHmRtcAdapter.setSpeakerMute(true);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Only the texture-view renderer can give a bitmap; a surface-view render or no render gives
     * null.
     */
    public Bitmap getShortcut() {
        if (mRenderView instanceof RtcTextureViewRenderer) {

            return ((RtcTextureViewRenderer) (mRenderView)).getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Empty parameters skip the connection and call playRequest instead; otherwise the parameters
     * are stored before setVideoURI, because openVideoAndAudio reads them from the fields.
     */
    protected void startPlay(String mSignalUrl, String mCoTurnUrl, String mRoomId,
                             String mInstanceIP) {
        LogUtils.i(TAG, "signalUrl===>" + mSignalUrl + "===coTurnUrl==>" + mCoTurnUrl + "===roomId==>" + mRoomId);
        if (TextUtils.isEmpty(mSignalUrl) || TextUtils.isEmpty(mCoTurnUrl) || TextUtils.isEmpty(mRoomId)) {
            CountlyUtil.recordErrorEvent("startPlay got bad signalUrl: " + mSignalUrl + " OR bad coTurnUrl: " + mCoTurnUrl + " OR bad roomId: " + mRoomId);
            playRequest();
            CountlyUtil.recordErrorEvent("retry 211 request");
            return;
        }

        this.mSignalUrl = mSignalUrl;
        this.mCoTurnUrl = mCoTurnUrl;
        this.mRoomId = mRoomId;
        this.mInstanceIP = mInstanceIP;

        setVideoURI();
        TimeUtil.MediaCodecCreate = System.currentTimeMillis();
        LogUtils.i(TAG, "startPlay===>isShow==>" + isShown());
        // start() runs here only when the view is visible, and right after an open it only records
        // the target state; the move to PLAYING happens when onConnected calls start() again.
        if (isShown()) {
            start();
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * Each call below MAX_RECONNECT_TIMES counts one retry and reopens with the stored parameters,
     * so with a fresh count five retries run and the sixth call reports the failure.
     */
    protected void reconnectRtc(boolean isResetRetryCount) {
        if (isResetRetryCount) {
            reconnectCount = 0;
        }
        if (reconnectCount < MAX_RECONNECT_TIMES) {
            LogUtils.i(TAG, "==ConnectTimeOutTimer is time out and reconnect");
            reconnectCount++;
            CountlyUtil.recordEvent("13231");
            startPlay(this.mSignalUrl, this.mCoTurnUrl, this.mRoomId, this.mInstanceIP);
            return;
        }
        LogUtils.i(TAG, "==ConnectTimeOutTimer is time out and out of reconnect times");

        // The base error code changes when the shared ping-pong check failed, and the cloud id is
        // appended after a dash when one is known.
        String errorCode = "100099009";
        if (!cloudPlayInfo.isPingPongNormal()) {
            errorCode = "100099099";
        }
        if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
            errorCode = errorCode + "-" + mRequestManager.getCloudId();
        }

        // The same error code goes into both the analytics report and the status-23 callback,
        // whose message comes from the network-timeout string resource.
        JSONObject obj = new JSONObject();
        try {
            obj.put("version", VERSION_2);
            obj.put("statusCode", cloudPlayInfo.reportStatusCode);
            obj.put("stopByApp", 0);
            obj.put("errorCode", errorCode);
            LogUtils.i(TAG, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("13053", obj.toString());

        JSONObject obj2 = new JSONObject();
        try {
            obj2.put("errorCode", errorCode);
            obj2.put("status", 23);
            obj2.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
            obj2.put("rootCause", "reconnect RTC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiMessageSend(StatusCallbackUtil.getCallbackData(23, obj2.toString()));


        // Release with the target state cleared ends the session after the last retry.
        release(true);
    }

    /**
     * Callbacks are detached before disconnecting, so events from the closing connection cannot
     * reach this view; with false the adapter object is kept for the next open.
     */
    protected void disconnectRtc(boolean releaseRtcAdapter) {
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.setHmStreamerCallback(null);
            mHmRtcAdapter.setHmPlayerCallback(null);
            mHmRtcAdapter.disconnect();
            if (releaseRtcAdapter) {
                mHmRtcAdapter = null;
            }
        }
    }

    /**
     * Called by the adapter and posted to the handler, so listener calls and the field updates run
     * on the view's thread; type 0 sets bit rate and frame size, 1 sets FPS, 2 sets decode time.
     */
    @Override
    public void notifyStasticInfo(final int type, final long value, final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayStatus(type, value, data);
                }
                if (type == 0) {
                    mPlayerBitRate = value;
                    mPlayerFrameSize = data;
                } else if (type == 1) {
                    mPlayerFPS = value;
                } else if (type == 2) {
                    mPlayerDecodeTime = value;
                }
            }
        });
    }

    /**
     * Moves from the connect timer to the first-frame timer, marks PREPARED and resets the retry
     * count before calling start(), which can then reach PLAYING.
     */
    @Override
    public void onConnected() {
        LogUtils.i(TAG, "==mHmRtcAdapter->onConnected");
        cloudPlayInfo.isWebrtcConnectSuccess = true;
        cancelConnectTimeOutTimer();
        startFirstFrameTimer();
        mCurrentState = STATE_PREPARED;
        if (mRequestManager != null) {
            mRequestManager.setResultNetData("videoUrl", "success", "", mPrepareStartTime);
        }
        CountlyUtil.recordEvent("13216");
        reconnectCount = 0;
        this.start();
    }

    /**
     * Resets the retry count, so each disconnect reported by the adapter gets a full set of
     * retries.
     */
    @Override
    public void onDisconnect(String reason) {
        // do release
        LogUtils.d(TAG, "==HmStreamerCallback->IjkVideoView.onDisconnect and do release");
        if ("ice".equalsIgnoreCase(reason)) {
            CountlyUtil.recordEvent("13229");
        } else if ("peer".equalsIgnoreCase(reason)) {
            CountlyUtil.recordEvent("13228");
        }
        CountlyUtil.recordEvent("13232", "disconnect by RTC inner: " + reason);
        reconnectRtc(true);
    }

    /**
     * Cancels both timers so no timeout can trigger a reconnect, and sets only the current state
     * to ERROR before notifying the error listener with zero codes.
     */
    @Override
    public void onConnectFailed(String reason) {
        cancelConnectTimeOutTimer();
        cancelFirstFrameTimer();
        cloudPlayInfo.isWebrtcConnectFailed = true;
        CountlyUtil.recordEvent("13217", reason);
        mCurrentState = STATE_ERROR;

        if (mOnErrorListener != null) {
            mOnErrorListener.onError(null, 0, 0);
        }
    }

    /**
     * Flags in the shared cloudPlayInfo record which signalling steps were sent; an answer without
     * a readable sdp is recorded with an empty string.
     */
    @Override
    public void onSignalSendMessage(String type, String label, org.json.JSONObject msg) {
        if ("answer".equalsIgnoreCase(label)) {
            cloudPlayInfo.isSendAnswer = true;
            String sdp = "";
            if (msg != null) {
                try {
                    sdp = msg.getString("sdp");
                } catch (org.json.JSONException e) {
                    CountlyUtil.recordErrorEvent("parse answer sdp-->" + ExceptionUtils.toString(e));
                }
            }
            CountlyUtil.recordEvent("13224", sdp);
        } else if ("join".equalsIgnoreCase(label)) {
            CountlyUtil.recordEvent("13221");
        } else if ("candidate".equalsIgnoreCase(label)) {
            cloudPlayInfo.isSendCandidate = true;
            String candidate = "";
            try {
                candidate = msg.getString("candidate");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            CountlyUtil.recordEvent("13226", candidate);
        }
    }

    /**
     * Any type containing "candidate" counts as a received candidate, and the type string is what
     * gets recorded.
     */
    @Override
    public void onSignalReceiveMessage(String type, String msg) {
        if ("offer".equalsIgnoreCase(type)) {
            cloudPlayInfo.isReceiveOffer = true;
            CountlyUtil.recordEvent("13222", msg);
        } else if (type.contains("candidate")) {
            cloudPlayInfo.isReceiveCandidate = true;
            CountlyUtil.recordEvent("13225", type);
        }
    }

    @Override
    public void onCreateAnswer() {
        CountlyUtil.recordEvent("13223");
    }

    @Override
    public void onSignalStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            CountlyUtil.recordEvent("13245", status);
        }
    }

    @Override
    public void onSignalConnected() {
        cloudPlayInfo.isSignalConnectSuccess = true;
        CountlyUtil.recordEvent("13241");
    }

    @Override
    public void onRtcError(String error) {
        if (!TextUtils.isEmpty(error)) {
            CountlyUtil.recordErrorEvent(error);
        }
    }

    @Override
    public void onCatchExceptionMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CountlyUtil.recordErrorEvent(msg);
        }
    }

    /**
     * Writes the same field that notifyStasticInfo sets for type 0, but on the calling thread and
     * not through the handler.
     */
    @Override
    public void onBitrate(long bitrate) {
        mPlayerBitRate = bitrate;
    }

    @Override
    public void onFps(int fps) {
        mPlayerFPS = fps;
    }

    /**
     * The new size is stored even when no render view exists, and it resizes the render view only
     * when one is attached.
     */
    @Override
    public void onFrameResolution(long width, long height) {
        mVideoWidth = (int) width;
        mVideoHeight = (int) height;

        if (mRenderView != null) {
            updateVideoSize(mVideoWidth, mVideoHeight);
        }

    }

    @Override
    public void onFrameDecode(int time) {
        mPlayerDecodeTime = time;
    }

    @Override
    public void onSignalDisconnected() {
        LogUtils.d(TAG, "==onSignalDisconnected");
        CountlyUtil.recordEvent("13242");
    }

    /**
     * Cancels the first-frame timer and stamps the arrival time before the APK-type check, so a
     * POOL_BINTANG app stops the timeout but skips the codec report and the status-102 callback.
     */
    @Override
    public void onFirstFrameArrival() {
        LogUtils.d(TAG, "==ijkVideoView onFirstFrameArrival");
        cancelFirstFrameTimer();
        TimeUtil.FirstFrameArrival = System.currentTimeMillis();
        LogUtils.i("TimeUtil", TimeUtil.logString());

        if (currentApkType == APK_TYPE_POOL_BINTANG) {
            return;
        }
        String codecName = mHmRtcAdapter.getFrameDelayInfo().getCodecName();
        String codecImp = mHmRtcAdapter.getFrameDelayInfo().getCodecImplementationName();
        LogUtils.e(TAG, "==timeframe---onFirstFrameArrival, codes: " + codecName + "; codecImp: " + codecImp);
        CountlyUtil.recordEvent("12045", "codec:" + codecName + "; codecImp:" + codecImp);
        SendSceneState.firstFrameArrival(getContext(), mListener);
        // The status callback is posted to the handler so listeners receive it on the view's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UiMessageSend(StatusCallbackUtil.getCallbackData(102, ""));
            }
        });
    }

    /**
     * Treats each IDR frame as a first frame, so every call cancels the first-frame timer and
     * repeats the first-frame reports.
     */
    @Override
    public void onIDRArrived(long timestamp) {
        LogUtils.i(TAG, "==mHmRtcAdapter->onIDRArrived");
        onFirstFrameArrival();
    }

    @Override
    public void onFrameDelay(int frameNo, int delay, int reserve, float decodingAndRenderingTime) {

    }

}
