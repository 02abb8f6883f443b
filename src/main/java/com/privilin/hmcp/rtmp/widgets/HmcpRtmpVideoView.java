package com.privilin.hmcp.rtmp.widgets;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.GamePadId;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.utils.ButtonMappingUtil;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {

    public static final int TIMER_RUN = 222;
    /**
     * This caps reconnection attempts to the WebSocket server at 5.
     */
    public static final int MAX_CONNECT_WS_SERVER_COUNT = 5; // WS最大次数
    public static final String USER_ID = "userid";
    public static final String DECODE_TIME_PERIOD = "decodeTimePeriod";
    public static final String BAND_WIDTH_PERIOD = "bandWidthPeriod";
    public static final String FPS_PERIOD = "fpsPeriod";
    public static final String ORIENTATION = "orientation";
    public static final String PLAY_TIME = "playTime";
    public static final String SCREEN_SHOT_URL = "screenShotUrl";
    public static final String SCREEN_RESOLUTION = "screenResolution";
    public static final String INTERNET_SPEED = "internetSpeed";
    public static final String BITE_RATE = "bitRate";
    public static final String APP_NAME = "appName";
    public static final String PAY_STR = "payStr";
    public static final String PAY_PROTO_DATA = "protoData";
    public static final String JSON_TAG_OPERATION = "operation";
    public static final String JSON_TAG_ERROR_CODE = "errorCode";
    public static final String JSON_TAG_ERROR_MESSAGE = "errorMsg";
    public static final String JSON_TAG_MESSAGE = "msg";
    public static final String TIPS_MSG = "message";// 给UI层提示信息
    public static final String IS_SHOW_TIME = "isShowTime";
    public static final String BAND_WIDTH_PEAK = "bandWidthPeak";
    public static final String NO_INPUT_LIMIT_TIME = "noInputLimitTime";
    public static final String PRIORITY = "priority";
    public static final String CLIENT_CITY = "clientCity";
    public static final String CLIENT_PROVINCE = "clientProvince";
    public static final String CLIENT_ISP = "clientISP";
    public static final String INPUT_URL = "inputUrl";
    public static final String EXTRA_ID = "extraId";
    public static final String ARCHIVED = "archived";
    public static final String VIEW_RESOLUTION_WIDTH = "viewResolutionWidth";
    public static final String VIEW_RESOLUTION_HEIGHT = "viewResolutionHeight";
    public static final String ALLOW_COMPATIBLE_IPV6 = "allowCompatibleIpv6";
    public static final String VERTICAL_BACKGROUND = "verticalBackground";
    private static final String TAG = "HmcpVideoView";
    public static final String CID_DATA = "encryption";
    public static final String C_TOKEN = "cToken";
    public static final String APP_ID = "appId";
    public static final String APP_CHANNEL = "appChannel";
    public static final String C_ID = "cid";
    private static final int KEY_MAP_BACK = 158;
    /**
     * These are task identifiers, distinct values 0 to 2, used to tell apart the scheduled
     * refresh, reconnect and timeout jobs.
     */
    private static final int REFRESH_STOKEN_TASK = 0;
    private static final int RECONNECT_ACCESS = 1;
    private static final int TIME_OUT_TASK = 2;
    /**
     * This is a 5000 ms delay used before refreshing the stoken.
     */
    private static final int DELAY_TIME_TO_REFRESH_STOKEN = 5000;
    private static final boolean IS_RECORD_LIFE_CYCLE_EVENT = true;
    /**
     * This field is static, so every instance of the view shares the same successful cloud play
     * data. A newer request overwrites it for all of them.
     */
    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo(); // 请求成功数据
    public final String GAMEPAD_CONNECTED;
    public final String GAMEPAD_DISCONNECTED;
    public final String GAMEPAD_STATUS_CONNECTED;
    public final String GAMEPAD_STATUS_DISCONNECTED;
    public final String CACHE_EVENT_DPAD_DIRECTION;
    public final String CACHE_EVENT_TRACKBALL_LEFT;
    public final String CACHE_EVENT_TRACKBALL_RIGHT;
    public final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE;
    public final String GAME_PAD_EVENT_TRACKBALL;
    public final String GAME_PAD_EVENT_TRACKBALR;
    public final String GAME_PAD_EVENT_ABS;
    public final String CACHE_EVENT_MORE_POINT_MOVE;
    public final String CACHE_EVENT_KEYBOARD_DIRECTION;
    public final String KEYBOARD_DOWN_FLAG;
    public final String KEYBOARD_UP_FLAG;
    /**
     * vId : 8380 , pId : 21760
     */
    protected static final GamePadId[] __GAME_PAD_LIST = new GamePadId[]{
            new GamePadId(8380, 21760),
    };
    protected final int REFRESH_STOKEN_MAX_TIMES; // Stoken 最大刷新次数
    protected final int REFRESH_STOKEN_DELAY; // Stoken 刷新间隔
    protected final int SAAS_WS_MAX_TIMES; // SAAS_WS 最大链接次数
    protected final int SAAS_WS_DELAY; // SAAS_WS 链接延时
    protected final String KEYBOARD_DOWN;
    protected final String KEYBOARD_UP;
    public float mInternetSpeed;
    public ScreenOrientation screen; // 屏幕状态

    ////////////////////////////////////////////////////////////////////////////
    private boolean mIsAhead;
    public int curConnectState; //当前连接状态
    public VideoViewDelayReportManager videoViewDelayReportManager;
    private int streamWidth;
    private int streamHeight;
    protected FPoint dpadPoint;
    protected int mRefreshStokenCount;
    protected int mWsReconnectCount;
    protected String mResfreshStokenReasons;
    protected IMessage mMessageManager;
    protected IWebSocket mWebSocketManager;
    protected String mToken;
    // 用户信息
    protected UserInfo mUserInfo;
    protected ButtonMappings mCurrentButtonMappings;
    protected TrackBallRMoveThread moveThread; // 键盘右摇杆移动线程
    protected boolean isGetCloudServiceSuccess; // 云机是否获取成功
    protected int mDecodeTimePeriod;
    protected int mBandWidthPeriod;
    protected int mFPSPeriod;
    protected int mBandWidthPeak;
    private String mProtoData;// 通信需要
    /* 是否支持识别手柄二当做方向键部分*/
    protected boolean isJoypad2Dpad;
    protected Bitmap mLastCapture; // 上一个屏
    private HashMap<Integer, FPoint> mHistoryPoints; // 历史 ACTION_POINT_DOWN
    protected ConcurrentHashMap<Integer, PointCoord> mappingEventMap;
    protected String mappingVersion;
    protected ConcurrentHashMap<String, String> mapModeEventMap;
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap;
    protected ConcurrentHashMap<String, String> downEventMap;
    protected ButtonMappingUtil buttonMappingUtil;
    //判断是否手柄事件开启
    protected boolean gamepadEventDetected;
    protected boolean mFnDown;
    protected boolean mTrackBallRMove;
    protected int mAxisStatus;
    protected int mAxisStatusR;
    protected PointCoord mHatCoord;
    protected int pointCode;
    protected float mLastX;
    protected float mLastY;
    protected float mLastZ;
    protected float mLastRZ;
    protected float mLastHatX;
    protected float mLastHatY;
    protected PointCoord mTrackBallL;
    protected PointCoord mTrackBallR;
    protected PointCoord mTrackBallRZ;
    /*方向键事件数据源*/
    protected PointCoord buttonDirection;
    //手柄右摇杆移动速度
    protected float moveSpeed;
    protected ArrayList<Integer> fnList;
    protected DpadTimer dpadtimer;
    protected TrackBallTask mTrackBallTask;
    // 鼠标图标消失等待时间
    protected int SHOW_MOUSE_TIME;
    protected boolean morePointIsRun;
    protected float mouseX;
    protected float mouseY;
    protected String mAudioUrl;
    protected String mVideoUrl;
    protected String screenUrl;
    protected String mVInputUrl;
    protected String screenResolution;
    protected String encryption;
    protected int mCurrentInputMode;
    protected int mCurrentInputDevice;
    /**
     * 当前的连接状态
     */
    protected int curCloudServiceState;
    public boolean isNetworkOk;
    public static final int INPUT_DEVICE_NONE = 0;
    public static final int INPUT_DEVICE_REMOTE_CONTROL = 1;
    public static final int INPUT_DEVICE_KEY_MOUSE = 2;
    public static final int INPUT_DEVICE_GAMEPAD = 3;
    public static final int INPUT_DEVICE_VIRTUAL_GAMEPAD = 4;
    /**
     * 操作方式
     */
    public static final int INPUT_DEVICE_OPERATION_TYPE_BUTTON = 1;

    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_BUTTON = 2;
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_TOUCH = 3;


    ///////////////////////

    // 手柄控制布局
    public static final int GAMEPAD_MODE_NONE = 1;
    public static final int GAMEPAD_MODE_MOUSE = 2;
    public static final int GAMEPAD_MODE_MAP = 4;
    public static final int GAMEPAD_MODE_DPAD = 5;

    /**
     * These are connection and play states from 0 to 5. STATE_GAME_OVER at 5 is the value tested
     * in the refresh guard.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_CONNECT_PREPARED = 1;
    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_SHOW_PROMPT = 4;
    public static final int STATE_GAME_OVER = 5;

    public static final int BITMAP_PURE_COLOR = 1;
    public static final int BITMAP_PURE_TRANSPARENCY_COLOR = 2;
    public static final int BITMAP_NORMAL_COLOR = 3;
    public static final int BITMAP_PURE_BLACK_COLOR = 4;

    /**
     * The click and first-frame codes share the numbering space with the bitmap kinds and the
     * states, for example 4 in all three. Dispatch must know which set a value comes from.
     */
    public static final int CLICK_BUTTON_REPLAY = 4;
    public static final int CLICK_BUTTON_NOINPUT = 6;
    public static final int FIRST_FRAME_ARRIVAL = 7;
    /**
     * A value of -1 marks that no self-tested speed is available, so real speeds are expected to
     * be non-negative.
     */
    public static final int NO_SELF_TEST_SPEED = -1;

    public static final int MSG_HMCP_REPLAY = 0;
    public static final int MSG_HMCP_STOP = 1;
    public static final int MSG_HMCP_GAMEOVER = 2;
    public static final int MSG_HMCP_REFRESH_STOKEN = 3;
    public static final int MSG_SET_SCREEN_BRIGHTNESS = 8;

    ///////////////////////////////////////////////////////////////////////////////////////
    public static final int OPERATION_NO_INPUT_TIMEOUT = 40;// 未输入超时
    public static final int ACTION_DEFAULT_TYPE = 0;
    public static final int ACTION_DOWN_TYPE = 1;
    public static final int ACTION_UP_TYPE = 2;
    public static final int ACTION_MOVE_TYPE = 3;
    /**
     * The multi-touch types run 0 to 3, with end at 0, and they overlap the single-touch action
     * codes. Do not mix the two sets.
     */
    public static final int MORE_POINT_MOVE_TYPE = 1;
    public static final int MORE_POINT_END_TYPE = 0;
    public static final int MORE_POINT_CLICK_TYPE = 2;
    public static final int MORE_POINT_MOVEANDCLICK_TYPE = 3;
    public static final int OPERATION_INTERVAL_TIME = 1;
    public static final int OPERATION_GAME_OVER = 4;
    public static final int OPERATION_STREAM_URL = 5;
    public static final int OPERATION_QUEUE = 6;
    public static final int OPERATION_REFUSE_QUEUE = 7;
    public static final int OPERATION_INSTANCE_CRASH = 8;// 实例崩溃
    public static final int OPERATION_WAITING = 9;// 正在获取实例
    public static final int OPERATION_INSTANCE_INITIATING = 10;// 等待云机连接
    public static final int OPERATION_REFRESH_STOKEN = 11;// 刷新STOKEN
    public static final int OPERATION_SWITCHING_RESOLUTION = 12;// 正在切换分辨率
    public static final int OPERATION_RESUME_SAAS_SERVER = 13;// 恢复SaaS服务器
    public static final int OPERATION_READY_PAUSE_SAAS_SERVER = 14;// 即将暂停SaaS服务器
    public static final int OPERATION_PAUSE_SAAS_SERVER = 15;// 暂停SaaS服务器
    public static final int OPERATION_PAUSED_SAAS_SERVER = 16;// 暂停SaaS服务器中
    public static final int OPERATION_GAME_CRASH = 18;// 游戏崩溃
    public static final int OPERATION_GAME_RESTART = 19;// 切换至其他应用或者关闭应用
    public static final int OPERATION_OPEN_MORE_SAME_GAME = 21;
    public static final int OPERATION_FORCED_OFFLINE = 22;// 强制下线
    public static final int OPERATION_GAME_ARCHIVING = 32;// 游戏存档中，显示等待提示
    public static final int OPERATION_GAME_TIME_COUNT_DOWN = 35;
    public static final int OPERATION_GAME_TIME_UPDATE = 36;
    public static final int OPERATION_GAME_TIME_HIGHLIGHT = 37;
    public static final int OPERATION_NET_TRACE_ROUTE = 45;
    public static final int OPERATION_TOAST_NO_INPUT = 50;
    public static final int OPERATION_TOAST_TIMEOUT = 99;// 超时在toast中提示
    public static final int OPERATION_DEBUG_SWITCH = 100;
    public static final int OPERATION_NETWORK_ERROR = 999;
    public static final int OPERATION_QUEUING = 1000;
    /**
     * OPERATION_KICKED (2) and OPERATION_HMCP_ERROR (3) share values with MSG_HMCP_GAMEOVER and
     * MSG_HMCP_REFRESH_STOKEN, and OPERATION_KICKED shares 2 with ACTION_UP_TYPE. Each code is
     * only meaningful in its own channel.
     */
    public static final int OPERATION_KICKED = 2;// 用户已在其他设备上登录，将断开本次连接
    public static final int OPERATION_HMCP_ERROR = 3;// hmcp内部错误，断开本次连接
    public static final int OPERATION_PIN_CODE = 52;// PIN码消息
    public static final int OPERATION_START_LIVING = 51;// 推流开始
    public static final int OPERATION_STOP_LIVING = 53;// 推流结束
    public static final int OPERATION_GET_CONTRON = 55;// 获取主控
    public static final int OPERATION_LOST_CONTRON = 54;// 失去主控
    private static final int INPUT_STATUS_VIRTUAL_GAMEPAD_CONNECTED = 200;
    private String promptMsg;
    private FileDownloadUtil mFileDownloadUtil;
    private boolean SASS_SERVER_MAINTENANCE;// SAAS服务器维护时弹出窗口使用
    private int currentNetType;
    private boolean isGetContron;

    private float mSpeed;
    ///////////////////////////
    private CcallJava ccallJava;
    private boolean isBackgrond;
    private RefreshStokenTask mRefreshStokenTask;
    private ReconnectAccess mReconnectAccess;
    private TimeOutTask mTimeOutTask;
    private boolean mArchived;
    private String mExtraId;
    private RecordCmdResult mRecordResult;
    private String mUid;
    // 游戏优先级
    private int mPriority;
    private String mPayStr;
    private boolean isDelListen;
    private String mConfigInfo;
    // 是否支持ipv6设置
    private boolean mIsAllowCompatibleIPV6;
    private int mNoInputLimitTime;
    Paint paint;
    private int connectWsServerCount;
    private long mClockDiffTime;
    // 校准时间使用次数
    private int mClockDiffUse;
    private String mAppChannel;
    private int mAppId;
    public String mAppName;
    private String mEventContent;
    private int mHPlayTime;
    private HmcpHideEditText mHideView;
    private HmcpManager mHmcpManager;
    private OnContronListener mOnContronListener;
    private OnLivingListener mOnLivingListener;
    private int mViewResolutionHeight;
    private int mViewResolutionWidth;
    private long startPlayTime;
    private int waitingUsersNum;
    private ELivingCapabilityStatus mLivingCapabilityStatus;
    private BroadcastReceiver networkReceiver;
    private Handler mHmcpHandler;
    private WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler;

    /**
     * This is a countdown timer that does nothing on each tick. Only its end matters: it sends the
     * delayed release of the left trackball, using the outer view's axis state and mTrackBallL.
     */
    public class TrackBallTask extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TrackBallTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The left stick release is deferred until this countdown ends. The up event is sent
            // only if the axis is still marked as released, so a stick that was pushed again
            // during the countdown keeps its down state.
            if (mAxisStatus == ACTION_UP_TYPE) {
                sendMotionEvent(ACTION_UP_TYPE, mTrackBallL);
                // The release is also recorded in the mode mapping cache, so the cached mapping
                // state matches what was sent to the remote side. The coordinates passed are 0, 0.
                cacheModeMapEvent(ACTION_UP_TYPE, 0, 0, mTrackBallL);
                // Resetting to the default state makes a second onFinish, or a later timer, a
                // no-op until a new release is recorded, so the up event is sent at most once per
                // release.
                mAxisStatus = ACTION_DEFAULT_TYPE;
            }
        }
    }

    /**
     * 浮点坐标
     */
    public static class FPoint {
        public float x;
        public float y;

        public FPoint() {

        }

        public FPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            // Any object that is not an FPoint, including null, is never equal to a point.
            if (o instanceof FPoint) {
                FPoint p = (FPoint) o;
                // Equality compares exact float values. Points reached by different arithmetic may
                // differ in the last bit and compare unequal, and a NaN coordinate never equals
                // anything, including itself. hashCode is not overridden, so equal points may land
                // in different hash buckets.
                return (this.x == p.x) && (this.y == p.y);
            }
            return false;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }

    /**
     * This is a one-shot timer whose end requests a fresh cloud service, which refreshes the
     * stoken. The ticks are ignored, so the only thing that matters is the total delay given at
     * construction.
     */
    class RefreshStokenTask extends CountDownTimer {

        public RefreshStokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtils.i(TAG, "===RefreshStokenTask implements Runnable====");
            // Refresh is skipped once play has reached game over, checked two ways: the player
            // state, or a connection state of 5, which equals the value of STATE_GAME_OVER.
            // Without this check an expired timer would request a new cloud service for a session
            // that has already ended.
            if (mPlayerState == STATE_GAME_OVER || curConnectState == 5) {
                LogUtils.e(TAG, "===game over no refresh ====");
            } else {
                // When no request manager exists the timer simply expires and nothing is sent, so
                // no refresh occurs and no retry is scheduled from here.
                if (mRequestManager != null) {
                    // The UI is told about the refresh before the request is made, so the status
                    // callback always comes ahead of any result from getCloudService.
                    UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                    mRequestManager.getCloudService(0, 1);
                }
            }
        }
    }

}
