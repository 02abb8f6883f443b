package com.privilin.hmcp.rtmp.widgets;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.PointCoord;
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
 * 播放器载体
 */
public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {

    private FileDownloadUtil mFileDownloadUtil;
    private HmcpHideEditText mHideView;
    public String mAppName;

    /**
     * ws 键盘输入控制 触摸操作 游戏手柄
     */
    public final String GAMEPAD_CONNECTED = "startGamePad:";
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";
    public final String GAMEPAD_STATUS_CONNECTED = "1";
    public final String GAMEPAD_STATUS_DISCONNECTED = "0";

    public final String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection";
    public final String CACHE_EVENT_TRACKBALL_LEFT = "trackBallL"; // 左摇杆
    public final String CACHE_EVENT_TRACKBALL_RIGHT = "trackBallR"; // 右摇杆
    public final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE = "trackBallRMove";
    public final String GAME_PAD_EVENT_TRACKBALL = "gamePadTrackBallL";
    public final String GAME_PAD_EVENT_TRACKBALR = "gamePadTrackBallR";
    public final String GAME_PAD_EVENT_ABS = "gamePadABS";
    public final String CACHE_EVENT_MORE_POINT_MOVE = "morePointMove"; //多点移动
    public final String CACHE_EVENT_KEYBOARD_DIRECTION = "keyboardDirection";
    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";

    protected boolean isGetCloudServiceSuccess;

    // 游戏手柄需要的参数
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
    protected float mLastX = 0f; // 记录上一次方向盘X轴
    protected float mLastY = 0f; // 记录上一次方向盘Y轴
    protected float mLastZ = 0f;
    protected float mLastRZ = 0f;
    protected float mLastHatX = 0f; // 记录上一次十字键X轴
    protected float mLastHatY = 0f; // 记录上一次十字键Y轴

    public boolean isNetworkOk = true; // 判断网络是否正常
    public int curConnectState = 0; // 记录当前状态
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
    public float mInternetSpeed = -1;
    private int waitingUsersNum = 0;
    private boolean mIsAhead = false;
    private boolean SASS_SERVER_MAINTENANCE = false;
    private int currentNetType = -1;
    private float mSpeed = 0;
    protected int SHOW_MOUSE_TIME = 500;
    protected boolean morePointIsRun = false;

    private int streamWidth = 0;
    private int streamHeight = 0;
    protected float mouseX = -1;
    protected float mouseY = -1;

    private int connectWsServerCount = 1;

    private boolean mIsAllowCompatibleIPV6 = false;
    private boolean isGetContron = false;
    private ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
    private boolean isDelListen = true;
    private boolean isBackgrond = false;


    public HmcpRtmpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    class TrackBallRMoveThread extends Thread {
        private float mx;
        private float my;
        private float z;
        private float rz;
        private float x;
        private float y;
        private boolean isSend = true;

        public TrackBallRMoveThread(float x, float y) {
            this.x = x;
            this.y = y;
            this.mx = x;
            this.my = y;
        }

        /**
         * Clamps to the closed range 0..1, so both 0 and 1 can be returned; the edge test in run()
         * depends on reaching exactly these bounds.
         */
        private float chooseNo(float o) {
            return Math.max(Math.min(o, 1), 0);
        }

        // 事件码按 sendMotionEvent(int, FPoint) 的约定传入
        @Override
        public void run() {
            super.run();
            // The value is x and y joined as strings with no separator, so it only marks that a
            // right-stick move is under way; it is not a parseable coordinate.
            mapModeEventMap.put(CACHE_EVENT_TRACKBALL_RIGHT_MOVE, "" + x + y);
            // Runs until setIsSend(false) stops it or morePointIsRun turns true. Each pass moves
            // the point by moveSpeed times the stick value and clamps it to 0..1; with moveSpeed
            // 0.04 and z = 0.5, x advances 0.02 per 80 ms tick.
            while (isSend && !morePointIsRun) {
                x = chooseNo(x + (moveSpeed * z));
                y = chooseNo(y + (moveSpeed * rz));
                // Reaching any edge of the 0..1 range ends the current stroke (3 then 2), restarts
                // it at the starting point mx, my with 1, and applies one step at once, so a held
                // stick keeps moving instead of sticking at the border.
                if (x <= 0 || x >= 1 || y <= 0 || y >= 1) {
                    // mx, my 开始位置
                    sendMotionEvent(3, new FPoint(x, y));
                    sendMotionEvent(2, new FPoint(x, y));
                    x = mx;
                    y = my;
                    LogUtils.e("sendMotionEvent", "x<=0||x>=1||y<=0||y>=1:" + x + " , " + y);
                    sendMotionEvent(1, new FPoint(x, y));
                    x = chooseNo(x + (moveSpeed * z));
                    y = chooseNo(y + (moveSpeed * rz));
                    sendMotionEvent(3, new FPoint(x, y));
                } else {
                    LogUtils.e("sendMotionEvent", ":" + x + " , " + y);
                    sendMotionEvent(3, new FPoint(x, y));
                }
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e("sendMotionEvent", ":" + x + " , " + y);
            // When a multi-point move took over, the final 3/2 pair and the cache entry are left
            // alone, so this thread does not end a stroke it no longer owns.
            if (!morePointIsRun) {
                sendMotionEvent(3, new FPoint(x, y));
                sendMotionEvent(2, new FPoint(x, y));
                mapModeEventMap.remove(CACHE_EVENT_TRACKBALL_RIGHT_MOVE);
            }
        }

        public void setIsSend(boolean isSend) {
            this.isSend = isSend;
        }

        /**
         * In portrait the stick axes are rotated a quarter turn: stick y drives screen x and
         * negative stick x drives screen y.
         */
        public void setMoveSp(float x, float y) {
            if (mOrientation == ScreenOrientation.PORTRAIT) {
                z = y;
                rz = -x;
            } else {
                z = x;
                rz = y;
            }
        }
    }

    private boolean interceptKey(int keyCode) {
        boolean result = false;
        // Back, Home and Menu are reported as intercepted; every other key code returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU
        ) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {

    }

    protected void processDpadInput(int keyCode, int action) {

    }

    /**
     * 防止某些值越界
     */
    private float formatValue(float value) {
        float result = value;
        if (value < 0) {
            result = 0;
        } else if (value >= 1) {
            result = 0.9999f;
        }
        return result;
    }

    private void hideLoopTips() {

    }
    private Handler mHmcpHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 网络恢复
                    // Replays when the player state is 3 or lower, or when the network had been
                    // marked down, then marks the network as up again.
                    if (mPlayerState <= 3 || !isNetworkOk) {
                        rePlay();
                    }
                    isNetworkOk = true;
                    break;
                case 1:
                    release(true);
                    break;
                case 4:
                    reconnection();
                    break;
                case 222:
                    // Releases only after the cloud service was obtained; msg.obj must be non-null
                    // here, since toString() is called on it.
                    if (isGetCloudServiceSuccess) {
                        release(msg.obj.toString());
                        mPlayerState = 4;
                    }
                    break;
                case 7: // 第一帧到达
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    LogUtils.i("HmcpVideoView", "\u7b2c\u4e00\u5e27\u5230\u8fbe:\u5224\u65ad\u952e\u76d8\u72b6\u6001");
                    // After the first frame this view takes focus; if the soft keyboard is
                    // showing, focus goes back to the hidden edit text so typing keeps working.
                    if (InputMethodUtil.isShowInput()) {
                        mHideView.requestFocus();
                    }
                    break;
                case 8:
                    // msg.obj must be a Float, otherwise the cast throws.
                    setScreenBrightness((Float) msg.obj);
                    break;
            }
        }
    };

    /**
     * 网络变化监听
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without an app name every connectivity change is ignored.
            if (TextUtils.isEmpty(mAppName)) {
                LogUtils.d("HmcpVideoView", "networkReceiver appName isEmpty -----");
                return;
            }
            // In the background only the network type is refreshed; no callbacks, replay or
            // speed-test stop happen.
            if (isBackgrond) {
                getCurrentNetType();
                return;
            }
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // 得到连接管理器对象
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                LogUtils.e("HmcpVideoView", "currentNetType = " + currentNetType);
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    int netType = activeNetInfo.getType();
                    LogUtils.e("HmcpVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + netType);
                    // Callbacks fire only on a real switch between Wi-Fi and mobile, so the first
                    // event after start (currentNetType -1) reports nothing.
                    if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");
                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }

                    // Recovery goes through the handler on the main looper, where message 0 may
                    // replay and sets isNetworkOk back to true.
                    if (!isNetworkOk) {
                        mHmcpHandler.sendEmptyMessage(0);
                    }
                    // Any change of network type stops a running speed test, since its result
                    // would mix two networks.
                    if (currentNetType != netType) {
                        if (mFileDownloadUtil != null) {
                            mFileDownloadUtil.stopSpeedTest = true;
                        }
                    }
                    // Stored after the comparisons above so the next broadcast compares against
                    // this type.
                    currentNetType = netType;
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

    public static class FPoint {
        public float x, y;

        public FPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public FPoint() {

        }
        @Override
        public boolean equals(Object obj) {
            boolean isSame = false;
            if (obj instanceof FPoint) {
                FPoint point = (FPoint) obj;
                // Compares floats with ==, so NaN coordinates never match; hashCode is not
                // overridden, so FPoint should not be used as a hash key.
                isSame = (this.x == point.x && this.y == point.y);
            }
            return isSame;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }


    private long mClockDiffTime = 0;
    private int mClockDiffUse = 0;
    private WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onFirstDiffClockSuccess(long clockDiff) {
        }

        @Override
        public void onClockDiffChange(long clockDiffTime, int clockDiffTTL) {
        }

        @Override
        public void onHeartBeatSuccess() {
        }

        /**
         * webSocket连接成功
         */
        @Override
        public void onConnect(boolean isCreate) {
            // A successful connect resets the retry counter, so each new loss gets a fresh set of
            // retries.
            connectWsServerCount = 1;
            LogUtils.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
            CountlyUtil.recordEvent("12402");
            sendWsMessageRecord("START_RECORD");
        }

        /**
         * webSocket连接被断开
         */
        @Override
        public void onDisconnect(int code, String reason, boolean wasClean) {
            RecordHelper.getsInstance().stop();
            LogUtils.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
            // The counter is not advanced while in the background, so those disconnects use no
            // retries.
            if (isBackgrond) {
                return;
            }
            // Post-increment: starting from 1, retries happen while the count is 1 to 4, so at
            // most four attempts follow before further disconnects are only logged.
            if (connectWsServerCount++ < SAAS_WS_MAX_TIMES) {
                CountlyUtil.recordEvent("12403", StringUtils.replaceSpecialStr(code + reason," "));
                if (isNetworkOk) {
                    CountlyUtil.recordEvent("12404");
                    // No stoken refresh while the server is marked as under maintenance or the
                    // player state is 5.
                    if (!SASS_SERVER_MAINTENANCE && (mPlayerState != 5)) {
                        resetState();
                        // 断开socketIo连接
                        disconnectSocketIo(true, false);
                        // 重新请求Stoken
                        refreshStoken(0, "InstanceWsServer Socket connect lost");
                        LogUtils.d("HmcpVideoView", "refresh token");
                    }
                } else {
                    CountlyUtil.recordEvent("12305");
                }
            }
        }

        /**
         * webSocket消息来临
         */
        @Override
        public void onTextMessage(String payload) {
            onInputMessageWsServer(payload);
        }
    };

    Paint paint = new Paint();
}
