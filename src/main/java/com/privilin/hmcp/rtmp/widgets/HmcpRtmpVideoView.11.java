package com.privilin.hmcp.rtmp.widgets;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.InputMethodUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VideoView控件
 *
 */
public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {
    private ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
    private int mHPlayTime;
    private int mPriority;
    private int mAppId;
    protected String mToken;
    private String mExtraId;
    public String mAppName;
    private String mPayStr;

    public final String GAMEPAD_CONNECTED = "startGamePad:";
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";
    public final String GAMEPAD_STATUS_CONNECTED = "1";
    public final String GAMEPAD_STATUS_DISCONNECTED = "0";
    public final String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection";
    public final String CACHE_EVENT_TRACKBALL_LEFT = "trackBallL";
    public final String CACHE_EVENT_TRACKBALL_RIGHT = "trackBallR";
    public final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE = "trackBallRMove";

    public final String GAME_PAD_EVENT_TRACKBALL = "gamePadTrackBallL";
    public final String GAME_PAD_EVENT_TRACKBALR = "gamePadTrackBallR";
    public final String GAME_PAD_EVENT_ABS = "gamePadABS";
    public final String CACHE_EVENT_MORE_POINT_MOVE = "morePointMove";
    public final String CACHE_EVENT_KEYBOARD_DIRECTION = "keyboardDirection";


    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";

    protected PointCoord mTrackBallL = null;
    protected PointCoord mTrackBallR = null;
    protected PointCoord mTrackBallRZ = new PointCoord();

    protected PointCoord buttonDirection = null;


    protected ConcurrentHashMap<String, String> mapModeEventMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap = new ConcurrentHashMap<>();

    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();

    protected ArrayList<Integer> fnList = new ArrayList<>();

    protected boolean mTrackBallRMove = false;
    protected float moveSpeed = 0.04f;

    protected boolean gamepadEventDetected = false;
    protected boolean mFnDown = false;


    protected int mAxisStatus = 0;
    protected int mAxisStatusR = 0;

    protected PointCoord mHatCoord = null;

    protected int pointCode = 0;

    protected float mLastX = 0;
    protected float mLastY = 0;
    protected float mLastZ = 0;
    protected float mLastRZ = 0;

    protected float mLastHatX = 0;
    protected float mLastHatY = 0;

    public boolean isNetworkOk = true;

    public int curConnectState = 0;

    protected int curCloudServiceState = 0;

    protected int mRefreshStokenCount = 0;
    protected int mWsReconnectCount = 0;
    protected String mResfreshStokenReasons = "";
    protected final int REFRESH_STOKEN_MAX_TIMES = 5;
    protected final int REFRESH_STOKEN_DELAY = 2;


    protected final int SAAS_WS_MAX_TIMES = 5;
    protected final int SAAS_WS_DELAY = 2;
    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";

    protected int mCurrentInputDevice = 0;

    protected boolean isGetCloudServiceSuccess;

    public float mInternetSpeed = -1;

    private int waitingUsersNum = 0;

    /**
     * 监听网络变化，切换网络类型时通知并上报
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive before an app name has been set are dropped, so nothing is
            // reported until play has stored a name.
            if (TextUtils.isEmpty(mAppName)) {
                LogUtils.d("HmcpVideoView", "networkReceiver appName isEmpty -----");
                return;
            }
            // While in the background only the current network type is refreshed. No switch notice
            // or replay is triggered, and nothing is reported to the listener.
            if (isBackgrond) {
                getCurrentNetType();
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                LogUtils.e("HmcpVideoView", "currentNetType = " + currentNetType);
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int type = networkInfo.getType();
                    LogUtils.e("HmcpVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + type);
                    // Only a real change between Wi-Fi and mobile is reported. The first event
                    // after start has currentNetType still at -1, so it matches neither branch and
                    // only records the type.
                    if (type == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");
                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (type == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }
                    // A network that comes back after a loss posts message 0. The handler may then
                    // replay and resets isNetworkOk to true.
                    if (!isNetworkOk) {
                        mHmcpHandler.sendEmptyMessage(0);
                    }
                    // A running speed test is stopped whenever the network type differs from the
                    // last recorded one, because a result that spans two networks would be mixed.
                    if (currentNetType != type && mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest = true;
                    }
                    // The type is stored only after the comparisons above, so they see the
                    // previous type.
                    currentNetType = type;
                    ConfigUtil.updateNetInfo(getContext());
                } else {
                    LogUtils.e("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                    isNetworkOk = false;
                    notifyNetworkChanged();
                    if (mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest = true;
                    }
                    SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
                }
            }
        }
    };

    private boolean mIsAhead = false;

    private boolean SASS_SERVER_MAINTENANCE = false;
    private int currentNetType = -1;


    private float mSpeed;

    // 轨迹显示时间
    protected int SHOW_MOUSE_TIME = 500;
    protected boolean morePointIsRun = false;
    private int streamWidth = 0;
    private int streamHeight = 0;
    protected float mouseX = -1;
    protected float mouseY = -1;
    private int connectWsServerCount = 1;

    private boolean mIsAllowCompatibleIPV6 = false;

    public static class FPoint {
        public float x;
        public float y;

        public FPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FPoint) {
                FPoint another = (FPoint) obj;
                return x == another.x && y == another.y;
            }
            return false;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }

        public FPoint() {
        }
    }

    private boolean isGetContron = false;

    private boolean isDelListen = true;

    private boolean isBackgrond = false;

    private FileDownloadUtil mFileDownloadUtil;

    private HmcpHideEditText mHideView;

    private boolean mArchived;

    /**
     * This overload runs only once per view. If an app name is already set, the call returns early
     * and the earlier parameters are kept.
     */
    private void play(ScreenOrientation orientation, int hPlayTime, int priority, int appId, String appName, String token, String extraId, float internetSpeed, String payStr) {
        if (!TextUtils.isEmpty(mAppName)) return;

        // The orientation is set before the fields and before playInternal, so playback starts
        // with that orientation.
        setOrientationInit(orientation);

        this.mHPlayTime = hPlayTime;
        this.mPriority = priority;
        this.mAppId = appId;
        mAppName = appName;
        mToken = token;
        mExtraId = extraId;
        mPayStr = payStr;
        mInternetSpeed = internetSpeed;
        mArchived = true;

        playInternal();
    }


    @Override
    public void play() {
        recordLifeCycleEvent("play");
        playInternal();
    }

    @Override
    public void onSwitchResolution(int switchModel, ResolutionInfo resolution, int bitRate) {
        recordLifeCycleEvent("onSwitchResolution_level");
        // A null resolution is ignored entirely, and the auto-switch flag is then left unchanged.
        if (resolution != null) {
            setSupportLiving(-1);
            resetState();
            mSetResolution = resolution;
            // The socket is dropped before the switch request, so the old stream does not keep
            // sending while the new resolution is set up.
            disconnectSocketIo(true, true);
            onSwitchResolution(resolution.id, bitRate);

            String source = "";
            // The previous peak bit rate is read from mCurResolution for the scene report. It
            // stays empty if no resolution is current yet.
            ResolutionInfo cur = mCurResolution;
            if (cur != null) {
                source = cur.peakBitRate;
            }
            com.alibaba.fastjson.JSONObject ext = new com.alibaba.fastjson.JSONObject();
            ext.put(getContext().getString(R.string.privilin_hmcp_scene_source), source);
            ext.put(getContext().getString(R.string.privilin_hmcp_scene_des), resolution.peakBitRate);
            ext.put(getContext().getString(R.string.privilin_hmcp_scene_method), mSwitchAuto ? 1 : 0);
            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_crst), ext.toJSONString());
            // Only a manual switch stores the current bit rate. The auto flag is cleared after
            // every switch, so each automatic switch must set it again.
            if (!mSwitchAuto) {
                mBitRate = getCurrentBitRate();
            }
            mSwitchAuto = false;
        }
    }

    /**
     * Returns false and sends nothing when no hat coordinate is held. Otherwise the hat position
     * is sent as a float point.
     */
    protected boolean sendMotionEvent(int action, PointCoord mHatCoord) {
        if (mHatCoord != null) {
            sendMotionEvent(action, new FPoint(mHatCoord.x, mHatCoord.y));
            return true;
        }
        return false;
    }

    private long mClockDiffTime = 0;
    private int mClockDiffUse = 0;

    Paint paint = new Paint();

    /**
     * Uses the pointer that caused the action, so for multi-touch down and up events the changed
     * finger is taken, not the first one.
     */
    private FPoint calculatePoint(MotionEvent event) {
        final int actionIndex = MotionEventCompat.getActionIndex(event);
        return calculatePoint(event, actionIndex);
    }

    public void processKey2(int keyCode, int action) {
        final KeyEvent event = new KeyEvent(action, keyCode);
        processKey2(event, action);
    }

    /**
     * Bound to the main looper, so release, replay and view changes run on the UI thread even when
     * posted from receivers or socket callbacks.
     */
    private Handler mHmcpHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    release(true);
                    break;
                case 0:
                    // Replays when the player state is 3 or lower, or when the network was marked
                    // lost. The flag is reset afterwards in both cases.
                    if (mPlayerState <= 3 || !isNetworkOk) {
                        rePlay();
                    }
                    isNetworkOk = true;
                    break;
                case 7:
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    String text = "第一帧到达:判断键盘状态";
                    LogUtils.i("HmcpVideoView", text);
                    // After the first frame, focus goes back to the hidden input view if the soft
                    // keyboard is showing, so typing keeps reaching the stream.
                    if (InputMethodUtil.isShowInput()) {
                        mHideView.requestFocus();
                    }
                    break;
                case 222:
                    // Release with a reason happens only after the cloud service was obtained.
                    // Otherwise the message is ignored and the state stays as it is.
                    if (isGetCloudServiceSuccess) {
                        release(msg.obj.toString());
                        mPlayerState = 4;
                    }
                    break;
                case 4:
                    reconnection();
                    break;
                case 8:
                    // msg.obj must be a Float. Any other type fails the cast.
                    Float newBrightness = (Float) msg.obj;
                    setScreenBrightness(newBrightness);
                    break;
            }
        }
    };

    private WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onConnect(boolean reconnect) {
            // A successful connect resets the retry counter to 1, so later drops get the full
            // number of attempts again.
            connectWsServerCount = 1;
            LogUtils.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
            CountlyUtil.recordEvent("12402");

            sendWsMessageRecord("START_RECORD");
        }

        @Override
        public void onDisconnect(int code, String reason, boolean clean) {
            // Recording stops on every disconnect, including ones that are not retried.
            RecordHelper.getsInstance().stop();
            LogUtils.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
            if (isBackgrond) {
                return;
            }
            // The counter starts at 1 and is read before it is incremented. Retries therefore
            // happen while it is 1 to 4, and a drop with a count of 5 or more is not retried.
            // Example: with SAAS_WS_MAX_TIMES of 5, four refresh attempts follow after a success.
            int times = connectWsServerCount++;
            if (times >= SAAS_WS_MAX_TIMES) {
                return;
            }
            CountlyUtil.recordEvent("12403", StringUtils.replaceSpecialStr(code + reason, " "));
            if (isNetworkOk) {
                CountlyUtil.recordEvent("12404");
                // During server maintenance no token refresh is tried, though the drop is still
                // counted.
                if (SASS_SERVER_MAINTENANCE) {
                    return;
                }
                // Player state 5 skips the refresh. In other states the socket is torn down first,
                // then the token is refreshed to reconnect.
                if (mPlayerState != 5) {
                    resetState();
                    disconnectSocketIo(true, false);
                    refreshStoken(0, "InstanceWsServer Socket connect lost");
                    LogUtils.d("HmcpVideoView", "refresh token");
                }
            } else {
                CountlyUtil.recordEvent("12305");
            }
        }

        @Override
        public void onTextMessage(String text) {
            onInputMessageWsServer(text);
        }

        @Override
        public void onClockDiffChange(long diff, int useTime) {

        }

        @Override
        public void onHeartBeatSuccess() {

        }

        @Override
        public void onFirstDiffClockSuccess(long useTime) {

        }
    };

    public HmcpRtmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
