/*
 * Plays a cloud-game video stream and relays the user's touch, key, gamepad and IME input to the
 * cloud instance over WebSockets. play and startPlay fill the session fields and reach
 * playInternal, which rebuilds the request, WebSocket and message managers and sends an RTMP play
 * request; the meta infos that come back start a speed test and load key mappings. Normally
 * start2Play runs once both playPreparation (stream URLs from handleMessage) and
 * onGetCloudServiceSuccess have happened, in either order, joined by syncSpeedVsPlay. Lost
 * sockets, player errors and timeouts go through resetState and refreshStoken, whose
 * CountDownTimer tasks retry a bounded number of times.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.GamePadId;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.PauseServicePayload;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.PointCoord2;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.StopServicePayload;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetContronResultListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.ButtonMappingUtil;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.InputMethodUtil;
import com.privilin.hmcp.utils.KeyMapUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.SoftKeyBoardListener;
import com.privilin.hmcp.utils.SpeedGather;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import com.privilin.hmcp.utils.TrackBallUtil;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.IjkMediaPlayer;

/**
 * 云游戏视频播放器(Rtmp)
 * A VideoView for HMCP cloud apps.
 * It also provides some common features for cloud video handling.
 */
public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {

    /**
     * Handler what-code posted by TimeOutTask with the timeout error JSON as its obj. mHmcpHandler
     * acts on it only if a cloud service had been obtained, and then releases the session and
     * moves to the prompt state.
     */
    public static final int TIMER_RUN = 222;
    public static final int MAX_CONNECT_WS_SERVER_COUNT = 5; // WS最大次数
    /**
     * Bundle keys. play(Bundle) reads and playRequest writes these same strings as literals, so a
     * key here has to stay equal to the literal used on the other side, or the value silently goes
     * missing.
     */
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
     * These equal the type codes startTimer switches on: 0 builds a RefreshStokenTask, 1 a
     * ReconnectAccess and 2 a TimeOutTask. Callers in this class pass the bare numbers, so the
     * values must not change independently of that switch.
     */
    private static final int REFRESH_STOKEN_TASK = 0;
    private static final int RECONNECT_ACCESS = 1;
    private static final int TIME_OUT_TASK = 2;
    private static final int DELAY_TIME_TO_REFRESH_STOKEN = 5000;
    private static final boolean IS_RECORD_LIFE_CYCLE_EVENT = true;
    /**
     * Static, so every instance of the view shares one play info. initManager and requestPrepare
     * point it at the current WebSocketManager, and release and showRetryPrompt reset it, so a
     * second view would overwrite the first one's socket link.
     */
    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    /**
     * Sent to the instance through sendMessageToInstance, which compares the message with this
     * same literal to choose which analytics value it records.
     */
    public final String GAMEPAD_CONNECTED = "startGamePad:";
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";
    public final String GAMEPAD_STATUS_CONNECTED = "1";
    public final String GAMEPAD_STATUS_DISCONNECTED = "0";
    //定义手柄事件缓存key名称=====begin
    public final String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection";
    /**
     * Key names for the pending-release maps: the direction, stick and move keys index
     * mapModeEventMap and the gamePad keys index downEventMap. clearMapModeEvent and
     * processJoystickInput compare with identical literals, so a rename here must be made there
     * too.
     */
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
    /**
     * Vendor and product id pairs that isGamePad accepts before it falls back to looking for a HID
     * interface on the USB device.
     */
    protected static final GamePadId[] __GAME_PAD_LIST = new GamePadId[]{
            new GamePadId(8380, 21760)
    };
    /**
     * refreshStoken and onResponse compare with a literal 5 rather than reading this field, so
     * changing it here does not change their limits.
     */
    protected final int REFRESH_STOKEN_MAX_TIMES = 5;//最大连接刷新令牌次数
    protected final int REFRESH_STOKEN_DELAY = 2; //刷新令牌时间间隔
    /**
     * Read by the WS-server disconnect handler to cap how many losses in a row still trigger a
     * refresh.
     */
    protected final int SAAS_WS_MAX_TIMES = 5;//最大saas判断flow 超时次数
    protected final int SAAS_WS_DELAY = 2;
    //键盘键盘事件名称=====begin
    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";
    /**
     * 外部查询网速
     **/
    public float mInternetSpeed = -1;
    public ScreenOrientation screen; // 屏幕状态
    /**
     * 是否为排队状态
     **/
    private boolean mIsAhead = false;
    /**
     * Connection stage: 0 idle, 1 after playPreparation has the stream URLs, 3 after
     * syncSpeedVsPlay started playback, 5 after onStop or pauseGame. Value 5 sticks: resetState,
     * playPreparation and ReconnectAccess keep it, refreshStoken and RefreshStokenTask stop
     * retrying on it, and only onRestart, restartGame and onDestroy put it back to 0.
     */
    public int curConnectState = 0;
    /**
     * Created on the first clock sync of the input socket and dropped by
     * stopReportClockDiffLatency when the player is released; getReportDelayInfo returns null
     * while it is absent.
     */
    public VideoViewDelayReportManager videoViewDelayReportManager;
    /**
     * Stream size parsed from a "WxH" resolution in playPreparation. onMeasure uses it in
     * portrait, and a 0 in either dimension means the size is unknown.
     */
    private int streamWidth = 0;
    private int streamHeight = 0;
    /**
     * Last point a DpadTimer tick moved to; clearMapModeEvent releases the direction touch at this
     * point.
     */
    protected FPoint dpadPoint;
    /**
     * saas 获取 stoken
     */
    protected int mRefreshStokenCount = 0;
    /**
     * Access reconnects since the last heartbeat success. ReconnectAccess increments it, an
     * onResponse of type 2 zeroes it, and at 5 onResponse stops reconnecting and reports an error
     * instead.
     */
    protected int mWsReconnectCount = 0;
    /**
     * Accumulates one "(count:reason)" pair per refresh; the whole string is sent as rootCause
     * when refreshStoken gives up.
     */
    protected String mResfreshStokenReasons = "";
    /**
     * Built by initManager or requestPrepare and nulled by quitManager. Most senders check for
     * null first, since a null manager means there is no session.
     */
    protected IMessage mMessageManager;
    protected IWebSocket mWebSocketManager;
    protected String mToken;
    // 用户信息
    protected UserInfo mUserInfo;
    /**
     * Version-1 mapping, in use while mappingVersion is empty; processKey, getMapPointCoord and
     * mappingProcessDpad read it and return early when it is null.
     */
    protected ButtonMappings mCurrentButtonMappings;
    /**
     * Present only while a right stick with a non-zero mapped speed is deflected;
     * sendTrackBallRMove starts it and, on release, tells it to stop and drops the reference.
     */
    protected TrackBallRMoveThread moveThread; // 键盘右摇杆移动线程
    /**
     * Set by onGetCloudServiceSuccess and cleared by the kicked, queue and refused-queue
     * operations and by showRetryPrompt. The TIMER_RUN release only happens when it is true, and
     * ReconnectAccess passes it to the server as 1 or 0.
     */
    protected boolean isGetCloudServiceSuccess; // 云机是否获取成功
    /**
     * Statistics periods taken from the play bundle. onFirstFrameArrival passes them to the native
     * player, stopStastics zeroes them, and getClockDiffVideoLatencyInfo divides the fps and
     * bit-rate totals by them only when they are positive.
     */
    protected int mDecodeTimePeriod;
    protected int mBandWidthPeriod;
    protected int mFPSPeriod;
    protected int mBandWidthPeak;
    private String mProtoData;// 通信需要
    /* 是否支持识别手柄二当做方向键部分*/
    protected boolean isJoypad2Dpad;
    /**
     * Frame last passed to checkBitmap. The view recycles it as soon as a different bitmap is
     * checked, so a caller must not keep drawing an older capture after the next check.
     */
    protected Bitmap mLastCapture; // 上一个屏
    //cache的事件
    private HashMap<Integer, FPoint> mHistoryPoints = new HashMap<Integer, FPoint>();
    /**
     * Version-2 mapping keyed by key code: 999 is the left stick, 998 the right stick, 993 the
     * direction pad, 994 to 997 the d-pad right, left, down and up, and fn combinations are keyed
     * as fnCode * 1000 + keyCode.
     */
    protected ConcurrentHashMap<Integer, PointCoord> mappingEventMap;
    /**
     * Empty or null selects the version-1 path in mappingProcessKey and mappingProcessDpad.
     */
    protected String mappingVersion;
    /**
     * Touches still held by mapped input, so they can all be released before a point sequence
     * starts. A plain point is stored under its concatenated coordinates with its ready "mouse:2"
     * release message; sticks, the d-pad and sequences are stored under their names.
     */
    protected ConcurrentHashMap<String, String> mapModeEventMap = new ConcurrentHashMap<>();
    /**
     * Held mapped buttons keyed by key code or fn combination code, each holding the "mouse:2"
     * message that releases its point.
     */
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap = new ConcurrentHashMap<>();//按键事件
    /**
     * Raw gamepad and keyboard inputs currently held, each with the message that would undo the
     * hold, such as the key-up text or a zeroed stick.
     */
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();//按压事件
    protected ButtonMappingUtil buttonMappingUtil;
    /**
     * True once "startGamePad:" has been handed to a WebSocket manager. Key and motion handlers
     * send it first while this is false, so the instance hears of the gamepad before its first
     * input.
     */
    protected boolean gamepadEventDetected = false;
    /**
     * True while an fn key is held. In version 2 it only drops back to false when fnList becomes
     * empty.
     */
    protected boolean mFnDown = false;
    /**
     * Chosen from the right stick's mapped speed: non-zero makes the stick drag its touch
     * continuously through TrackBallRMoveThread instead of offsetting around a fixed centre.
     */
    protected boolean mTrackBallRMove = false;
    // 十字键
    protected int mAxisStatus = 0;
    protected int mAxisStatusR = 0;
    /**
     * Version-1 d-pad point now pressed; it is released before another direction is pressed.
     */
    protected PointCoord mHatCoord = null;   //十字
    /**
     * Version-2 d-pad pseudo-code now pressed (994 to 997), or 0 when no direction is held.
     */
    protected int pointCode = 0;
    /**
     * Last raw axis values forwarded in mode 1, so a message only goes out when one of them
     * changes.
     */
    protected float mLastX = 0;
    protected float mLastY = 0;
    protected float mLastZ = 0;
    protected float mLastRZ = 0;
    protected float mLastHatX = 0;
    protected float mLastHatY = 0;
    //定义手柄事件缓存key名称=====end

    protected PointCoord mTrackBallL = null;   //左边摇杆
    protected PointCoord mTrackBallR = null;   //右边摇杆
    /**
     * Anchor for the first mapped button pressed while no right stick is mapped; keyCode 0 means
     * the anchor is free. The right stick then drags this point, and oX, oY keep where it started.
     */
    protected PointCoord mTrackBallRZ = new PointCoord();   //右边摇杆Z坐标值
    protected PointCoord buttonDirection = null;//保存手柄/键盘方向键状态
    /**
     * Screen fraction the drag thread moves per 80 ms tick for a full axis; the right stick's
     * mapped speed replaces it when non-zero.
     */
    protected float moveSpeed = 0.04f;//配置摇杆速度
    /**
     * Fn keys currently held, in press order; processKey2 tries their combinations from the last
     * pressed back to the first.
     */
    protected ArrayList<Integer> fnList = new ArrayList<>();//缓存fn键
    /**
     * At most one runs: startDpadTimer only creates a timer while this is null, and cleanDpadTimer
     * cancels it and clears the field.
     */
    protected DpadTimer dpadtimer;
    protected TrackBallTask mTrackBallTask;
    protected int SHOW_MOUSE_TIME = 500;
    /**
     * True while a MorePointThread plays a point sequence. Mapped key input, generic motion and
     * the right stick drag thread all stand down while it is set, and the thread clears it when
     * the sequence ends.
     */
    protected boolean morePointIsRun = false;
    protected float mouseX = -1;
    protected float mouseY = -1;
    /**
     * Stream endpoints filled by playPreparation or playForTesting and read by start2Play,
     * getQRCodeData and the trace-route operation.
     */
    protected String mAudioUrl;
    protected String mVideoUrl;
    protected String screenUrl;
    protected String mVInputUrl;
    /**
     * Resolution in "WxH" form from the stream payload; onMeasure reshapes the view in portrait
     * only when this is non-empty.
     */
    protected String screenResolution;
    protected String encryption;
    /**
     * Input translation mode. init sets 1, where gamepad axes are forwarded raw, and a non-empty
     * key map sets 4, where buttons and sticks become screen touches; the key and motion handlers
     * branch on exactly these two values.
     */
    protected int mCurrentInputMode;
    //键盘键盘事件名称=====end

    /**
     * 当前事件设备标志位
     */
    protected int mCurrentInputDevice = 0;    //当前最新事件设备标志
    /**
     * Cloud service stage: 0 after resetState, 2 once a service is obtained, 3 once
     * playPreparation has also run. onSwitchResolution accepts a switch only at 3.
     */
    protected int curCloudServiceState = 0;
    public boolean isNetworkOk = true;
    /**
     * Device ids that the handlers pass as bare numbers to sendInputDevice: mouse events report 2,
     * joystick motion 3, and a forwarded application message with status 200 reports 4.
     */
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
     * Player states are ordered: checks such as mPlayerState > STATE_PLAYING and <= STATE_PLAYING
     * treat the prompt and game-over states as lying past playing.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_CONNECT_PREPARED = 1;
    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_SHOW_PROMPT = 4;
    public static final int STATE_GAME_OVER = 5;
    /**
     * Results of checkBitmap, tested in the order transparent, black, any single colour, and
     * otherwise normal.
     */
    public static final int BITMAP_PURE_COLOR = 1;
    public static final int BITMAP_PURE_TRANSPARENCY_COLOR = 2;
    public static final int BITMAP_NORMAL_COLOR = 3;
    public static final int BITMAP_PURE_BLACK_COLOR = 4;
    /**
     * What-codes posted to mHmcpHandler: 4 from the retry button runs reconnection, and 7 after
     * the first frame hands focus to the view.
     */
    public static final int CLICK_BUTTON_REPLAY = 4;
    public static final int CLICK_BUTTON_NOINPUT = 6;
    public static final int FIRST_FRAME_ARRIVAL = 7;
    public static final int NO_SELF_TEST_SPEED = -1;
    /**
     * mHmcpHandler codes: 0 replays, 1 releases the player, and 8 applies the screen brightness
     * carried in obj.
     */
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
    /**
     * 服务器正在维护中
     */
    private boolean SASS_SERVER_MAINTENANCE = false;
    /**
     * Type of the last active network, -1 when there was none; the network receiver compares each
     * new type against it to spot Wi-Fi and mobile switches.
     */
    private int currentNetType = -1;//当前网络类型
    /**
     * Set by contronPlay and cleared by playInternal. While set, rePlay asks for the service and
     * reconnects access directly, and exhausted access retries report to the control listener
     * instead of showing a retry prompt.
     */
    private boolean isGetContron = false;//是否有控制权
    private float mSpeed = 0;
    ///////////////////////////
    private CcallJava ccallJava;
    /**
     * Set in onStop and cleared in onStart. While set, socket-loss handlers, refreshes, access
     * reconnects and the control and living requests return early.
     */
    private boolean isBackgrond = false;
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
    /**
     * False while a hardware DEL is held on this view, so the hidden editor's deletion callback
     * does not send a second backspace for the same key.
     */
    private boolean isDelListen = true;
    private String mConfigInfo;
    private boolean mIsAllowCompatibleIPV6 = false;
    private int mNoInputLimitTime;
    Paint paint = new Paint();
    /**
     * WS-server losses counted from 1; the handler's connect callback puts it back to 1.
     */
    private int connectWsServerCount = 1;
    /**
     * Clock offset reported by the input socket; 0 means no sync yet, and the latency getters then
     * return null or 0.
     */
    private long mClockDiffTime=0;
    private  int mClockDiffUse=0;
    private String mAppChannel;
    private int mAppId;
    public String mAppName;
    /**
     * Last "IME:KBH:ratio" keyboard-cover message, resent when the instance starts IME again while
     * the soft keyboard is still up.
     */
    private String mEventContent;
    private int mHPlayTime;
    /**
     * Off-screen transparent editor that takes IME focus and turns typed text, deletions and the
     * action key into instance messages.
     */
    private HmcpHideEditText mHideView;
    private HmcpManager mHmcpManager;
    private OnContronListener mOnContronListener;
    private OnLivingListener mOnLivingListener;
    private int mViewResolutionHeight;
    private int mViewResolutionWidth;
    /**
     * Set in start2Play on the first service grant; stop scenes report the whole seconds elapsed
     * since it.
     */
    private long startPlayTime;
    /**
     * 排队人数
     **/
    private int waitingUsersNum = 0;
    /**
     * Put back to UNKNOWN through setSupportLiving(-1) on reconnects, refreshes and resolution
     * switches, and set from the stream payload in playPreparation when the apk type is 2.
     */
    private ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
    /**
     * Watches connectivity broadcasts: Wi-Fi and mobile switches are reported to the UI and
     * listener, a lost network becomes an error stop, and a network returning after a loss
     * triggers a replay through the handler.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No session is named yet, or stop has already cleared the name, so network changes
            // are ignored.
            if (TextUtils.isEmpty(mAppName)) {
                LogUtils.d("HmcpVideoView", "networkReceiver appName isEmpty -----");
                return;
            }
            // In background only isNetworkOk is refreshed, as a side effect of getCurrentNetType;
            // its return value is not stored, so currentNetType keeps its old value.
            if (isBackgrond) {
                getCurrentNetType();
                return;//后台不切换分辨率
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                LogUtils.e("HmcpVideoView", "currentNetType = " + currentNetType);
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int netType = networkInfo.getType();
                    LogUtils.e("HmcpVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + netType);

                    // Only a switch between Wi-Fi and mobile is reported; with currentNetType
                    // still -1 the first event just records the type below.
                    if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");

                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }

                    // The network is back after a loss, so MSG_HMCP_REPLAY asks the handler to
                    // replay; the handler then marks the network as up again.
                    if (!isNetworkOk) {
                        mHmcpHandler.sendEmptyMessage(0);
                    }
                    // A change of network type stops any speed test still running, since its
                    // measurement belongs to the old network.
                    if (currentNetType != netType && mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest = true;
                    }

                    currentNetType = netType;
                    ConfigUtil.updateNetInfo(getContext());

                } else {
                    // No usable network: isNetworkOk goes false before notifyNetworkChanged, which
                    // only acts when it is false, reports the error and stops play.
                    LogUtils.e("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                    isNetworkOk = false;
                    notifyNetworkChanged();
                    if (mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest = true;
                    }

                    SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);//无网络
                }
            }
        }
    };
    /**
     * Bound to the main looper, so release, replay, focus and brightness changes run on the UI
     * thread whichever thread posts them, including the CountDownTimer tasks and TimeOutTask.
     */
    private Handler mHmcpHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // FIRST_FRAME_ARRIVAL: the view becomes visible and takes focus so key events
                // reach onKeyDown; if the soft keyboard is shown, focus goes back to the hidden
                // editor so typing continues there.
                case 7:
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    // 画面渲染成功可以判断你的键盘状态
                    LogUtils.i("HmcpVideoView", "第一帧到达:判断键盘状态");
                    if (InputMethodUtil.isShowInput()) {
                        mHideView.requestFocus();
                    }
                    break;
                case 1:
                    release(true);
                    break;
                // TIMER_RUN from TimeOutTask with the error JSON in obj; without an obtained
                // service nothing is released and the state is left alone.
                case 222:
                    if (isGetCloudServiceSuccess) {
                        release(msg.obj.toString());
                        mPlayerState = STATE_SHOW_PROMPT;
                    }
                    break;
                // MSG_HMCP_REPLAY: in the prompt or game-over state it only replays when the
                // network had been down, so a user-ended session is not restarted by an unrelated
                // broadcast.
                case 0:
                    if (mPlayerState > STATE_PLAYING) {
                        if (isNetworkOk) {
                            break;
                        }
                    }
                    rePlay();
                    isNetworkOk = true;
                    break;
                case MSG_SET_SCREEN_BRIGHTNESS:
                    setScreenBrightness((Float) msg.obj);
                    break;
                // CLICK_BUTTON_REPLAY, posted by the retry button in onClick.
                case 4:
                    reconnection();
                    break;
            }
        }
    };
    /**
     * Handles the WS-server socket that carries recording commands. Its losses lead to a refresh
     * of the service token, but only for a bounded number of losses in a row.
     */
    private WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onConnect(boolean isReconnect) {
            // Reset so a later run of losses again gets the full number of refresh attempts.
            connectWsServerCount = 1;
            LogUtils.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
            CountlyUtil.recordEvent("12402");

            // Asks the server to start recording as soon as this socket is up; parseRecordMessage
            // handles its replies.
            sendWsMessageRecord("START_RECORD");
        }

        @Override
        public void onTextMessage(String jsonStr) {
            onInputMessageWsServer(jsonStr);
        }

        @Override
        public void onDisconnect(int code, String reason, boolean isReconnect) {
            // Any recording in progress stops on a loss, whatever happens next.
            RecordHelper.getsInstance().stop();//重新连接关闭录制
            LogUtils.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
            // Losses while in background are ignored entirely.
            if (isBackgrond) {
                return;
            }
            // Post-increment from 1 against 5 lets the first four losses through: 1<5, 2<5, 3<5
            // and 4<5 pass, the fifth sees 5<5 false, and from then on losses are ignored until a
            // connect resets the count.
            if (connectWsServerCount++ < SAAS_WS_MAX_TIMES) {
                CountlyUtil.recordEvent("12403", StringUtils.replaceSpecialStr(code + reason, " "));
                // With the network down only an event is recorded; the network receiver replays
                // when the network returns.
                if (isNetworkOk) {
                    CountlyUtil.recordEvent("12404");
                } else {
                    CountlyUtil.recordEvent("12305");
                    return;
                }

                if (SASS_SERVER_MAINTENANCE) {
                    return;
                }
                // Drops the input socket, leaves this socket's own state to its manager, and
                // refreshes the service token at once.
                if (mPlayerState != STATE_GAME_OVER) {
                    resetState();
                    disconnectSocketIo(true,false);
                    refreshStoken(0, "InstanceWsServer Socket connect lost");
                    LogUtils.d("HmcpVideoView", "refresh token");
                }
            }
        }

        @Override
        public void onClockDiffChange(final long clockDiffTime, final int clockDiffUse) {
        }

        @Override
        public void onFirstDiffClockSuccess(final long clockTime) {
        }

        @Override
        public void onHeartBeatSuccess() {
        }


    };


    /**
     * Each constructor runs init: a context that implements HmcpPlayerListener becomes the
     * listener, and an Activity context gets its soft input hidden.
     */
    public HmcpRtmpVideoView(Context context) {
        super(context);
        init(context);
    }


    public HmcpRtmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    public HmcpRtmpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Asks the instance to bring the named app to the front, e.g.
     * udcmd:"call=startapp&pkgname=<name>"; without a WebSocket manager only an error with the
     * stack is recorded.
     */
    private void bringForeground(String appname) {
        LogUtils.i("HmcpVideoView", "====bringForeground=====");
        if (mWebSocketManager != null) {
            String command = "udcmd:\"call=startapp&pkgname=" + appname + "\"";
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, command);
        } else {
            CountlyUtil.recordErrorEvent("bringForeground() mWebSocketManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * An ack of 0 marks a message for the application: it goes to the listener, and a payload
     * status of 200 also reports device 4 with trigger 3. Any other ack is the server echoing one
     * of our messages, which is removed from the resend list so it is not sent again.
     */
    private void forwardMessageToApplication(com.privilin.hmcp.beans.Message message) {
        LogUtils.i("HmcpVideoView", "forwardMessageToApplication==ack==> " + message.ack);
        if (message.ack == 0) {
            LogUtils.i("HmcpVideoView", "notify application");
            mListener.onMessage(message);
            if (!TextUtils.isEmpty(message.payload)) {
                try {
                    JSONObject jsonObject = new JSONObject(message.payload);
                    int status = jsonObject.optInt("status", 0);
                    if (status == 200) {
                        //这里用4来判断是触屏事件
                        sendInputDevice(4, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.i("HmcpVideoView", "this message is send by server, remove message from resend list");
            if (mMessageManager != null) {
                mMessageManager.removeSendMessage(true, message);
            }
        }
    }


    /**
     * Maps one pointer to a 0..1 point in stream coordinates, relative to the render view's
     * position and measured size, then clamps each axis with formatValue.
     */
    private FPoint calculatePoint(final MotionEvent event,int index) {
        float cx = MotionEventCompat.getX(event, index);
        float cy = MotionEventCompat.getY(event, index);
        Point point = new Point();
        point.x=mRenderView.getView().getMeasuredWidth();
        point.y=mRenderView.getView().getMeasuredHeight();

        float vx = mRenderView.getView().getX();//VideoView的左上角x坐标
        float vy = mRenderView.getView().getY();//VideoView的左上角y坐标
        LogUtils.d("HmcpVideoView", vx + ", " + vy + ", " + cx + ", " + cy + ", " + point.x + ", " + point.y);

        float bottom = mRenderView.getView().getBottom();
        float right = mRenderView.getView().getRight();
        float xPercent = 0f;
        float yPercent = 0f;
        //触屏 landscape 与portrait横屏与竖屏换算
        if (mOrientation == ScreenOrientation.PORTRAIT) {
            // Portrait: the stream is rotated, so screen y gives stream x and screen x gives
            // inverted stream y. With vx = vy = 0 and a 1920 x 1080 render view (bottom 1080,
            // right 1920), a touch at cx 960, cy 540 gives x = (540 + 420) / 1920 = 0.5 and y =
            // (1080 - (960 - 420)) / 1080 = 0.5.
            xPercent = ((cy - (vy + bottom - point.x) / 2) / point.x * 100) / 100;
            yPercent = ((point.y - (cx - (vx + right - point.y) / 2)) / point.y * 100) / 100;
        } else {
            // Landscape: plain offset over size, e.g. cx 480 on a 1920-wide view at vx 0 gives
            // 0.25; the * 100 and / 100 cancel and leave the fraction unchanged.
            xPercent = ((cx - vx) / point.x * 100) / 100;
            yPercent = ((cy - vy) / point.y * 100) / 100;
        }

        FPoint mPoint = new FPoint();
        mPoint.x = formatValue(xPercent);
        mPoint.y = formatValue(yPercent);
        return mPoint;
    }



    /**
     * 鼠标抬起之后,判断鼠标的移动点与抬起点是否为同一个位置，如果不是则发送鼠标的Move事件，再发送鼠标抬起
     */
    private FPoint calculateUpPointer(MotionEvent event) {
        // Uses the pointer of the action index. Its stored entry is removed afterwards, so a later
        // down can reuse the id without an old position being compared.
        FPoint mUp = calculatePoint(event);
        Integer pointerId = event.getPointerId(event.getActionIndex());
        if (mHistoryPoints.containsKey(pointerId)) {
            FPoint mMove = mHistoryPoints.get(pointerId);
            if (mMove != null) {
                // FPoint.equals compares floats exactly, so any drift since the last move sends
                // one more move at the up point; the up itself is sent by the caller.
                if (!mUp.equals(mMove)) {
                    sendMotionEvent(3, mUp);
                    LogUtils.d("HmcpVideoView", "lastUpPoint != movePoint send movePoint : " + mUp);
                }
            }
            mHistoryPoints.remove(pointerId);
        }
        return mUp;
    }


    /**
     * Stores the measured speed in mSpeed, replaced by speedGather's adjusted value when a
     * gatherer is given, and records the samples as one comma-separated analytics event; no
     * resolution is set here.
     */
    private void choiceMaxResolution(float speed, SpeedGather speedGather) {
        mSpeed = speed;
        String aveSpeed = "", arrayTest = "";
        float res = 0, mediaSpeed = 0, upQuantile = 0;
        if (speedGather != null) {
            aveSpeed = speedGather.getListString();
            res = speedGather.myStd(speed);
            mSpeed = speedGather.getSpeed(speed, res);
            mediaSpeed = speedGather.getMedian();
            upQuantile = speedGather.getQuarter();
        }
        // Fields in order: raw speed, adjusted speed, deviation, median, quartile, resolution id,
        // an empty field, then the sample list.
        arrayTest = speed + "," + mSpeed + "," + res + "," + mediaSpeed + "," + upQuantile + "," + currenteResolutionID + ",," + aveSpeed;
        LogUtils.e("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + (int) mSpeed);
        CountlyUtil.recordEvent("12031", arrayTest);
    }


    /**
     * Connects the WS server only when playPreparation supplied a screen URL; otherwise only an
     * event is recorded, and recording commands cannot arrive for this session.
     */
    private void connectWsServer() {
        LogUtils.i("HmcpVideoView", "==== start2Play > connectWsServer==== "+screenUrl);
        if (TextUtils.isEmpty(screenUrl)) {
            CountlyUtil.recordEvent("12400");
        } else {
            CountlyUtil.recordEvent("12401");
            mWebSocketManager.connect2InstanceWsServer(screenUrl, simpleInstanceWsServerConnectionHandler);
        }
    }


    private void disconnectWebSocket() {
        if (mWebSocketManager != null) {
            LogUtils.i("HmcpVideoView", "==disconnectWebSocket===");
            mWebSocketManager.disconnect();
        }
    }

    /**
     * Reads an axis for the current sample (historyPos < 0) or a historical one and zeroes values
     * inside the device's flat range, e.g. with flat 0.1 a reading of 0.05 returns 0 and 0.3
     * returns 0.3. Without a motion range the raw value is used unfiltered.
     */
    protected static float getCenteredAxis(MotionEvent event,
                                         InputDevice device, int axis, int historyPos) {
        final InputDevice.MotionRange range =
                device.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value =
                    historyPos < 0 ? event.getAxisValue(axis) :
                            event.getHistoricalAxisValue(axis, historyPos);
            if (Math.abs(value) > flat) {
                return value;
            }
        } else {
            return event.getAxisValue(axis);
        }
        return 0;
    }


    /**
     * Reports a control outcome only when contronPlay or getPinCode has set a control listener.
     */
    private void getContronResult(boolean controlIsOk, String errMsg) {
        if (mOnContronListener != null) {
            mOnContronListener.contronResult(controlIsOk, errMsg);
        }
    }


    /**
     * Order: the manager singleton, the listener from the context, the hidden IME editor, the
     * native bridge, then raw input mode 1 until a key map arrives.
     */
    private void init(Context context) {
        LogUtils.d("HmcpUIManager", "HmcpVideoView.init");
        mHmcpManager = HmcpManager.getInstance();
        initView(context);
        ccallJava = new CcallJava();
        mCurrentInputMode = 1;
        initIME(context);
    }


    /**
     * Any non-empty key map switches to mapped mode 4. Without a version string the map is read as
     * a version-1 ButtonMappings; with one, the sticks and the direction pad are read from the
     * version-2 map by their fixed codes.
     */
    private void initButtonMappings(String buttonString) {
        if (TextUtils.isEmpty(buttonString)) {
            return;
        }
        mCurrentInputMode = 4;
        this.buttonMappingUtil = new ButtonMappingUtil();
        buttonMappingUtil.initButtonMappings(buttonString);

        mappingVersion = buttonMappingUtil.getVersion();

        if (TextUtils.isEmpty(mappingVersion)) {
            setButtonMapping(buttonMappingUtil.getButtonMapping());
        } else {// init newMapping
            mappingEventMap = buttonMappingUtil.getMappingEventMap();

            mTrackBallL = mappingEventMap.get(999);
            mTrackBallR = mappingEventMap.get(998);
            buttonDirection = mappingEventMap.get(993);
            // A zero range would leave the left stick's touch stuck at its centre, because the
            // offset is range times axis; defaults of 0.1 across and 0.18 down are filled in.
            if (mTrackBallL != null) {
                if (mTrackBallL.rx == 0) {
                    LogUtils.d("HmcpVideoView", "init mTrackBallL.rx");
                    mTrackBallL.rx = 0.1f;
                }
                if (mTrackBallL.ry == 0) {
                    LogUtils.d("HmcpVideoView", "init mTrackBallL.ry");
                    mTrackBallL.ry = 0.18f;
                }
            }

            if (mTrackBallR != null) {
                float RSpeed = mTrackBallR.sp;
                // Speed 0 keeps offset mode for the right stick; any other value enables dragging
                // and becomes moveSpeed, the step per 80 ms tick.
                if (RSpeed == 0) {// default
                    mTrackBallRMove = false;
                } else {
                    mTrackBallRMove = true;
                    moveSpeed = RSpeed;
                }
            }
        }
    }


    /**
     * Hides the soft keyboard for the window, catching a non-Activity context, then adds a hidden
     * editor whose key, text and editor-action events are turned into instance messages.
     */
    private void initIME(Context context) {
        try {
            Activity activity = (Activity) getContext();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            LogUtils.e("HmcpVideoView", "键盘报错:" + e.getMessage());
            e.printStackTrace();
        }
        mHideView = new HmcpHideEditText(context);
        mHideView.setTextColor(Color.TRANSPARENT);
        mHideView.setBackgroundColor(Color.TRANSPARENT);
        // Placed 300 px off to the left with transparent text and background, so it can hold focus
        // and IME text without being seen.
        mHideView.setX(-300);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 100);
        mHideView.setLayoutParams(params);
        mHideView.setFocusable(true);
        mHideView.setFocusableInTouchMode(true);
        mHideView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mHideView.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                // Back, home and menu stay on the device and are not forwarded.
                if (interceptKey(keyCode)) {
                    return false;
                }

                // Keys with a PaaS code go out as "keyDown:<code>"; the rest go by their Android
                // name through the gamepad format, e.g. "gamePad:KEYCODE_F1:1".
                int paasKey = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
                if (paasKey != 0) {
                    sendKeyboardEvent("keyDown", paasKey);
                } else {
                    sendKeyboardEvent("1", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                if (interceptKey(keyCode)) {
                    return false;
                }
                int paasKey = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
                if (paasKey != 0) {
                    sendKeyboardEvent("keyUp", paasKey);
                } else {
                    sendKeyboardEvent("0", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }
        });

        mHideView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the typed text (passwords included) is not logged
                LogUtils.e("HmcpVideoView", "键盘 EditText监听 onTextChanged: start:" + start + "; before:" + before + "; count:" + count);
                // Net characters added are count - before. Replacing "ab" at start 0 with "abc"
                // gives before 2 and count 3, so s.subSequence(2, 3) = "c" goes out as "textIM:c"
                // on a connected input socket.
                int c = count - before;
                try {
                    if (c > 0) {
                        //新增字符
                        CharSequence aa = s.subSequence(start + before, start + count);
                        LogUtils.i("HmcpVideoView", "键盘 新增文字：" + aa.length());
                        if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
                            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,
                                    "textIM:" + aa);
                        }
                    }
                    //退格键
                    if (count == 0 && before > 0) {
                        if (isDelListen) {
                            sendKeyboardEvent("keyDown", 8);
                            sendKeyboardEvent("keyUp", 8);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("HmcpVideoView", "键盘文本监听错误 数组可能越界");
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mHideView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.e("HmcpVideoView", "键盘onKey onEditorAction:actionId:" + actionId);
                if (event != null) {
                    LogUtils.e("HmcpVideoView", "键盘onKey onEditorAction:" + event.getKeyCode());
                    return false;
                }
                // 13 is the enter key code on the remote side
                sendKeyboardEvent("keyDown", 13);
                sendKeyboardEvent("keyUp", 13);
                return true;
            }
        });


        addView(mHideView);
    }


    /**
     * Bridges soft-keyboard show and hide to the instance: hide sends "IME:StopIM" and restores
     * the session orientation, show sends the keyboard height as a share of the video.
     */
    private void initKeyboardListener() {
        InputMethodUtil.setKeyBoardListener(new InputMethodUtil.HmKeyBoardListener() {
            @Override
            public boolean onKeyBoardHide(int height) {

                LogUtils.i("HmcpVideoView", "<==隐藏键盘状态 高度:" + height);

                // A height equal to the width-height difference is taken as a rotation rather than
                // a keyboard; for a 1920 x 1080 screen that is 840.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                // Cleared so the next IME session starts from empty text and onTextChanged diffs
                // only new input.
                mHideView.getText().clear();//清除edittext
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {// 通知键盘隐藏
                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, "IME:StopIM");
                }

                // Turns the screen back to the orientation the session began with if an IME
                // request rotated it.
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i("HmcpVideoView", "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    setScreenOrientationForKeyboard(mOrientationOrigin);
                }
                return true;
            }

            @Override
            public boolean onKeyBoardShow(int height) {
                // The first show records the current screen size as the visible size used in the
                // ratio below.
                if (mShowHeight == 0) {
                    mShowHeight = screenHeight;
                }
                if (mShowWidth == 0) {
                    mShowWidth = screenWidth;
                }

                LogUtils.i("HmcpVideoView", "<==开启键盘状态 高度: " + height +
                        ";screenHeight: " + screenHeight + ";mShowHeight: " + mShowHeight +
                        ";screenWidth: " + screenWidth + ";mShowWidth: " + mShowWidth);

                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                float ratio = 0.35f;
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager
                        .WebSocketType.TYPE_INSTANCE)) {
                    int screenSize = 0;
                    int showSize = 0;
                    // Landscape compares the short sides and portrait the long ones. With screen
                    // and shown sizes 1080 and 1000, delta is 40, and a 400 px keyboard gives (400
                    // - 40) / 1000 = 0.36, sent as "IME:KBH:0.360000".
                    int orientation = mAppContext.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        screenSize = Math.min(screenHeight, screenWidth);
                        showSize = Math.min(mShowHeight, mShowWidth);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        screenSize = Math.max(screenHeight, screenWidth);
                        showSize = Math.max(mShowHeight, mShowWidth);
                    }
                    int delta = (screenSize - showSize) / 2;
                    if (showSize != 0) {
                        ratio = (height - delta) / (float) showSize;
                    }
                    mEventContent = String.format(Locale.US, "IME:KBH:%f", ratio);

                    LogUtils.i("HmcpVideoView", "弹出键盘-键盘高度覆盖视频 百分比:" + mEventContent);

                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, mEventContent);
                }

                return true;
            }


            @Override
            public void onError() {
                LogUtils.e("HmcpVideoView", "监听键盘状态失败");
            }


        });

    }


    /**
     * Makes new request, WebSocket and message managers on each call, the WebSocket manager first
     * since the other two take it, and points the shared play info at it.
     */
    private void initManager() {
        LogUtils.i("HmcpVideoView", "====initManager====");
        // init WebSocketManager
        mWebSocketManager = new WebSocketManager(getContext());
        // init Basic Request
        mRequestManager = new HmcpRequest(getContext(), this, mWebSocketManager);

        // define Message Interface
        mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        cloudPlayInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
    }


    /*** init instance vars*/
    private void initView(Context context) {
        // The context becomes the listener only if it implements HmcpPlayerListener; otherwise
        // setHmcpPlayerListener has to supply one before play, since many paths call mListener
        // directly.
        if (context instanceof HmcpPlayerListener) {
            mListener = (HmcpPlayerListener) context;
        } else {
            LogUtils.e("HmcpVideoView", "Notice：SDK Need Implement HmcpPlayerListenerD");
        }
        mHistoryPoints = new HashMap<>();
    }


    /*** notify network changed*/
    private void notifyNetworkChanged() {
        // Acts only while isNetworkOk is false: reports the error to the UI and the listener,
        // stops play, clears the cloud state and refresh timers, sends a stop scene with seconds
        // since start, and enters the prompt state.
        if (!isNetworkOk) {
            LogUtils.i("HmcpVideoView", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getMetaInfoByKey("prompt_network_unavailable"));
            String errorCode;
            String cloudGameId;
            // The error code carries the cloud id when one is known, e.g. "100099011-<cloudId>".
            if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
                cloudGameId = mRequestManager.getCloudId();
                errorCode = "100099011";
                errorCode = errorCode + "-" + cloudGameId;

            } else {
                errorCode = "100099011";
            }
            String errStr = getResources().getString(R.string.privilin_hmcp_net_timeout) + "[" + errorCode + "]";
            object = new JSONObject();
            try {
                object.put("errorMsg", errStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(StatusCallbackUtil.getCallbackData(6, object.toString()));

            mListener.onPlayerError(errStr, getResources().getString(R.string.privilin_hmcp_net_timeout));
            stopPlay();
            resetState();
            cancelRefreshStokenTask();
            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime)/1000,
                    getContext().getString(R.string.privilin_hmcp_scene_network_off));
            mPlayerState = STATE_SHOW_PROMPT;
        }
    }


    /*** parse message*/
    private void parseRecordMessage(String message) {
        // Messages without "cmd" are ignored. The pattern takes each run from a { to the next },
        // so "{..cmd:0}{..cmd:2}" yields two commands handled in turn; nested braces are not read
        // as one object.
        if (!TextUtils.isEmpty(message) && message.contains("cmd")) {
            String pattern = "\\{([^}])*\\}";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(message);
            while (m.find()) {
                RecordCmdResult recordCmdResult = null;
                try {
                    recordCmdResult = JSON.parseObject(m.group(), RecordCmdResult.class);
                    // Commands: 0 marks recording prepared, 1 starts recording or asks the
                    // listener for the audio permission, 2 stops, 3 logs the message and marks
                    // recording unprepared. A parse failure records the whole message and moves on
                    // to the next match.
                    if (recordCmdResult.getCmd() == 0) {
                        // record prepared
                        RecordHelper.getsInstance().setPrepared(true);
                    }
                    if (recordCmdResult.getCmd() == 1) {
                        // Kept so startRecord() can begin recording once the permission has been
                        // granted.
                        mRecordResult = recordCmdResult;
                        // need request permission
                        if (RecordHelper.isPermissionAllowed(getContext())) {
                            startRecord(recordCmdResult);
                        } else {
                            mListener.onPermissionNotGranted("android.permission.RECORD_AUDIO");
                        }
                    }
                    if (recordCmdResult.getCmd() == 2) {
                        RecordHelper.getsInstance().stop();
                    }
                    if (recordCmdResult.getCmd() == 3) {
                        LogUtils.e("HmcpVideoView", "====RecordMessage Err=====" + recordCmdResult.getMsg());
                        RecordHelper.getsInstance().setPrepared(false);
                    }

                } catch (com.alibaba.fastjson.JSONException e) {
                    CountlyUtil.recordErrorEvent("parseRecordMessage err: " + message);
                }
            }
        }
    }


    private void play(final ScreenOrientation orientation, final int loopCount, final int pri,
                      final int appId, final String appName, final String userToken,
                      final String extraId) {

        // Seven-argument play: no caller speed (-1) and an empty pay string.
        play(orientation, loopCount, pri, appId, appName, userToken, extraId, -1.0F, "");
    }


    /**
     * Needs HmcpManager to be initialised, else reports an error and stops. It then halts any
     * speed test, rebuilds the managers, clears the control flag, refreshes the network type,
     * stops advert downloads, sends the play request and installs the player error handler.
     */
    private void playInternal() {
        //==========检查SDK是否完成初始化==========
        if (!HmcpManager.getInstance().INIT_SUCCESS) {
            mListener.onPlayerError("100000003",
                    getResources().getString(R.string.Error_000003));
            return;
        }
        mHmcpManager = HmcpManager.getInstance();
        //stop speed testing
        if (HmcpManager.IsSpeedTesting) {
            LogUtils.e("HmcpVideoView", "network speed is testing, to stop");
            mHmcpManager.stopSpeedTesting();
        }

        // Increments the analytics sequence number before the play event is recorded with its
        // stack.
        CountlyUtil.mSEQ++;
        CountlyUtil.recordEvent("10012",
                StringUtils.replaceSpecialStr(Log.getStackTraceString(new Throwable())));

        //init WebSocketManager & Requests
        LogUtils.i("HmcpVideoView", "timeframe=====play======sdk current version =====feature-phoenix-v2-zallenor-7d2f6b12");
        initManager();
        resetGetContron();
        CountlyUtil.mExtraId = mExtraId;
        // Cleared so the next speed-test result only arms the flag and is not yet checked against
        // the minimum bit rate.
        Constants.PLAY_PREPARE = false;
        LogUtils.e("HmcpVideoView", "currentNetType = getCurrentNetType()");
        currentNetType = getCurrentNetType();
        if (!isNetworkOk) {
            LogUtils.i("HmcpVideoView", "===play Network unavailable====");
        }
        //stop advert
        HmcpManager.getInstance().stopAdvertDownload();
        if (mRequestManager != null) {
            playRequest();
        } else {
            CountlyUtil.recordErrorEvent("playInternal() " +
                    Log.getStackTraceString(new Throwable()));
        }
        // From here on a player error goes through the refresh path of setErrorListener.
        setErrorListener();
    }


    /**
     * Packs the session fields under the bundle keys and hands them to the request manager, with
     * the stream type fixed to RTMP.
     */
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
        // Without a caller-supplied speed (-1) the bit rate derived from the speed test is sent.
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
        // the flag of startPlay(boolean) must reach the manager play() has just rebuilt
        mRequestManager.setIsAhead(mIsAhead);
        mRequestManager.requestData(bundle);
    }


    /**
     * 服务停止，清理资源
     */
    private void quitManager() {
        // Stops the cloud service before dropping the request manager, then stops message retries
        // and disconnects all sockets; afterwards every manager is null and sends only record
        // errors.
        LogUtils.i("HmcpVideoView", "====quitManager======");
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
            mWebSocketManager.disconnect();
            mWebSocketManager = null;
        }
    }


    /**
     * 生命周期记录
     */
    private void recordLifeCycleEvent(String onStop) {
        // Records the event name with the currentStatusInfo snapshot.
        CountlyUtil.recordEvent("12301", onStop + " ; " + currentStatusInfo());
    }


    /**
     * 退出统计上报
     */
    private void recordStopGameError(String str, int type) {
        // stopByApp is 1 for stop() and release("null"), 0 for releases carrying an error JSON and
        // for showRetryPrompt.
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
        // Does nothing once unregisterReceiver has nulled networkReceiver.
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
        // Creates only the managers still missing, so control and living calls made before play
        // get working managers without replacing live ones.
        if (mWebSocketManager == null) {
            mWebSocketManager = new WebSocketManager(this.getContext());
        }
        if (mRequestManager == null) {
            mRequestManager = new HmcpRequest(this.getContext(), this, mWebSocketManager);
        }
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        }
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
        // When the cache interval differs from the stored one, the running cache timer is
        // cancelled and the expiry zeroed before the new interval is stored, so no old expiry
        // survives a change.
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
        // Reports a failed switch (result 0) with the chosen resolution id and the current peak
        // bit rate, which is empty when there is no current resolution.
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
        // Only values in (0, 1] are applied; the handler sets the window brightness on the main
        // thread.
        if (Constants.SCREEN_BRIGHTNESS > 0 && Constants.SCREEN_BRIGHTNESS <= 1.0f) {
            Message message = Message.obtain();
            message.what = MSG_SET_SCREEN_BRIGHTNESS;
            message.obj = Constants.SCREEN_BRIGHTNESS;
            mHmcpHandler.sendMessage(message);
        }
    }


    /**
     * 发送WS消息，用于录制游戏
     */
    private void sendWsMessageRecord(String msg) {
        // Silently drops the message when the WS-server socket is down; the log line is written
        // either way.
        WebSocketManager.WebSocketType type = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null && mWebSocketManager.isConnect(type)) {
            mWebSocketManager.sendTextMessage(type, msg);
        }
        LogUtils.i("RecordHelper", "====sendWsMessageRecord=====" + msg);
    }


    private void setBackground() {
        LogUtils.d("HmcpVideoView", "setVerticalBackground setVerticalBackground start");
        // Puts the vertical background on the parent view, falling back to the loading colour when
        // none was given or setting it throws.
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
     * Synchronized. A positive speed updates mSpeed; 0 or less leaves the previous mSpeed, and
     * mBitRate follows it. The first call after PLAY_PREPARE is cleared only sets the flag; later
     * calls end the session with status 26 when a non-zero bit rate is not allowed.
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
        mBitRate = (int) mSpeed;
        LogUtils.e("HmcpVideoView", "mBitRate = (int) mSpeed;" + mSpeed);
        if (!Constants.PLAY_PREPARE) {
            Constants.PLAY_PREPARE = true;
        } else {
            // 码率低于允许值时禁止播放
            if (mBitRate != 0 && !ConfigUtil.isAllowedPlay(mBitRate)) {
                UiMessageSend(StatusCallbackUtil.getCallbackData(26,
                        getMetaInfoByKey("toast_speed_lower_bitrate")));
                sendSceneStopMessage(0L, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                CountlyUtil.recordEvent("12046");
                mPlayerState = STATE_GAME_OVER;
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
        // Needs an Activity context; any failure is only printed, leaving the brightness
        // unchanged.
        try {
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
        // Rotates the render view and the activity to match an IME request, clearing the keyboard
        // listener's visible height because the new orientation changes it.
        if (orientation == mOrientation) {
            LogUtils.i("HmcpVideoView", "====键盘方向====不变:" + orientation);
        } else {
            LogUtils.i("HmcpVideoView", "====键盘方向====更改:" + orientation);
            SoftKeyBoardListener.clearVisibleHeight();
            //设置方向
            if (orientation == ScreenOrientation.PORTRAIT) {
                mOrientation = ScreenOrientation.PORTRAIT;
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
        // 1 supported, 0 unsupported; -1 or any other code resets to unknown.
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
        // Sets the resolution id to -1 for the test, then downloads the configured file; the
        // result is posted to mHandler and dropped if the session was stopped meanwhile (mAppName
        // null).
        LogUtils.i("HmcpVideoView", "timeframe==start speedTest==== ");
        //测速阶段分辨率ID设为-1
        currenteResolutionID = "-1";
        String speedTestUrl = getMetaInfoByKey("bw_check_large_file_url");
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
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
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
        // Starts video and audio, reports success, then connects the input socket and the
        // WS-server socket unless each is already connected. Without a WebSocket manager it
        // records an error and does nothing.
        LogUtils.i("HmcpVideoView", "==== start2Play =====");
        if (mWebSocketManager == null) {
            CountlyUtil.recordErrorEvent("start2Play() mWebSocketManager == null" + Log.getStackTraceString(new Throwable()));
            return;
        }
        startPlay(mVideoUrl, mAudioUrl);
        // Only the first service grant sets the start time, so stop scenes measure from the first
        // start across reconnects.
        if (mIsFirstGetCloudService) {
            startPlayTime = System.currentTimeMillis();
        }
        mListener.onSuccess();

        isGameStart = true;
        if (!mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
            LogUtils.i("HmcpVideoView", "====start2Play====start connect instance==");
            CountlyUtil.recordEvent("12085");
            // Connect start time, used for the net-data record and the connect-duration event.
            final long time = System.currentTimeMillis();
            if (mRequestManager != null) {
                mRequestManager.setStartNetData("input", mVInputUrl, time);
            }
            mWebSocketManager.connect2Instance(mVInputUrl, new WebSocketManager.SimpleInstanceConnectionHandler() {

                @Override
                public void onFirstDiffClockSuccess(long clockDiffTime) {
                    // The first clock sync starts periodic delay reporting; later changes only
                    // update the offset.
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
                    // On connect the soft keyboard is hidden, the net data and duration are
                    // recorded, a connected joystick is announced, maintenance is cleared and the
                    // keyboard listener is installed.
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
                    if (isBackgrond) {
                        return;
                    }

                    // Unless under maintenance or over, the loss also drops the WS-server socket
                    // and refreshes the service token at once.
                    reason = StringUtils.replaceSpecialStr(reason);
                    if (mRequestManager != null) {
                        mRequestManager.setResultNetData("input", "fail", code + ":" + reason, time);
                    }
                    CountlyUtil.recordEvent("10022", code + reason);
                    CountlyUtil.recordEvent("12049");
                    if (!SASS_SERVER_MAINTENANCE && mPlayerState != STATE_GAME_OVER) {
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
                    // The raw text goes to the listener first, then IME commands in it are handled
                    // here.
                    onInputMessage(message);
                }
            });
        } else {
            LogUtils.i("HmcpVideoView", "====start2Play====already connect start play==");
        }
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
        // Reuses the report manager if one exists; interval -1 is passed when there is no request
        // manager.
        if (videoViewDelayReportManager == null) {
            videoViewDelayReportManager = new VideoViewDelayReportManager(this);
        }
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
        // Clearing mAppName first makes speed-test callbacks, the network receiver and the play
        // guards treat the view as idle. STOP_RECORD goes out before quitManager, which
        // disconnects and nulls the socket it needs.
        LogUtils.i("HmcpVideoView", "timeframe====stop======");
        mAppName = null;
        CountlyUtil.recordEvent("12053", "0" + " ; " + currentStatusInfo());
        recordStopGameError("", 1);
        if (mRequestManager != null) {
            // The request manager is told not to reconnect access before the managers are torn
            // down.
            mRequestManager.isAllowConnect2Access(false);
        }
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest = true;
        }
        unregisterReceiver();

        stopPlay();
        sendWsMessageRecord("STOP_RECORD");
        quitManager();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    protected void cancelRefreshStokenTask(){
        // Cancels both the refresh and the access-reconnect timers; the stream timeout is left to
        // cleanTimer.
        LogUtils.i("HmcpVideoView","===cancelRefreshStokenTask====");
        if (null != mRefreshStokenTask){
            cancelTimer(mRefreshStokenTask);
        }
        if (null != mReconnectAccess){
            cancelTimer(mReconnectAccess);
        }
    }


    public void cancelTimer(CountDownTimer countDownTimer){
        if (null != countDownTimer){
            countDownTimer.cancel();
        }
    }


    protected int getCurrentNetType(){
        // Returns the active network type or -1 and sets isNetworkOk as a side effect; rePlay
        // treats a negative result as no network.
        int networkType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            networkType = info.getType();
            isNetworkOk = true;
        }else {
            isNetworkOk = false;
        }
        return networkType;
    }


    private void unregisterReceiver() {
        // Nulls the receiver after unregistering, so a second call is a no-op; a failure to
        // unregister is only logged.
        if(networkReceiver != null) {
            try {
                LogUtils.i( "HmcpVideoView","=====unregisterReceiver===========");
                getContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }catch (Exception e){
                LogUtils.e("HmcpVideoView","==unregisterReceiver=="+e.toString());
            }
        }
    }


    public float getScreenBrightness(Activity activity) {
        // Converts the 0..255 system brightness to 0..1, e.g. 128 gives about 0.502; 0 is returned
        // when the setting cannot be read.
        float f = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            int brightness = Settings.System.getInt(resolver, "screen_brightness");
            LogUtils.i("HmcpVideoView", "setLight.screenBrightness = "+brightness);
            f = brightness * (float) 1 / 255;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }


    protected void cleanDpadTimer(){
        if (dpadtimer != null){
            LogUtils.e("mTimeOutTask","cleanTimer");
            dpadtimer.cancel();
            dpadtimer = null;
        }
    }

    protected void cleanTimer(){
        // Cancels only the stream-URL timeout task.
        cancelTimer(mTimeOutTask);
        LogUtils.e("mTimeOutTask","cleanTimer");
    }

    protected void createTimer(String key){
        LogUtils.e("mTimeOutTask","schedule");
        // Times out after VIDEO_URL_TIMER_INTVAL * 1000 ms; the tick interval equals the duration,
        // so only onFinish matters.
        startTimer(Constants.VIDEO_URL_TIMER_INTVAL * 1000, Constants.VIDEO_URL_TIMER_INTVAL * 1000, 2, key);
    }

    protected void disconnectSocketIo(boolean bDisConnectInstance,boolean bDisConnectWSevr){
        // The first flag drops the input socket, the second the WS-server socket.
        if(mWebSocketManager != null) {
            if(bDisConnectInstance) {
                mWebSocketManager.disconnect2Instance();
            }
            if(bDisConnectWSevr) {
                mWebSocketManager.disconnect2InstanceWsServer();
            }
        }
    }


    @Override
    public void disconnectWSTest() {
        // Drops the WS-server socket and, unless under maintenance or over, resets state and
        // refreshes at once, the same way a real loss is handled.
        if(mWebSocketManager != null) {
            mWebSocketManager.disconnect2InstanceWsServer();
            if(!SASS_SERVER_MAINTENANCE && mPlayerState != STATE_GAME_OVER) {
                resetState();
                refreshStoken(0, "InstanceSocket connect lost");
                LogUtils.d("HmcpVideoView", "refresh token");
            }
        }
    }

    protected boolean MappingEventMapIsEmpty(){
        return mappingEventMap == null || mappingEventMap.isEmpty();
    }


    protected void cacheModeMapEvent(int action,float x,float y,PointCoord pointCoord){
        // Tracks a mapped touch so it can be released later. Plain points use the concatenated
        // coordinates as key, e.g. 0.5 and 0.25 give "0.50.25" with "mouse:2:0.5000,0.2500" as
        // value; sticks and the d-pad are matched by identity and stored under their names. Action
        // 2 removes the entry.
        String key = ""+x+y;
        if (action == 1){
            if (pointCoord == null){
                String eventsyt = String.format(Locale.US, "mouse:%d:%.4f,%.4f", 2, x, y);
                mapModeEventMap.put(key, eventsyt);
            }else {
                if (pointCoord == buttonDirection)
                    mapModeEventMap.put("dpadDirection",key);
                else if (pointCoord == mTrackBallL)
                    mapModeEventMap.put("trackBallL",key);
                else if (pointCoord == mTrackBallR)
                    mapModeEventMap.put("trackBallR",key);
            }
        }else if (action == 2){
            if (pointCoord == null){
                mapModeEventMap.remove(key);
            }else {
                if (pointCoord == buttonDirection)
                    mapModeEventMap.remove("dpadDirection");
                else if (pointCoord == mTrackBallL)
                    mapModeEventMap.remove("trackBallL");
                else if (pointCoord == mTrackBallR)
                    mapModeEventMap.remove("trackBallR");
            }
        }
    }

    protected void cacheModeMapEvent2(int action,float x,float y,int keyCode){
        // Same tracking keyed by key code, storing the release message for the point.
        if (action == 1){
            String eventsyt = String.format(Locale.US, "mouse:%d:%.4f,%.4f", 2, x, y);
            mapFnModeEventMap.put(keyCode,eventsyt);
        }else if (action == 2){
            mapFnModeEventMap.remove(keyCode);
        }
    }

    protected void clearMapModeEvent(String key){
        // Releases one tracked touch: the sticks and the d-pad get a move and an up at their
        // point, a running sequence gets both at its stored "x,y", and plain points send their
        // stored up message.
        if ("dpadDirection".equals(key)){
            sendMotionEvent(3,dpadPoint);
            sendMotionEvent(2,dpadPoint);
        }else if ("trackBallL".equals(key)){
            sendMotionEvent(3,mTrackBallL);
            sendMotionEvent(2,mTrackBallL);
        }else if ("trackBallR".equals(key)){
            sendMotionEvent(3,mTrackBallR);
            sendMotionEvent(2,mTrackBallR);
        }else if ("trackBallRMove".equals(key)){
            sendMotionEvent(3,mTrackBallR);
            sendMotionEvent(2,mTrackBallR);
        }else if ("morePointMove".equals(key)){
            String eventsyt = String.format("mouse:%d:%s", 3, mapModeEventMap.get(key));
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,eventsyt);
            eventsyt = String.format("mouse:%d:%s", 2, mapModeEventMap.get(key));
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,eventsyt);
        } else {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,mapModeEventMap.get(key));
        }
    }

    protected void clearMapModeEvent2(int keyCode){
        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,mapFnModeEventMap.get(keyCode));
    }

    //释放fn面板缓存的映射按键
    protected void cleanFnModeMapEvent(int keyCode,boolean isDirection){
        LogUtils.d("HmcpVideoView", "cleanFnModeMapEvent keycode:" + keyCode + " isfn" + isDirection);
        ArrayList<Integer> keys = new ArrayList<>();
        for (int key: mapFnModeEventMap.keySet()) {
            // With isDirection false an entry matches when key % 1000 equals keyCode, so releasing
            // key 96 also releases the combination 100096 held with fn 100.
            if (keyCode == (isDirection?key / 1000:key % 1000) && !isDirection){
                keys.add(key);
            }
        }
        if (keys.size() < 1)
            return;
        for (int key:keys ) {
            // Each match is released through sendMappingEvent with action 2, which also removes it
            // from mapFnModeEventMap.
            sendMappingEvent(mappingEventMap.get(key),2,key);
        }
    }


    @Override
    public int checkBitmap(Bitmap bitmap, float percent) {
        // The previous capture is recycled unless the same bitmap is passed again, so this view
        // owns the bitmaps it is given.
        if (mLastCapture != null && mLastCapture != bitmap) {
            mLastCapture.recycle();
        }
        mLastCapture = bitmap;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int transparentCount = 0;
        int blackCount = 0;
        int sameCount = 0;
        int lastPixel = 0;
        //每隔10个像素取样，统计连续相同像素的占比
        for (int x = 0; x < width; x += 10) {
            for (int y = 0; y < height; y += 10) {
                int pixel = bitmap.getPixel(x, y);
                String hex = Integer.toHexString(pixel);
                // A run counts only consecutive equal samples. Any change of colour resets the
                // counters.
                if (pixel == lastPixel) {
                    if (pixel == 0) {
                        transparentCount++;
                    }
                    if ("ff000000".equals(hex)) {
                        blackCount++;
                    }
                    sameCount++;
                } else {
                    transparentCount = 0;
                    blackCount = 0;
                    sameCount = 0;
                }
                // the share is taken of the samples, one in every 10 x 10 pixels
                float total = ((width + 9) / 10) * ((height + 9) / 10);
                // E.g. a 100 x 50 bitmap has 10 x 5 = 50 samples; with percent 80 the check
                // returns once 40 repeats are counted, which for a colour other than 0 means 41
                // equal samples in a row.
                if (transparentCount * 100.0F / total >= percent) {
                    return 2;
                }
                if (blackCount * 100.0F / total >= percent) {
                    return 4;
                }
                if (sameCount * 100.0F / total >= percent) {
                    return 1;
                }
                lastPixel = pixel;
            }
        }
        return 3;
    }


    @Override
    public void contronPlay(String pinCode, String marketId,OnContronListener listener) {
        // Ignored in background. Marks this as a control session, keeps the listener, makes any
        // missing managers and requests control; the result callback stores the package name as
        // mAppName.
        if(isBackgrond) {
            return;
        }
        if(!HmcpManager.getInstance().INIT_SUCCESS) {
            if (listener!=null)
                listener.contronResult(false,getResources().getString(R.string.Error_000003));
            return;
        }
        isGetContron = true;
        mOnContronListener=listener;
        requestPrepare();
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.requestContron(pinCode, marketId, listener, new OnGetContronResultListener() {
            @Override
            public void getContronResult(ContronResult contronResult) {
                if (contronResult!=null){
                    mAppName = contronResult.pkgName;
                }
            }
        });
    }


    @Override
    public String getAppName(){
        return mAppName;
    }


    @Override
    public void getPinCode(OnContronListener listener) {
        // Ignored in background; the listener is kept so operation 52 in handleMessage can report
        // the PIN as well.
        if(isBackgrond) {
            return;
        }
        mOnContronListener = listener;
        requestPrepare();
        String cloudId = HmcpManager.getInstance().getCloudId();
        mRequestManager.requestPinCode(cloudId,listener);
    }


    @Override
    public void entryQueue() {
        // Requests the cloud service again; without a request manager only an error is recorded.
        if (mRequestManager != null) {
            mRequestManager.getCloudService(1, 0);
            CountlyUtil.recordEvent("12019");
        } else {
            CountlyUtil.recordErrorEvent("entryQueue() mRequestManager == null : "+ Log.getStackTraceString(new Throwable()));
        }
    }


    @Override
    public void exitQueue() {
        CountlyUtil.recordEvent("10039");
    }


    @Override
    public void backToGame() {
        LogUtils.i("HmcpVideoView","====backToGame=====");
        bringForeground(mAppName);
    }

    @Override
    public long getLastUserOperationTimestamp() {
        LogUtils.i("HmcpVideoView","====getLastUserOperationTimestamp=====");
        // 0 when there is no WebSocket manager.
        if (mWebSocketManager != null){
            return mWebSocketManager.getLastUserOperationTimestamp();
        }else {
            return 0l;
        }
    }


    @Override
    public HmcpPlayerListener getHmcpPlayerListener(){
        return mListener;
    }


    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus(){
        return mLivingCapabilityStatus;
    }


    /**
     * 当前输入模式 InputMode: 0:键鼠 1:手柄
     *
     * @return
     */
    public int getButtonMappingMode(){
        // Returns mCurrentInputMode, which this class sets to 1 in init and to 4 when a key map
        // loads.
        return mCurrentInputMode;
    }


    protected PointCoord getMapPointCoord(int keyCode){
        // Version-1 lookup: gamepad buttons map to their ButtonMappings field and 994 to 997 to
        // right, left, down and up; any other code gives null. mCurrentButtonMappings must be
        // non-null.
        PointCoord pointCoord = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_B:
                pointCoord = mCurrentButtonMappings.buttonB;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                pointCoord = mCurrentButtonMappings.buttonX;
                break;
            case KeyEvent.KEYCODE_BUTTON_A:
                pointCoord = mCurrentButtonMappings.buttonA;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                pointCoord = mCurrentButtonMappings.buttonY;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                pointCoord = mCurrentButtonMappings.buttonL1;
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                pointCoord = mCurrentButtonMappings.buttonL2;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                pointCoord = mCurrentButtonMappings.buttonR1;
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                pointCoord = mCurrentButtonMappings.buttonR2;
                break;


            case 994:
                pointCoord = mCurrentButtonMappings.buttonRight;
                break;
            case 995:
                pointCoord = mCurrentButtonMappings.buttonLeft;
                break;
            case 996:
                pointCoord = mCurrentButtonMappings.buttonDown;
                break;
            case 997:
                pointCoord = mCurrentButtonMappings.buttonUp;
                break;
        }
        return pointCoord;
    }

    @Override
    public int getBitRate(){
        return mBitRate;
    }


    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        // No request manager or no clock sync yet gives null.
        if (mRequestManager == null || mClockDiffTime == 0)
            return null;
        FrameDelayInfo frameDelayInfo = ccallJava.getFrameDelayInfoNow();
        LogUtils.d("HmcpVideoView","frameDelayInfo :"+frameDelayInfo);

        VideoDelayInfo videoDelayInfo = new RtmpVideoDelayInfo(frameDelayInfo,mClockDiffTime,mClockDiffUse);
        // Totals are averaged over the statistics periods only when they are positive, so a zero
        // period leaves fps and bit rate unset.
        if (mFPSPeriod > 0) {
            videoDelayInfo.setVideoFps(mPlayerFPS / mFPSPeriod);
        }
        if (mBandWidthPeriod > 0) {
            videoDelayInfo.setBitRate(mPlayerBitRate / mBandWidthPeriod);
        }
        return videoDelayInfo;
    }


    @Override
    public int getVideoLatency() {
        // Only while playing with a clock offset; a negative delay reports as 0.
        if (isPlaying() && mClockDiffTime != 0) {
            int netDelay = 0;
            if (videoViewDelayReportManager != null && videoViewDelayReportManager.getReportDelayInfo() != null) {
                netDelay = videoViewDelayReportManager.getReportDelayInfo().getNetDelay();
            }
            return Math.max(0, netDelay);
        }
        return 0;
    }


    public int getmCurrentInputMode(){
        return  mCurrentInputMode;
    }


    public Bitmap getLastCapture(){
        return mLastCapture;
    }


    public String chooseMsg(String msg , String tip){
        // Server text wins when non-empty, else the local tip.
        if(TextUtils.isEmpty(msg)){
            return tip;
        }
        return msg;
    }


    @Override
    public ArrayList getNetText() {
        if (mRequestManager != null) {
            return mRequestManager.getNetText();
        }
        return null;
    }


    @Override
    public int getScreenHeight() {
        return screenHeight;
    }


    @Override
    public int getScreenWidth() {
        return screenWidth;
    }


    @Override
    public ScreenOrientation getScreenOrientation() {
        return mOrientation;
    }


    @Override
    public List<ResolutionInfo> getResolutionList() {
        return mResolutionList;
    }


    @Override
    public ResolutionInfo getCurResolution() {
        return mCurResolution;
    }


    @Override
    public ResolutionInfo getSetResolution() {
        return mSetResolution;
    }


    @Override
    public HashMap<String, String> getMetaInfos() {
        return mMetaInfos;
    }


    @Override
    public String getQRCodeData() {
        // URLs are included only when GET_QR_CODE_DATA is set; orientation is 0 for landscape, 1
        // otherwise.
        JSONObject object = new JSONObject();
        try {
            if (Constants.GET_QR_CODE_DATA) {
                object.put("screenShotUrl", screenUrl);
                object.put("screenResolution", screenResolution);
                object.put("inputUrl", mVInputUrl);
            }
            object.put("encryption",encryption);
            object.put("orientation", mOrientation == ScreenOrientation.LANDSCAPE ? 0 : 1);
        }catch (JSONException e){
            LogUtils.e("HmcpVideoView",e.getLocalizedMessage());
        }
        return object.toString();
    }


    @Override
    public String getInputUrl() {
        if(Constants.GET_INPUT) {
            return mVInputUrl;
        }else{
            return null;
        }
    }


    @Override
    public VideoDelayInfo getReportDelayInfo() {
        if (videoViewDelayReportManager == null)
            return null;
        return videoViewDelayReportManager.getReportDelayInfo();
    }


    @Override
    public ResolutionInfo getResolutionInfo(){
        return resolutionInfo;
    }



    protected String currentStatusInfo(){
        // One-line state dump attached to analytics events.
        return  "mCloudId = "+mCloudId+"; "+"isBackgrond = "+isBackgrond+"; "+"isNetworkOk = "+isNetworkOk+"; "+
                "currentNetType = "+currentNetType+"; "+"closeStream = "+closeStream+"; "+"mPlayerState = "+mPlayerState+"; "+
                "curConnectState = "+curConnectState+"; "+"curCloudServiceState = "+curCloudServiceState+"; "+"mRefreshStokenCount = "+mRefreshStokenCount
                +"; "+"mAppName = "+mAppName+"; "+"mWebSocketManager = "+mWebSocketManager+"; "+"mRequestManager = "+mRequestManager
                +"; "+"mMessageManager = "+mMessageManager+"; ";
    }


    @Override
    public CloudPlayInfo getCloudPlayInfo() {
        return cloudPlayInfo;
    }


    /**
     * 获取推流状态码
     * @return
     */
    @Override
    public String getCloudPlayStatusCode(){
        return cloudPlayInfo.toStatusCode();
    }



    @Override
    public IntroImageInfo getIntroImageInfo() {
        return mIntroImageInfo;
    }


    @Override
    public List<TipsInfo> getTipsInfo() {
        return mTipsInfo;
    }


    /**
     * Handler the message information from cloud server.
     *
     * @param msg all message information come from cloud server.
     */
    @Override
    public void handleMessage(String msg) {
        // Parses one server message. Type-2 payloads with an operation drive the session; any
        // exception is logged and swallowed, so handling just stops where it failed.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            com.privilin.hmcp.beans.Message message = JSON.parseObject(msg, com.privilin.hmcp.beans.Message.class);
            LogUtils.e("HmcpVideoView", "handleMessage: " + msg);
            // type 2 carries an operation; every other type goes to the application
            if (message.type == 2) {
                String payload = message.payload;
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(payload);
                if (jsonObject.containsKey("operation")) {
                    Integer operation = jsonObject.getInteger("operation");
                    String errorCode = jsonObject.getString("errorCode");
                    String serverErrorCode = jsonObject.getString("msg");
                    String errorMsg = jsonObject.getString("errorMsg");
                    LogUtils.e("HmcpVideoView", "error code: " + errorCode + "  msg: " + errorMsg);
                    // Each case below matches an OPERATION_ constant by value; cases that end the
                    // session release it and send a stop scene with seconds since start.
                    CountlyUtil.recordEvent("12054", "2:" + operation);
                    switch (operation) {
                        // OPERATION_WAITING: shows the apply prompt, sends a waiting scene and
                        // forgets the current resolution until a stream arrives.
                        case 9:
                            mPlayerState = STATE_SHOW_PROMPT;
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_instance_apply"));
                            UiMessageSend(StatusCallbackUtil.getCallbackData(16, promptMsg));
                            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        // Value 2 (OPERATION_KICKED): the session ends with status 11, the cloud
                        // state is reset and a no-operation stop scene is sent.
                        case 2:
                            mPlayerState = STATE_SHOW_PROMPT;
                            isGetCloudServiceSuccess = false;
                            object = new JSONObject();
                            object.put("status", 11);
                            object.put("errorCode", errorCode);
                            object.put("errorMessage", errorMsg);
                            release(object.toString());
                            UiMessageSend(StatusCallbackUtil.getCallbackData(11, object.toString()));
                            resetState();
                            long userTime = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime, getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                            break;
                        case 21:
                            // Forbid multi instance
                            mPlayerState = STATE_GAME_OVER;
                            // GAME_OVER blocks later refreshes, access reconnects and socket-loss
                            // handling for this session.
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_open_same_game"));
                            object = new JSONObject();
                            object.put("errorMessage", promptMsg);
                            object.put("status", 27);
                            object.put("errorCode", errorCode);
                            release(object.toString());
                            UiMessageSend(StatusCallbackUtil.getCallbackData(27, object.toString()));
                            long userTime1 = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime1, getContext().getString(R.string.privilin_hmcp_scene_multi_inst));
                            break;
                        case 22:
                            // forced offline
                            mPlayerState = STATE_GAME_OVER;
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_forced_offline_action"));
                            object = new JSONObject();
                            object.put("errorMessage", promptMsg);
                            object.put("status", 24);
                            object.put("errorCode", errorCode);
                            release(object.toString());
                            UiMessageSend(StatusCallbackUtil.getCallbackData(24, object.toString()));
                            long userTime2 = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime2, getContext().getString(R.string.privilin_hmcp_scene_token_expire));
                            break;
                        // Restart and crash both only report a game-restart scene; the session
                        // keeps running.
                        case 19:
                            LogUtils.d("HmcpVideoView", "==OPERATION_GAME_RESTART===");
                            sendSceneGameRestart();
                            break;
                        case 18:
                            LogUtils.d("HmcpVideoView", "==OPERATION_GAME_CRASH===");
                            sendSceneGameRestart();
                            break;
                        // OPERATION_INSTANCE_INITIATING: a waiting scene, no UI prompt.
                        case 10:
                            LogUtils.d("HmcpVideoView", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        // OPERATION_GAME_ARCHIVING is handled like an HMCP error: retry prompt and
                        // stop scene.
                        case 32:
                            LogUtils.d("HmcpVideoView", "==OPERATION_GAME_ARCHIVING===");
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            long userTime3 = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime3, getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        case 1:
                            // queuing
                            SendSceneState.startWait(getContext(), mListener);
                            // The queue position and optional wait time fill the prompt, and the
                            // stream timeout is cancelled while queued.
                            CommonPayload commonPayload = JSON.parseObject(payload, CommonPayload.class);
                            if (commonPayload != null && commonPayload.data != null) {
                                waitingUsersNum = commonPayload.data.index;
                                String time = commonPayload.data.timeStr;
                                String waitMsg;
                                if (!TextUtils.isEmpty(time)) {
                                    waitMsg = StringUtils.replaceString(chooseMsg(errorMsg, getMetaInfoByKey("prompt_wait_man_time", String.valueOf(waitingUsersNum))), time);
                                } else {
                                    waitMsg = chooseMsg(errorMsg, getMetaInfoByKey("prompt_wait_message", String.valueOf(waitingUsersNum)));
                                }
                                mPlayerState = STATE_SHOW_PROMPT;
                                cleanTimer();
                                object = new JSONObject();
                                object.put("message", waitMsg);
                                if (commonPayload.data.queues != null) {
                                    object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
                                } else {
                                    object.putOpt("queues", new ArrayList<>());
                                }
                                UiMessageSend(StatusCallbackUtil.getCallbackData(13, object.toString()));
                            }
                            break;
                        // OPERATION_REFRESH_STOKEN: back to the default state with the loading
                        // callback and a waiting scene.
                        case 11:
                            mPlayerState = STATE_DEFAULT;
                            UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        case 3:
                            LogUtils.d("HmcpVideoView", "==OPERATION_HMCP_ERROR===");
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            long userTime4 = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime4, getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        case 4:
                            // game time is over
                            PlayStreamPayloadData gameOverData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                            // With data present the UI is told of game over. Only a
                            // server-finished game ends the session; otherwise a timeout scene is
                            // sent and play goes on.
                            if (gameOverData != null) {
                                promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("prompt_game_over"));
                                object = new JSONObject();
                                object.put("errorMessage", promptMsg);
                                object.put("finishByServer", gameOverData.finishByServer);
                                object.put("finishTip", gameOverData.finishTip);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(15, object.toString()));
                                if (gameOverData.finishByServer) {
                                    mPlayerState = STATE_GAME_OVER;
                                    object.put("status", 15);
                                    object.put("errorCode", errorCode);
                                    release(object.toString());
                                    long userTime5 = (System.currentTimeMillis() - startPlayTime) / 1000;
                                    sendSceneStopMessage(userTime5, getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                                    break;
                                }
                                sendSceneTimeoutMessage((System.currentTimeMillis() - startPlayTime) / 1000);
                            }
                            break;
                        // OPERATION_REFUSE_QUEUE: the prompt lists the queues and all sockets
                        // close.
                        case 7:
                            mPlayerState = STATE_SHOW_PROMPT;
                            isGetCloudServiceSuccess = false;
                            cleanTimer();
                            CommonPayload commonPayload1 = JSON.parseObject(payload, CommonPayload.class);
                            String tooManyMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_wait_tooMany"));
                            object = new JSONObject();
                            object.put("message", tooManyMsg);
                            if (commonPayload1.data!=null && commonPayload1.data.queues != null) {
                                object.putOpt("queues", JSON.toJSONString(commonPayload1.data.queues));
                            } else {
                                object.putOpt("queues", new ArrayList<>());
                            }
                            UiMessageSend(StatusCallbackUtil.getCallbackData(10, object.toString()));
                            disconnectWebSocket();
                            break;
                        // OPERATION_INSTANCE_CRASH: cloud state 2 is reported, refreshes are
                        // cancelled and the player stops.
                        case 8:
                            curCloudServiceState = 2;
                            CloudStateSend(2);
                            cancelRefreshStokenTask();
                            stopPlay();
                            break;
                        case 12:
                            LogUtils.e("HmcpVideoView", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                            break;
                        // OPERATION_QUEUE: offers queuing with the position; entryQueue continues
                        // from there.
                        case 6:
                            SendSceneState.needWait(getContext(), mListener);
                            mPlayerState = STATE_DEFAULT;
                            isGetCloudServiceSuccess = false;
                            cleanTimer();
                            CommonPayload commonPayload2 = JSON.parseObject(payload, CommonPayload.class);
                            if (commonPayload2 != null && commonPayload2.data != null) {
                                String chooseMsg = getMetaInfoByKey("toast_wait_choose", commonPayload2.data.index + "");
                                object = new JSONObject();
                                object.put("message", chooseMsg);
                                if (commonPayload2.data.queues != null) {
                                    object.putOpt("queues", JSON.toJSONString(commonPayload2.data.queues));
                                } else {
                                    object.putOpt("queues", new ArrayList<>());
                                }
                                UiMessageSend(StatusCallbackUtil.getCallbackData(7, object.toString()));
                                mPlayerState = STATE_SHOW_PROMPT;
                            }
                            break;
                        // OPERATION_GET_CONTRON shares the stream-URL path below, first reporting
                        // the control result and restoring the resolution.
                        case 55:
                        case 5:
                            mPlayerState = STATE_DEFAULT;
                            // Stream URL arrival time; the timeout no longer applies.
                            TimeUtil.StreamUrl = System.currentTimeMillis();
                            cleanTimer();
                            object = new JSONObject();
                            object.put("currentNetType", currentNetType); //网络类型
                            object.put("currentApkType", currentApkType); //是否第一包
                            PlayStreamPayload playStreamPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (operation == 55) {
                                boolean success = jsonObject.getInteger("code") == 0;
                                if (success) {
                                    CountlyUtil.recordEvent("13313");
                                } else {
                                    CountlyUtil.recordEvent("13314", errorCode);
                                }
                                getContronResult(success, serverErrorCode);
                                curCloudServiceState = 2;
                                CloudStateSend(2);
                                if (playStreamPayload.data != null) {
                                    if (playStreamPayload.data.resolutionInfo != null) {
                                        setResolutionList(mHmcpManager.getResolutionDatas(), playStreamPayload.data.resolutionInfo.id, false);
                                    }
                                }
                            }
                            // currentApkType 1 turns sound and video back on and reports the first
                            // frame, then becomes 2.
                            if (currentApkType == 1) {
                                turnOnSound();
                                turnOnVideo();//调起视频
                                currentApkType = 2;//已经下载完包，修改为非第一次游玩的包
                                CountlyUtil.recordEvent("12045");
                                SendSceneState.firstFrameArrival(getContext(), mListener);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(102, ""));
                            }
                            if (playStreamPayload != null && playStreamPayload.data != null) {
                                // playPreparation runs only from idle connect state; a repeated
                                // URL while starting, playing or paused is ignored.
                                if (curConnectState == 0) {
                                    playPreparation(2, playStreamPayload.data);//上报playReady
                                }
                            }
                            UiMessageSend(StatusCallbackUtil.getCallbackData(14, object.toString()));
                            break;
                        case 13:
                            LogUtils.i("HmcpVideoView", "===================OPERATION_RESUME_SAAS_SERVER===============");
                            break;
                        // OPERATION_READY_PAUSE_SAAS_SERVER: a playing user gets a toast with the
                        // time, others a prompt state.
                        case 14:
                            // service is about to stop
                            PauseServicePayload pauseServicePayload = JSON.parseObject(payload, PauseServicePayload.class);
                            String time2 = "";
                            if (pauseServicePayload != null && pauseServicePayload.data != null) {
                                time2 = pauseServicePayload.data.timeStr;
                            }
                            object = new JSONObject();
                            if (mPlayerState == STATE_PLAYING) {
                                String readyToStopMsg = getMetaInfoByKey("toast_saas_ready_to_stop", time2);
                                object.put("errorMessage", readyToStopMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(17, object.toString()));
                            } else {
                                promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_saas_to_stop"));
                                object.put("errorMessage", promptMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(17, object.toString()));
                                mPlayerState = STATE_SHOW_PROMPT;
                            }
                            sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            break;
                        // OPERATION_PAUSE_SAAS_SERVER: the UI is told; only a non-playing session
                        // goes to the prompt state.
                        case 15:
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_saas_to_stop"));
                            object = new JSONObject();
                            object.put("errorMessage", promptMsg);
                            UiMessageSend(StatusCallbackUtil.getCallbackData(18, object.toString()));
                            if (mPlayerState != STATE_PLAYING) {
                                mPlayerState = STATE_SHOW_PROMPT;
                                sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            }
                            break;
                        case 16:
                            // service already stopped
                            SASS_SERVER_MAINTENANCE = true;
                            // With maintenance set, socket losses no longer refresh until the
                            // input socket connects again.
                            StopServicePayload stopServicePayload = JSON.parseObject(payload, StopServicePayload.class);
                            if (stopServicePayload != null && stopServicePayload.data != null) {
                                promptMsg = getMetaInfoByKey("tips_saas_already_stopped");
                                promptMsg = StringUtils.replaceString(promptMsg, stopServicePayload.data.endTimeText);
                                promptMsg = chooseMsg(errorMsg, promptMsg);
                                mPlayerState = STATE_SHOW_PROMPT;
                                UiMessageSend(StatusCallbackUtil.getCallbackData(19, promptMsg));
                                stopPlay();
                            }
                            sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_start));
                            break;
                        case 100:
                            LogUtils.e("HmcpVideoView", "===================OPERATION_DEBUG_SWITCH===============");
                            break;
                        case 45:
                            // network detection
                            if (TextUtils.isEmpty(mVideoUrl)) {
                                break;
                            }
                            // Ping and trace route run with the server's parameters, the trace
                            // against the video URL; zeros and an empty host go out when no data
                            // came.
                            int pingTimes = 0, pingSize = 0, traceTimes = 0;
                            String pingDomain = "";
                            PlayStreamPayload detectPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (detectPayload.data != null) {
                                traceTimes = detectPayload.data.traceTimes;
                                pingDomain = detectPayload.data.host;
                                pingTimes = detectPayload.data.pingTimes;
                                pingSize = detectPayload.data.pingSize;
                            }
                            HmcpManager.getInstance().doNetPing(pingDomain, pingTimes, pingSize,null);
                            HmcpManager.getInstance().doTraceRoute(mAppContext, mVideoUrl, traceTimes,null);
                            break;
                        // Only when showing the time was enabled in the bundle.
                        case 37:
                            // playing time
                            if (!isShowTime) {
                                break;
                            }
                            PlayStreamPayloadData showTimeData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                            if (showTimeData != null) {
                                object = new JSONObject();
                                object.put("playingTime", showTimeData.playingTime);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(32, object.toString()));
                            }
                            break;
                        case 35:
                            // reset count down
                            PlayStreamPayload countdownPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (countdownPayload.data != null) {
                                object = new JSONObject();
                                object.put("countDown", countdownPayload.data.countDown);
                                object.put("ahead", countdownPayload.data.ahead);
                                object.put("formatter", countdownPayload.data.formatter);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(30, object.toString()));
                            }
                            break;
                        // Value 40 (OPERATION_NO_INPUT_TIMEOUT): ahead is the remaining time,
                        // inserted into the reminder text.
                        case 40:
                            // no input reminder
                            PlayStreamPayload noOpratePayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (noOpratePayload.data != null) {
                                object = new JSONObject();
                                object.put("noInputRemainingTime", noOpratePayload.data.ahead);
                                String noInputMsg = StringUtils.replaceString(getMetaInfoByKey("toast_reminder_no_input"), noOpratePayload.data.ahead + "");
                                object.put("message", noInputMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(36, object.toString()));
                            }
                            break;
                        case 36:
                            // tips info
                            PlayStreamPayload infoPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (infoPayload.data != null && !TextUtils.isEmpty(infoPayload.data.tip)) {
                                object = new JSONObject();
                                object.put("tip", infoPayload.data.tip);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(31, object.toString()));
                            }
                            break;
                        case 51:
                            // living started
                            boolean livingStarted = jsonObject.getInteger("code") == 0;
                            if (livingStarted) {
                                CountlyUtil.recordEvent("13302");
                            } else {
                                CountlyUtil.recordEvent("13303", errorCode);
                            }
                            if (mOnLivingListener != null) {
                                mOnLivingListener.start(livingStarted, errorMsg);
                            }
                            break;
                        // On failure masterId and pin are empty; the listener gets the server's
                        // error text either way.
                        case 52:
                            // pin code result
                            boolean pinSuccess = jsonObject.getInteger("code") == 0;
                            String masterId = "";
                            String pin;
                            if (pinSuccess) {
                                CountlyUtil.recordEvent("13308");
                                PlayStreamPayloadData pinData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                                masterId = pinData.masterId;
                                pin = pinData.pin;
                            } else {
                                CountlyUtil.recordEvent("13309", errorCode);
                                pin = "";
                            }
                            if (mOnContronListener != null) {
                                mOnContronListener.pinCodeResult(pinSuccess, masterId, pin, errorMsg);
                            }
                            break;
                        case 53:
                            // living stopped
                            boolean livingStopped = jsonObject.getInteger("code") == 0;
                            if (livingStopped) {
                                CountlyUtil.recordEvent("13305");
                            } else {
                                CountlyUtil.recordEvent("13306", errorCode);
                            }
                            if (mOnLivingListener != null) {
                                mOnLivingListener.stop(livingStopped, errorMsg);
                            }
                            break;
                        // Control lost: the control listener is told, then onExitGame sends the
                        // exit message to the application.
                        case 54:
                            // control lost
                            CountlyUtil.recordEvent("13315");
                            if (mOnContronListener != null) {
                                PlayStreamPayloadData lostData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                                mOnContronListener.contronLost();
                            }
                            onExitGame();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Non-operation messages go to the application, or are taken as acks of ours.
                CountlyUtil.recordEvent("12054", "1:" + message);
                forwardMessageToApplication(message);
            }
        } catch (Exception e) {
            LogUtils.e("HmcpVideoView", e.getLocalizedMessage());
        }
    }


    @Override
    public boolean isNetworkOk() {
        return isNetworkOk;
    }


    @Override
    public boolean isTurnOffVideo() {
        return turnOffVideo;
    }


    @Override
    public boolean isSwitchAuto() {
        return mSwitchAuto;
    }


    @Override
    public boolean isLoadingShow() {
        return mLodingShow;
    }


    /**
     * 判断外接设备里是否有手柄
     *
     * @return
     */
    protected boolean hidDeviceInsert() {
        // Scans USB devices with isGamePad; in this class it is reached only below API 16.
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devMap = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = devMap.values().iterator();

        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            LogUtils.i("HmcpVideoView", String.format("hidDeviceInser inserted device: %s", device.toString()));
            if (isGamePad(device)) {
                return true;
            }

        }
        return false;
    }


    /**
     * 判断是否是手柄
     *
     * @param device
     * @return
     */
    protected boolean isGamePad(UsbDevice device) {
        // A device counts as a gamepad if its vendor and product ids are listed, or if any
        // interface is of the HID class.
        for (GamePadId gp : __GAME_PAD_LIST) {
            if (gp.vendorId == device.getVendorId() && gp.productId == device.getProductId()) {
                return true;
            }
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                return true;
            }
        }
        return false;
    }


    protected boolean isJoystick(InputDevice dev) {
        LogUtils.d("HmcpVideoView", "isJoystick: " + dev.getName() + ", source: " + dev.getSources());
        return (dev.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }


    protected boolean joyStickInsert() {
        // From API 16 every input device is checked for the joystick source bits; earlier versions
        // fall back to the USB scan.
        if (Build.VERSION.SDK_INT >= 16) {
            InputManager inputManager = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);

            int[] deviceIds = inputManager.getInputDeviceIds();

            for (int i = 0; i < deviceIds.length; i++) {
                InputDevice dev = inputManager.getInputDevice(deviceIds[i]);
                if (isJoystick(dev)) {
                    return true;
                }
            }
            return false;
        }
        return hidDeviceInsert();
    }


    protected void mappingProcessDpad(float xAxis, float yAxis) {
        if (TextUtils.isEmpty(mappingVersion)) {//1.0映射文件
            if (mCurrentButtonMappings == null) {
                LogUtils.d("HmcpVideoView", "mappingProcessDpad but mCurrentButtonMappings is null");
                return;
            }
            PointCoord mappingPoint = null;
            // Turns hat axes into one pressed direction: beyond ±0.5 on x gives right or left, and
            // y overrides x, so a diagonal of (1, 1) presses down.
            if (xAxis > 0.5) {
                mappingPoint = mCurrentButtonMappings.buttonRight;
            } else if (xAxis < -0.5) {
                mappingPoint = mCurrentButtonMappings.buttonLeft;
            }
            if (yAxis > 0.5) {
                mappingPoint = mCurrentButtonMappings.buttonDown;
            } else if (yAxis < -0.5) {
                mappingPoint = mCurrentButtonMappings.buttonUp;
            }
            // The held direction is released before the chosen one is pressed, and a centred hat
            // releases it.
            if (mappingPoint != null) {
                if (mHatCoord != null) {
                    sendMotionEvent(2, mHatCoord);
                    mHatCoord = null;
                }
                sendMotionEvent(1, mappingPoint);
                mHatCoord = mappingPoint;
            } else {
                if (mHatCoord != null) {
                    sendMotionEvent(2, mHatCoord);
                    mHatCoord = null;
                }
            }
        } else {//2.0映射文件
            // Version 2 uses the pseudo-codes 994 to 997 through processKey2, which finds their
            // points in mappingEventMap.
            int mappingKey = 0;
            if (xAxis > 0.5) {
                mappingKey = 994;
            } else if (xAxis < -0.5) {
                mappingKey = 995;
            }
            if (yAxis > 0.5) {
                mappingKey = 996;
            } else if (yAxis < -0.5) {
                mappingKey = 997;
            }

            if (mappingKey != 0) {
                if (pointCode != 0) {
                    processKey2(pointCode, 2);
                    pointCode = 0;
                }
                processKey2(mappingKey, 1);
                pointCode = mappingKey;
            } else {
                if (pointCode != 0) {
                    processKey2(pointCode, 2);
                    pointCode = 0;
                }
            }
        }
    }


    protected void mappingProcessKey(KeyEvent event, int action) {
        // Routes a button to the version-1 or version-2 mapping by mappingVersion.
        LogUtils.e("HmcpVideoView", "onKeyDown -----------:mappingProcessKey  mappingVersion" + mappingVersion);
        if (TextUtils.isEmpty(mappingVersion)) {
            processKey(event, action);
        } else {
            processKey2(event, action);
        }
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Mouse input reports device 2; repeats are dropped by sendInputDevice.
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            sendInputDevice(2, 1);
        }
        // While a point sequence runs, generic motion is returned unhandled.
        if (morePointIsRun) {
            return false;
        }
        // Joystick moves announce the gamepad once, report device 3, then process the batched
        // history oldest first before the current sample.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK &&
                event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!gamepadEventDetected) {
                boolean sendResult = sendMessageToInstance("startGamePad:");
                if (sendResult) {
                    gamepadEventDetected = true;
                }
            }

            sendInputDevice(3, 1);
            // Process all historical movement samples in the batch
            final int historySize = event.getHistorySize();
            // Process the movements starting from the
            // earliest historical position in the batch
            for (int i = 0; i < historySize; i++) {
                processJoystickInput(event, i);
            }
            // Process the current movement sample in the batch (position -1)
            processJoystickInput(event, -1);

            return true;
        }

        return super.onGenericMotionEvent(event);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i("HmcpVideoView", "=====onDetachedFromWindow===========");
        // Attach and detach register and unregister the network receiver.
        unregisterReceiver();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i("HmcpVideoView", "=====onAttachedToWindow===========");
        registerReceiver();
    }


    public void onInstanceConnected() {
        // Announces an already connected joystick as soon as the input socket is up.
        if (joyStickInsert()) {
            sendMessageToInstance("startGamePad:");
            gamepadEventDetected = true;
        }
    }


    protected void onInputMessage(String message) {
        // Handles IME commands from the instance: "IME:StartIM" with at least five colon-separated
        // parts sets the editor's input type and orientation, then shows the keyboard; a message
        // starting "stopIM" hides it.
        LogUtils.i("HmcpVideoView", "====onInputMessage=====" + message);
        if (TextUtils.isEmpty(message)) {
            LogUtils.e("HmcpVideoView", "onInputMessage: no Message");
            return;
        }
        if (message.startsWith("IME:StartIM")) {
            try {
                String[] parts = message.split(":");
                if (parts.length > 4) {
                    String inputTypeText = parts[3];
                    String orientationText = parts[4];
                    if (!TextUtils.isEmpty(inputTypeText)) {
                        LogUtils.i("HmcpVideoView", "\u539f \u952e\u76d8\u7c7b\u578b:" + inputTypeText);
                        LogUtils.i("HmcpVideoView", "\u952e\u76d8\u65b9\u5411:" + orientationText);
                        int inputType = Integer.parseInt(inputTypeText);
                        // strip the password variation bits from the input type
                        if ((inputType & 0x80) == 128) {
                            // The first matching branch wins; e.g. 129, a text password type, has
                            // the 0x80 bit and becomes 1, plain text.
                            inputType -= 128;
                        } else if ((inputType & 0x10) == 16) {
                            inputType -= 16;
                        } else if ((inputType & 0x90) == 144) {
                            inputType -= 144;
                        } else if ((inputType & 0xe0) == 224) {
                            inputType -= 224;
                        }
                        LogUtils.i("HmcpVideoView",
                                "\u53bb\u6389\u5b89\u5168\u5bc6\u7801\u952e\u76d8\u540e \u952e\u76d8\u7c7b\u578b:"
                                + inputType);
                        mHideView.setInputType(inputType);
                    }
                    if (!TextUtils.isEmpty(orientationText)) {
                        // "0" asks for landscape and "3" for portrait; other values keep the
                        // orientation.
                        if (TextUtils.equals(orientationText, "0")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.LANDSCAPE);
                        } else if (TextUtils.equals(orientationText, "3")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.PORTRAIT);
                        }
                    }
                } else {
                    LogUtils.e("HmcpVideoView", "\u952e\u76d8\u6307\u4ee4\u9519\u8bef StartIM command Error");
                }
                // If the keyboard is already up the last cover ratio is resent.
                if (InputMethodUtil.isShowInput()) {
                    LogUtils.i("HmcpVideoView",
                            "\u4fdd\u6301\u952e\u76d8-\u952e\u76d8\u9ad8\u5ea6\u8986\u76d6\u89c6\u9891 \u767e\u5206\u6bd4:"
                            + mEventContent);
                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, mEventContent);
                }
                InputMethodUtil.showInput(mHideView);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("HmcpVideoView", "\u5f00\u542f\u952e\u76d8\u547d\u4ee4\u5f02\u5e38:" + message);
            }
        } else if (message.startsWith("stopIM")) {
            InputMethodUtil.hideInput();
        }
    }


    protected void onInputMessageWsServer(String message) {
        // WS-server text carries recording commands.
        LogUtils.i("RecordHelper", "====onInputMessageWsServer=====" + message);
        parseRecordMessage(message);
    }


    @Override
    public void onFirstFrameArrival() {
        // First frame: cancels the stream timeout, enters PLAYING, clears the refresh history,
        // starts statistics, pings, applies brightness and posts the focus step.
        cleanTimer();
        mPlayerState = STATE_PLAYING;
        mRefreshStokenCount = 0;
        mResfreshStokenReasons = "";

        startStastics(mFPSPeriod, mBandWidthPeriod, mBandWidthPeak, mDecodeTimePeriod);
        ((WebSocketManager) mWebSocketManager).sendPing2();
        sendScreenBrightness();

        mHmcpHandler.sendEmptyMessage(7);
        super.onFirstFrameArrival();
    }


    @Override
    public void onDestroy() {
        // Order: lifecycle record, connect state 0, timers, count-downs, full stop, network
        // diagnostics, then listeners.
        recordLifeCycleEvent("onDestroy");

        curConnectState = 0;

        cleanTimer();

        CountDownUtil.cancelAll();
        stop();
        if (mHmcpManager != null) {
            mHmcpManager.stopTraceRoute();
            mHmcpManager.stopNetPing();
        }

        mOnLivingListener = null;
        mOnContronListener = null;
    }


    @Override
    protected void onPlayerStop() {
        super.onPlayerStop();
    }


    @Override
    protected void onPlayerRelease() {
        // Player release also ends clock-diff delay reporting.
        super.onPlayerRelease();
        stopReportClockDiffLatency();
    }


    @Override
    public void onPause() {
        // Without closeStream only the IME is hidden; otherwise the UI is told of the pause, sound
        // stops and the wake lock is released.
        recordLifeCycleEvent("onPause");
        InputMethodUtil.hideInput();
        if (!closeStream) {
            return;
        }
        LogUtils.i("HmcpVideoView", "===onPause====");
        String jsonData = StatusCallbackUtil.getCallbackData(35, "");
        UiMessageSend(jsonData);

        turnOffSound();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }


    @Override
    public void onExitGame() {
        // Sends a type 4 exit message to the application listener with this user's id.
        recordLifeCycleEvent("onExitGame");
        if (mListener != null) {
            com.privilin.hmcp.beans.Message messagePlay = new com.privilin.hmcp.beans.Message();
            messagePlay.type = 4;
            MessagePayload messagePayload = new MessagePayload();
            messagePayload.code = 100;
            messagePayload.uid = mUid;
            messagePayload.description = "Exit Privilin cloud";

            messagePlay.payload = messagePayload.toString();
            mListener.onMessage(messagePlay);
        }
    }


    @Override
    public void onGetCloudServiceSuccess(String ad, boolean isNeedShowToast, String resolutionID) {
        // Marks the service obtained. If playPreparation already ran (connect state 1) playback
        // starts now; otherwise cloud state 2 is recorded so playPreparation starts it. A
        // non-empty resolution id becomes the current one.
        LogUtils.i("HmcpVideoView", curConnectState + "==onGetCloudServiceSuccess===" + ad + "====isNeedShowToast==="
                + isNeedShowToast + " ===mBitRate = " + mBitRate);

        isGetCloudServiceSuccess = true;
        mIsFirstGetCloudService = isNeedShowToast;
        if (curConnectState == 1) {
            syncSpeedVsPlay();
        } else {
            curCloudServiceState = 2;
            CloudStateSend(2);
        }
        if (!TextUtils.isEmpty(resolutionID)) {
            currenteResolutionID = resolutionID;
            CountlyUtil.mResolutionID = resolutionID;
            setResolutionList(mHmcpManager.getResolutionDatas(), currenteResolutionID, false);
        }
    }


    @Override
    public void onReceiveMetaInfos(int code, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfo,
            Map<String, List<ResolutionInfo>> resolutionMap, List<IntroImageInfo> introImages) {
        LogUtils.i("HmcpVideoView", "--------------onReceiveMetaInfos--------" + mAppName);
        // Any other code leaves the meta infos unset and starts nothing.
        if (code != -16711936) {
            return;
        }
        this.mMetaInfos = metaInfos;
        this.mTipsInfo = tipsInfo;
        // Only the RTMP resolution list is kept.
        mResolutionList = resolutionMap.get("RTMP");
        if (introImages != null && introImages.size() > 0) {
            mIntroImageInfo = introImages.get(0);
        }
        // Speed test first, then the mapping load that may switch to mode 4.
        speedTest();
        UiMessageSend(StatusCallbackUtil.getCallbackData(33, ""));
        String keyMapContent = getMetaInfoByKey("key_map_content_tv");
        LogUtils.i("HmcpVideoView", "--------------onReceiveMetaInfos--------" + keyMapContent);
        initButtonMappings(keyMapContent);
    }


    @Override
    public void onResponse(int type, final String msg) {
        // 2 resets the reconnect count, -1 retries access, 1 shows loading once the game has
        // started, 0 refreshes, 201 reports a failed switch, 102 checks the minimum bit rate.
        switch (type) {
            case 2:
                LogUtils.e("HmcpVideoView", "--------------connect2Access---------heartBeatSuccess--");
                mWsReconnectCount = 0;
                break;
            case -1:
                // Access loss retries after 2 s while the network is up and the app is in front,
                // up to 5 times since the last heartbeat and only in states up to PLAYING; then
                // control sessions get a control failure and others a retry prompt.
                if (isNetworkOk && !isBackgrond) {//如果网络断开连接的情况下，不重连
                    if (mWsReconnectCount < 5) {
                        LogUtils.e("HmcpVideoView", "--------------connect2Access---------refresh after 1s--"
                                + mPlayerState + " mWsReconnectCount = " + mWsReconnectCount);
                        if (mPlayerState <= STATE_PLAYING) {
                            reconnectAccess("access disconnect " + msg);
                        }
                    } else {
                        String cloudId = "100099001";
                        if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
                            cloudId = "100099001-" + mRequestManager.getCloudId();
                        }
                        if (isGetContron) {
                            getContronResult(false, cloudId);
                        } else {
                            showRetryPrompt("prompt_hmcp_error", cloudId,
                                    getResources().getString(R.string.privilin_hmcp_net_timeout));
                        }
                        CountlyUtil.recordEvent("12050");
                    }
                }
                break;
            case 1:
                if (isGameStart) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                }
                break;
            case 0:
                LogUtils.e("HmcpVideoView", "--------------connect2Access---------refreshStoken--");
                refreshStoken(0, "connect2Access Success type OPTYPE_REFRESH");
                break;
            case 201:
                sendSceneCredError();
                break;
            case 102:
                if (msg.equals(Constants.MINIMUM_BITRATE)) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(26, getMetaInfoByKey("toast_speed_lower_bitrate")));
                    sendSceneStopMessage(0L, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;
            default:
                break;

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("HmcpVideoView", "onKeyDown -----------: " + keyCode + ", " + event.getKeyCode()
                + "\n event: " + event.getKeyCharacterMap()
                + "\n characters: " + event.getCharacters()
                + "\n unicode: " + event.getUnicodeChar()
                + "\n source: " + event.getSource()
                + "\n string: " + event.toString()
                + "\n scan: " + event.getScanCode()
                + "\n number: " + event.getNumber());

        // Mode 4 sends gamepad buttons to the mapping and leaves other keys unsent; other modes
        // send every non-intercepted key. False is returned in every path, so keys also reach
        // default handling.
        if (mCurrentInputMode == 4) {
            if (KeyEvent.isGamepadButton(keyCode)) {
                if (!gamepadEventDetected) {
                    boolean sendResult = sendMessageToInstance("startGamePad:");
                    gamepadEventDetected = sendResult;
                }
                LogUtils.e("HmcpVideoView", "onKeyDown -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
                mappingProcessKey(event, 1);
                return false;
            }
        } else {
            // Holding DEL here suppresses the editor's backspace until the key comes up.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                isDelListen = false;
            }
            if (interceptKey(keyCode)) {
                return false;
            }
            int androidKeyCode = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
            if (androidKeyCode != 0) {
                sendKeyboardEvent("keyDown", androidKeyCode);
            } else {
                String content = KeyEvent.keyCodeToString(event.getKeyCode());
                sendKeyboardEvent("1", content);
            }
        }
        return false;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils.d("HmcpVideoView", "onKeyUp -----------: " + keyCode);
        // Mirror of onKeyDown with release actions.
        if (mCurrentInputMode == 4) {
            if (KeyEvent.isGamepadButton(keyCode)) {
                if (!gamepadEventDetected) {
                    boolean sendResult = sendMessageToInstance("startGamePad:");
                    if (sendResult) {
                        gamepadEventDetected = true;
                    }
                }
                LogUtils.e("HmcpVideoView", "onKeyup -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
                mappingProcessKey(event, 2);
                return false;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                isDelListen = true;
            }
            if (interceptKey(keyCode)) {
                return false;
            }
            int androidKeyCode = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
            if (androidKeyCode != 0) {
                sendKeyboardEvent("keyUp", androidKeyCode);
            } else {
                String content = KeyEvent.keyCodeToString(event.getKeyCode());
                sendKeyboardEvent("0", content);
            }
        }
        return false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Portrait only: width becomes height * streamHeight / streamWidth, capped at the measured
        // width, e.g. 1920 * 720 / 1280 = 1080 for a 1280x720 stream; without a stream size the
        // view's own height over width is used.
        if (mOrientation == ScreenOrientation.PORTRAIT && !TextUtils.isEmpty(screenResolution)) {
            LogUtils.i("HmcpVideoView", "setMeasuredDimension : " + screenResolution);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            if (streamWidth != 0 && streamHeight != 0) {
                setMeasuredDimension(Math.min(height * streamHeight / streamWidth, width), height);
            } else {
                setMeasuredDimension(Math.min(height * height / width, width), height);
            }
        }
    }


    @Override
    public void onClick(View v) {
        LogUtils.i("HmcpVideoView", "onClick");
        int clickId = v.getId();
        // The retry button posts CLICK_BUTTON_REPLAY to run reconnection on the main thread.
        if (clickId == R.id.btnRetry) {
            mHmcpHandler.sendEmptyMessage(4);
        }
    }


    @Override
    public void onRestart(int playTime) {
        recordLifeCycleEvent("onRestart");
        // Without closeStream nothing beyond the record; otherwise the play time is updated and a
        // session not past PLAYING replays.
        if (!closeStream) {
            return;
        }
        LogUtils.i("HmcpVideoView", "===onRestart ====" + mPlayerState);

        curConnectState = 0;
        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }
        if (mPlayerState <= STATE_PLAYING) {
            rePlay();
        }
    }


    @Override
    public void onResume() {
        recordLifeCycleEvent("onResume");
        // Without closeStream nothing happens; otherwise sound, wake lock and recording resume.
        if (!closeStream) {
            return;
        }
        LogUtils.i("HmcpVideoView", "===onResume====");
        turnOnSound();

        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        RecordHelper.getsInstance().resume(getContext());
    }


    @Override
    public void onStart() {
        recordLifeCycleEvent("onStart");
        // Clearing the background flag re-enables reconnects and refreshes.
        isBackgrond = false;
        CountlyUtil.recordEvent("12040");
    }


    @Override
    public void onStop() {
        recordLifeCycleEvent("onStop");
        // Set before the closeStream check, so background guards apply even when the stream stays
        // open. With closeStream the session is released with connect state 5, which blocks
        // refreshes until onRestart.
        isBackgrond = true;
        CountlyUtil.recordEvent("12041");
        if (!closeStream) {
            return;
        }
        LogUtils.i("HmcpVideoView", "===onStop====");
        curConnectState = 5;
        release(true);
        cleanTimer();
        RecordHelper.getsInstance().pause();

        CountDownUtil.cancel("cidCacheTimer", getContext());
    }


    @Override
    public void onSwitchResolution(String resId) {
        recordLifeCycleEvent("onSwitchResolution_resId");
        //仅在播放状态下切换分辨率
        if (curCloudServiceState != 3 && curConnectState != 3) {
            sendSceneCredError();
            LogUtils.i("HmcpVideoView", "onSwitchResolution ConnectState not playing");
            return;
        }
        if (mPlayerState != STATE_PLAYING) {
            sendSceneCredError();
            LogUtils.i("HmcpVideoView", "onSwitchResolution playState not playing");
            return;
        }
        // Only records the chosen id and notifies the UI; the server switch goes through the other
        // onSwitchResolution overload.
        switchResolutionId(resId, true);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No touches are sent before playback starts, and the event is then unhandled.
        if (!isPlaying()) {
            return false;
        }
        FPoint fPoint = null;
        int touchAction = MotionEventCompat.getActionMasked(ev);
        // 1 = down, 2 = up, 3 = move
        int sentAction = 0;
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d("HmcpVideoView", "ACTION_DOWN");
                // A down stores the point for its pointer so the up can compare with it.
                fPoint = calculatePoint(ev);
                int pointerID = ev.getPointerId(ev.getActionIndex());
                mHistoryPoints.put(pointerID, fPoint);
                sentAction = 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d("HmcpVideoView", "ACTION_CANCEL "
                        + MotionEventCompat.getActionIndex(ev));
                // every finger still down is released at its own position
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    fPoint = calculatePoint(ev, i);
                    mHistoryPoints.remove(ev.getPointerId(i));
                    sendMotionEvent(2, fPoint);
                }
                sentAction = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("HmcpVideoView", "ACTION_MOVE");
                try {
                    // Every pointer is sent on each move, and its stored point updated.
                    for (int i = 0; i < ev.getPointerCount(); i++) {
                        int pointerId = ev.getPointerId(i);
                        fPoint = calculatePoint(ev, i);
                        sendMotionEvent(3, fPoint);
                        mHistoryPoints.put(pointerId, fPoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sentAction = 3;
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d("HmcpVideoView", "ACTION_UP");
                // calculateUpPointer may send a move first; the up itself goes out below.
                fPoint = calculateUpPointer(ev);
                sentAction = 2;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.d("HmcpVideoView", "ACTION_POINTER_DOWN");
                fPoint = calculatePoint(ev);
                int pointerID1 = ev.getPointerId(ev.getActionIndex());
                mHistoryPoints.put(pointerID1, fPoint);
                sentAction = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.d("HmcpVideoView", "ACTION_POINTER_UP");
                fPoint = calculateUpPointer(ev);
                // Falling into default changes nothing; the up is sent below.
                sentAction = 2;
            default:
                break;
        }
        // MOVE and CANCEL already sent one event per pointer inside their loops, so the single
        // send here is skipped for them.
        // Actions not handled above (hover, outside) have no point and send nothing.
        if (fPoint != null && touchAction != MotionEvent.ACTION_MOVE && touchAction != MotionEvent.ACTION_CANCEL) {
            sendMotionEvent(sentAction, fPoint);
        }
        // Any touch is consumed while playing.
        return true;
    }


    @Override
    public void pauseGame() {
        // Like onPause with closeStream, then connect state 5 and a full release, which blocks
        // refreshes until restartGame or onRestart.
        recordLifeCycleEvent("pauseGame");
        UiMessageSend(StatusCallbackUtil.getCallbackData(35, ""));
        turnOffSound();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        curConnectState = 5;
        release(true);
    }



    /**
     * @param orientation screen orientation
     * @param videoUrl    video url
     * @param audioUrl    audio url
     * @param inputURL    inputURL
     */
    @Override
    public void playForTesting(ScreenOrientation orientation, String videoUrl, String audioUrl, String inputURL) {
        // Skips the request flow: builds managers, takes the given URLs and orientation, and
        // starts play at once.
        LogUtils.i("HmcpVideoView", "===playForTesting====");
        initManager();
        UiMessageSend(StatusCallbackUtil.getCallbackData(34, ""));
        mVideoUrl = videoUrl;
        mAudioUrl = audioUrl;
        mVInputUrl = inputURL;
        setOrientationInit(orientation);
        Constants.PLAY_PREPARE = false;
        start2Play();
    }



    @Override
    public void playPreparation(int apkType, PlayStreamPayloadData mPlayStreamPayload) {

        // A null payload only marks the URL fetch as failed.
        if (null == mPlayStreamPayload) {
            cloudPlayInfo.isGetStreamUrlSuccess = false;
            return;
        }

        cloudPlayInfo.isGetStreamUrlSuccess = true;
        currentApkType = apkType;
        mVideoUrl = mPlayStreamPayload.videoUrl;
        mAudioUrl = mPlayStreamPayload.audioUrl;
        mVInputUrl = mPlayStreamPayload.inputUrl;
        screenUrl = mPlayStreamPayload.screenUrl;


        LogUtils.d("HmcpVideoView", "==playPreparation->mVideoUrl=" + mVideoUrl);
        LogUtils.d("HmcpVideoView", "==playPreparation->mAudioUrl=" + mAudioUrl);
        LogUtils.d("HmcpVideoView", "==playPreparation->mVInputUrl=" + mVInputUrl);
        LogUtils.d("HmcpVideoView", "==playPreparation->screenUrl=" + screenUrl);
        // Parses "WxH", e.g. "1280x720" gives width 1280 and height 720; other shapes leave the
        // old size.
        screenResolution = mPlayStreamPayload.resolutionInfo == null ? "" : mPlayStreamPayload.resolutionInfo.resolution;
        if (!TextUtils.isEmpty(screenResolution)) {
            String[] scArray = screenResolution.split("x");
            if (scArray.length == 2) {
                streamHeight = Integer.parseInt(scArray[1]);
                streamWidth = Integer.parseInt(scArray[0]);

            }

        }
        encryption = mPlayStreamPayload.encryption;
        CountlyUtil.recordEvent("12044", "videoUrl = " + URLEncoder.encode(mVideoUrl) + "; apkType = " + apkType + "; " + currentStatusInfo());
        // Connect state 5 is kept so a paused session is not started by syncSpeedVsPlay.
        if(curConnectState != 5) {
            curConnectState = 1;
        }

        LogUtils.e("HmcpVideoView", "playPreparation() curCloudServiceState : " + curCloudServiceState + " apkType : " + apkType);
        // If the service was already granted (state 2), playback starts now; otherwise
        // onGetCloudServiceSuccess starts it.
        if (curCloudServiceState == 2) {
            CloudStateSend(3);
            curCloudServiceState = 3;
            syncSpeedVsPlay();
        }
        // Type 2 reads living support; type 1 mutes sound and covers video until the stream
        // operation turns them on; any other type cancels the timeout.
        if (apkType == 2) {//直播
            setSupportLiving(mPlayStreamPayload.supportLiving);
        } else if (apkType == 1) {
            //游戏关闭声音
            turnOffSound();
            turnOffVideo();
        } else {
            cleanTimer();
        }
    }


    protected void processJoystickInput(MotionEvent event, int historyPos) {
        // Processes one sample of a joystick event: mode 4 maps sticks and hat to screen touches,
        // mode 1 forwards raw axes when they change.
        InputDevice mInputDevice = event.getDevice();
        if (mInputDevice == null) {
            return;
        }

        // Motion parameters for each axis.
        float axisX = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_X, historyPos);
        float axisY = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Y, historyPos);

        float axisZ = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Z, historyPos);
        float axisRz = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RZ, historyPos);

        float hatX = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_X, historyPos);
        float hatY = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_Y, historyPos);

        if (mCurrentInputMode == 4) {
            String logInfo = String.format("mode map:%.4f:%.4f:%.4f:%.4f", axisX, axisY, hatX, hatY);
            LogUtils.d("HmcpVideoView", "processJoystickInput: " + logInfo);

            if (mTrackBallL != null) {

                // Centring holds the up back: a move to the centre is sent and TrackBallTask
                // releases later if the stick stays centred.
                if (axisX == 0 && axisY == 0) {
                    if (mAxisStatus == 1) {
                        mAxisStatus = 2;
                        sendMotionEvent(3, mTrackBallL);
                        cancelTimer(mTrackBallTask);
                        mTrackBallTask = new TrackBallTask(Constants.TRACK_BALL_TASK_TIMER, Constants.TRACK_BALL_TASK_TIMER);
                        mTrackBallTask.start();
                    }
                } else {
                    if (mAxisStatus != 1) {
                        LogUtils.d("ButtonMapp", "mAxisStatus == ACTION_DOWN_TYPE: " + logInfo);
                        // First deflection: the mapped finger goes down, unless a release is
                        // still pending (2), in which case it is still down.
                        if (mAxisStatus != 2) {
                            sendMotionEvent(1, mTrackBallL);
                            cacheModeMapEvent(1, 0, 0, mTrackBallL);
                        }
                        mAxisStatus = 1;
                        // Out-of-range pairs are replaced by getPCdistence's values before the
                        // offset.
                        if (!TrackBallUtil.distencePC(axisX, axisY)) {
                            String xy[] = TrackBallUtil.getPCdistence(axisX, axisY);
                            axisX = Float.parseFloat(xy[0]);
                            axisY = Float.parseFloat(xy[1]);
                        }
                        // Example in landscape: centre (0.2, 0.7), rx 0.1, ry 0.18 and axes (1, 0)
                        // give (0.3, 0.7); portrait uses axisY for x and -axisX for y.
                        if (mOrientation == ScreenOrientation.PORTRAIT) {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * axisY, mTrackBallL.y - mTrackBallL.ry * axisX));
                        } else {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * axisX, mTrackBallL.y + mTrackBallL.ry * axisY));
                        }
                    } else {
                        // While held, the offset is rx/ry times the axis value, rotated in portrait
                        // as on first deflection. Out-of-range readings use the getPCdistence pair,
                        // but the stored axis values are left unchanged.
                        float tmpx = axisX;
                        float tmpy = axisY;
                        if (!TrackBallUtil.distencePC(axisX, axisY)) {
                            String xy[] = TrackBallUtil.getPCdistence(axisX, axisY);
                            tmpx = Float.parseFloat(xy[0]);
                            tmpy = Float.parseFloat(xy[1]);
                        }
                        if (mOrientation == ScreenOrientation.PORTRAIT) {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * tmpy, mTrackBallL.y - mTrackBallL.ry * tmpx));
                        } else {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * tmpx, mTrackBallL.y + mTrackBallL.ry * tmpy));
                        }
                    }

                }
            }

            if (mTrackBallR != null) {
                // Right stick centred: drag mode stops its thread, offset mode moves to centre and
                // releases at once.
                if (axisZ == 0 && axisRz == 0) {
                    if (mAxisStatusR == 1) {
                        mAxisStatusR = 2;
                        if (mTrackBallRMove) {
                            sendTrackBallRMove(false, axisZ, axisRz);
                        } else {
                            sendMotionEvent(3, mTrackBallR);
                            sendMotionEvent(2, mTrackBallR);
                            cacheModeMapEvent(2, 0, 0, mTrackBallR);
                        }
                    }
                } else {
                    // First deflection presses; drag mode also starts the move thread.
                    if (mAxisStatusR != 1) {
                        mAxisStatusR = 1;
                        if (!mTrackBallRMove) {
                            sendMotionEvent(1, mTrackBallR);
                            cacheModeMapEvent(1, 0, 0, mTrackBallR);
                        } else {
                            sendMotionEvent(1, mTrackBallR);
                            sendTrackBallRMove(true, axisZ, axisRz);
                            cacheModeMapEvent(1, 0, 0, mTrackBallR);
                        }
                    } else {
                        //init mTrackBallR rx ry
                        if (mTrackBallR.rx == 0) {//init
                            LogUtils.d("HmcpVideoView", "init mTrackBallR.rx");
                            mTrackBallR.rx = 0.18f;
                        }

                        if (mTrackBallR.ry == 0) {//init
                            LogUtils.d("HmcpVideoView", "init mTrackBallR.ry");
                            mTrackBallR.ry = 0.18f;
                        }

                        if (mTrackBallRMove) {
                            sendTrackBallRMove(true, axisZ, axisRz);
                        } else if (mOrientation == ScreenOrientation.PORTRAIT) {
                            // rotated in portrait as the left stick and the move thread
                            sendMotionEvent(3, new FPoint(mTrackBallR.x + mTrackBallR.rx * axisRz, mTrackBallR.y - mTrackBallR.ry * axisZ));
                        } else {
                            sendMotionEvent(3, new FPoint(mTrackBallR.x + mTrackBallR.rx * axisZ, mTrackBallR.y + mTrackBallR.ry * axisRz));
                        }

                    }
                }
            }


            // With no right stick mapping, the right stick drags the first held mapped button: its
            // point moves from its origin by axisZ * 0.06 and axisRz * 0.11, e.g. origin (0.8,
            // 0.6) and axisZ 0.5 give x 0.83.
            if (mTrackBallRZ != null && mTrackBallRZ.keyCode != 0) {
                //右摇杆偏离中心时移动右扳机映射点
                if (axisRz != 0 || axisZ != 0) {

                    if (!TrackBallUtil.distencePC(axisZ, axisRz)) {
                        String xy[] = TrackBallUtil.getPCdistence(axisZ, axisRz);
                        axisZ = Float.parseFloat(xy[0]);
                        axisRz = Float.parseFloat(xy[1]);
                    }
                    mTrackBallRZ.x = mTrackBallRZ.oX + axisZ * 0.06f;
                    mTrackBallRZ.y = mTrackBallRZ.oY + axisRz * 0.11f;
                    sendMotionEvent(3, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                }
            }

            // The hat is handled after both sticks on every sample.
            mappingProcessDpad(hatX, hatY);
        } else if (mCurrentInputMode == 1 && mWebSocketManager != null) {
            // Mode 1 sends one MOVE_EVENT with all four axes when any changed.
            boolean isAxisChanged = false;
            boolean isAxisChanged2 = false;

            if (mLastX != axisX) {
                mLastX = axisX;
                isAxisChanged = true;
            }

            if (mLastY != axisY) {
                mLastY = axisY;
                isAxisChanged = true;
            }

            if (mLastZ != axisZ) {
                mLastZ = axisZ;
                isAxisChanged2 = true;
            }

            if (mLastRZ != axisRz) {
                mLastRZ = axisRz;
                isAxisChanged2 = true;
            }

            if (isAxisChanged || isAxisChanged2) {
                String gamePadEvent = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisX, axisY, axisZ, axisRz);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, gamePadEvent);

                // downEventMap keeps a message that zeroes the moved stick while keeping the
                // other's values, or drops the entry when the stick is centred.
                if (isAxisChanged) {
                    if (axisX == 0 && axisY == 0) {
                        downEventMap.remove("gamePadTrackBallL");
                    } else {
                        gamePadEvent = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0.0f, 0.0f, axisZ, axisRz);
                        String keyForMap = "gamePadTrackBallL";
                        downEventMap.put(keyForMap, gamePadEvent);
                    }
                }

                if (isAxisChanged2) {
                    if (axisZ == 0 && axisRz == 0) {
                        downEventMap.remove("gamePadTrackBallR");
                    } else {
                        gamePadEvent = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisX, axisY, 0.0f, 0.0f);
                        String keyForMap = "gamePadTrackBallR";
                        downEventMap.put(keyForMap, gamePadEvent);
                    }
                }
            }

            boolean isHatChanged = false;

            if (mLastHatX != hatX) {
                mLastHatX = hatX;
                isHatChanged = true;
            }

            if (mLastHatY != hatY) {
                mLastHatY = hatY;
                isHatChanged = true;
            }

            // Hat changes send both axes; downEventMap marks the hat as held while off-centre.
            if (isHatChanged) {
                String gamePadEvent = String.format(Locale.US, "gamePad:ABS_HAT0X:%.4f", hatX);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, gamePadEvent);
                gamePadEvent = String.format(Locale.US, "gamePad:ABS_HAT0Y:%.4f", hatY);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, gamePadEvent);
                if (hatY == 0 && hatX == 0) {
                    downEventMap.remove("gamePadABS");
                } else {
                    downEventMap.put("gamePadABS", "");
                }
            }

        }

    }


    /**
     * 键盘进入游戏时touch事件
     */
    public boolean processKey(KeyEvent event, int actionType) {
        // Version 1: repeats and a missing mapping are ignored; the fn button only sets mFnDown
        // and is not sent.
        if (event.getRepeatCount() != 0 || mCurrentButtonMappings == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (mCurrentButtonMappings != null && mCurrentButtonMappings.buttonFn == keyCode) {
            if (actionType == 1) {
                mFnDown = true;
            }else {
                mFnDown= false;
            }
            return true;
        }
        PointCoord coord = getMapPointCoord(keyCode);
        if(coord== null) {
            return false;
        }
        boolean isSendXY = false;
        // With no right stick mapping, the first pressed button becomes the anchor the right stick
        // drags; its release goes at the dragged position.
        if (coord != null && mTrackBallR == null) {
            if (actionType == 1) {
                if (mTrackBallRZ.keyCode == 0) {
                    mTrackBallRZ.oX = coord.x;
                    mTrackBallRZ.oY = coord.y;
                    mTrackBallRZ.x = coord.x;
                    mTrackBallRZ.y = coord.y;
                    mTrackBallRZ.keyCode = keyCode;
                }
            } else if (actionType == 2) {
                if (mTrackBallRZ.keyCode == keyCode) {
                    mTrackBallRZ.keyCode = 0;
                    sendMotionEvent(actionType, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                    cacheModeMapEvent(actionType, mTrackBallRZ.x, mTrackBallRZ.y, null);
                    return true;
                }
            }
        }

        // Other buttons press or release their mapped point and are tracked for release.
        isSendXY = sendMotionEvent(actionType, coord);
        if (isSendXY) {
            cacheModeMapEvent(actionType, coord.x, coord.y, null);
        }
        return isSendXY;
    }


    /**
     * 游戏开始后的touch事件
     */
    public boolean processKey2(KeyEvent event, int actionType) {
        // Version 2: repeats and an empty map are ignored, and keys absent from the map do
        // nothing.
        if (event.getRepeatCount() != 0 || MappingEventMapIsEmpty()) {
            return false;
        }

        int keyCode = event.getKeyCode();
        PointCoord coord = mappingEventMap.get(keyCode);
        if(coord== null) {
            return false;
        }
        // An fn key joins fnList on press. On release it leaves the list and has its combinations
        // released only when it is the first held fn, and mFnDown drops once the list is empty.
        if (coord.isFn) {
            if (actionType == 1) {
                mFnDown = true;
                fnList.add(keyCode);
            } else {
                if (fnList.size() > 0 && fnList.get(0) == keyCode) {
                    fnList.remove(0);
                    cleanFnModeMapEvent(keyCode, true);
                }
                if(fnList.isEmpty()) {
                    mFnDown = false;
                }
            }
            return false;
        }
        // Releases send nothing directly: held points are released through cleanFnModeMapEvent,
        // unless a sequence is running.
        if (actionType != 1) {
            if(!morePointIsRun) {
                cleanFnModeMapEvent(keyCode, false);
            }
            return false;
        }
        if (mFnDown) {
            boolean sendSuc = false;
            // Held fns are tried from the last pressed; e.g. fn 100 with key 96 looks up 100096.
            // Every stored combination fires, and the plain key fires only if no single-point
            // combination did.
            for (int i = fnList.size(); i > 0; i--) {
                int lastFn = fnList.get(i - 1);
                int cur = lastFn * 1000 + keyCode;
                if (mappingEventMap.containsKey(cur)) {
                    coord = mappingEventMap.get(cur);
                    if (coord != null && coord.pointList != null && coord.pointList.size() > 0 && !morePointIsRun) {
                        sendMorePointEvent(coord, actionType);
                    } else if(!morePointIsRun){
                        sendMappingEvent(coord, actionType, cur);
                        sendSuc = true;
                    }
                }
            }
            if (!sendSuc && !morePointIsRun) {
                sendMappingEvent(coord, actionType, keyCode);
            }
        } else {
            // 如果是点序列，则不使用通用的判断了
            if (coord != null && coord.pointList != null && coord.pointList.size() > 0 && !morePointIsRun) {
                // A point list starts a sequence; anything else is a single press with the
                // coordinate's own key code.
                sendMorePointEvent(coord, actionType);
            } else if(!morePointIsRun){
                sendMappingEvent(coord, actionType, coord.keyCode);
            }
        }

        return false;
    }


    @Override
    protected void rePlay() {
        LogUtils.e("HmcpVideoView","===rePlay ====");
        // A pending service request blocks a second replay.
        if (mRequestManager!=null&&mRequestManager.isGetCloudServiceRequestV2Requesting()){
            LogUtils.d("HmcpVideoView","replay cancel because last 211 not response");
            return;
        }
        // No network: the UI gets status 29 with the error and nothing is retried here.
        if (getCurrentNetType()<0){
            //error callback
            object= new JSONObject();

            try {
                object.put("errorCode","100099011");
                object.put("errorMessage", this.getResources().getString(R.string.privilin_hmcp_net_error));
            }catch (JSONException e){
                e.printStackTrace();
            }
            UiMessageSend(StatusCallbackUtil.getCallbackData(29,object.toString()));
            return;
        }
        // No session name means nothing to replay.
        if (TextUtils.isEmpty(mAppName)){
            LogUtils.e("HmcpVideoView","===rePlay mAppName==null ==");
            return;
        }
        if (mWebSocketManager != null){
            boolean accessIsConnect=mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS);
            boolean insIsConnectAccess=mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE);
            boolean insIsConnectWS=mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER);
            LogUtils.e("HmcpVideoView","===rePlay mWebSocketManager===="+accessIsConnect+":"+insIsConnectAccess+":"+insIsConnectWS);
            // State returns to default and both instance sockets drop before a new service is
            // asked for.
            resetState();
            mPlayerState = STATE_DEFAULT;
            isNeedShowSwitchSuccess = false;
            //断开之前的websocket
            disconnectSocketIo(true,true);
            if (mRequestManager != null) {
                // Control sessions re-request the service and reconnect access if needed; others
                // use the v2 re-request.
                if (isGetContron){
                    mRequestManager.getCloudService(0,1);
                    if (!mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)){
                        mRequestManager.connect2Access(1);
                    }
                }else
                    mRequestManager.getReCloudServiceRequestV2();
            }
        }
    }


    protected void reconnectAccess(String reason) {
        // Retries access after 2 s; a newer call replaces a pending one.
        LogUtils.e("HmcpVideoView","===reconnectAccess ====");
        startTimer(2000,2000,1,reason);
    }


    @Override
    public void reconnection(){
        // Living support goes back to unknown before replaying.
        recordLifeCycleEvent("reconnection");
        LogUtils.e("HmcpVideoView","===reconnection ===="+curConnectState);
        setSupportLiving(-1);
        rePlay();

    }


    protected void refreshStoken(int refreshTime,String reason) {
        LogUtils.i("HmcpVideoView","===start refresh stoken====");
        // Background, a stopped request manager, game over or connect state 5 end the refresh;
        // otherwise a started player is stopped first.
        if (isBackgrond){
            return;
        }
        if (mRequestManager!=null&&mRequestManager.isStopPlay){
            return;
        }
        if (isGameStart){
            stopPlay();
        }
        // Game over or a paused session also cancels the stream timeout.
        if (mPlayerState==STATE_GAME_OVER||curConnectState==5){
            LogUtils.e("HmcpVideoView","===game over no refresh ====");
            cleanTimer();
            return;
        }
        // After 5 attempts since the last first frame the session is released with status 23 and
        // the collected reasons.
        if (mRefreshStokenCount>=5){
            String errorCode="100099010";

            if (mRequestManager!=null&&!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                errorCode = "100099010" +"-"+ mRequestManager.getCloudId();
            }
            object= new JSONObject();
            try {
                object.put("errorCode",errorCode);
                object.put("status", 23);
                object.put("errorMessage", this.getResources().getString(R.string.privilin_hmcp_net_timeout));
                object.put("rootCause",mResfreshStokenReasons);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            release(object.toString());
            UiMessageSend(StatusCallbackUtil.getCallbackData(23,object.toString()));

            mPlayerState = STATE_SHOW_PROMPT;
            return;
        }
        // Reasons build up as e.g. "(0:MediaPlayer onError)(1:InstanceSocket connect lost)".
        mResfreshStokenReasons+="("+mRefreshStokenCount+":"+reason+")";
        mRefreshStokenCount++;
        setSupportLiving(-1);
        // refreshTime is both delay and interval; 0 makes RefreshStokenTask finish at once and
        // request the service.
        startTimer(refreshTime,refreshTime,0,reason);

    }


    @Override
    public void release() {
        // "null" as cost marks the release as app-initiated for recordStopGameError.
        release("null");
    }


    @Override
    public void reportFinishInfo(int finishCode, String cid, String pkg, String channel, String version, String imei, String deviceId, String appNo) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("finishCode", finishCode);
        object.put("cid", cid);
        object.put("pkgName", pkg);
        object.put("appChannel", channel);
        object.put("appVersion", version);
        object.put("imei", imei);
        object.put("deviceId", deviceId);
        object.put("gameId", appNo);
        CountlyUtil.recordEvent("15000", object.toJSONString());
    }


    @Override
    public int resetInputTimer(boolean isEnable) {
        // Returns 1 when a manager took the message, 0 otherwise; delivery is not confirmed.
        LogUtils.i("HmcpVideoView","====resetInputTimer====="+isEnable);
        int result = 0;
        if (mWebSocketManager != null) {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, "resetInputTimer", isEnable);
            result = 1;
        }
        return result;
    }


    protected void resetState() {
        // Cloud state goes to 0; connect state to 0 unless it is 5.
        LogUtils.i("HmcpVideoView","==resetState===");
        curCloudServiceState=0;
        CloudStateSend(0);
        if (curConnectState != 5){
            curConnectState = 0;
        }
    }


    @Override
    public void restartGame(int playTime){
        // Clears connect state 5, updates play time, replays if not past PLAYING, and restores
        // sound.
        recordLifeCycleEvent("restartGame");
        curConnectState = 0;
        if (mRequestManager!=null){
            mRequestManager.setmPlayTime(playTime);
        }
        if (mPlayerState <= STATE_PLAYING) {
            rePlay();
        }
        turnOnSound();
        if (mWakeLock!=null&&mWakeLock.isHeld()){
             mWakeLock.acquire();
        }
    }


    /**
     * 发送改变了控制渠道消息
     */
    protected void sendInputDevice(int inputDevice, int trigger) {
        // Reports a device change once; the stored device only updates when a listener exists, so
        // without one the next call tries again.
        LogUtils.d("HmcpVideoView", "sendInputDevice: " + inputDevice + " mCurrentInputDevice:" + mCurrentInputDevice + " mListener != null:" + (mListener != null));
        if (mCurrentInputDevice == inputDevice) {
            return;
        }
        if (mListener != null) {
            mListener.onInputDevice(inputDevice, trigger);
            mCurrentInputDevice = inputDevice;
        }
    }


    protected boolean sendKeboardEvent(PointCoord coord, int actionType,int keyCode) {
            // Presses or releases the point and tracks it by key code.
            LogUtils.e("HmcpVideoView", "sendKeboardEvent -----------:cleanFnModeMapEvent 0" + keyCode + " coord: " + coord + " actionType" + actionType+ " mTrackBallR==null："+(mTrackBallR == null));
        boolean  isSendXY = sendMotionEvent(actionType, coord);
        if (isSendXY) {
            cacheModeMapEvent2(actionType, coord.x, coord.y, keyCode);
            LogUtils.d("HmcpVideoView", "cacheModeMapEvent2");
        }
        return isSendXY;
    }


    protected void sendKeyboardEvent(String key,int state) {
        // Sends "keyDown:13" style messages on the input socket; nothing without a manager.
        if (mWebSocketManager != null) {
            String event=key+":"+state;
                LogUtils.d("HmcpVideoView", "sendKeyboardEvent---"+event);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,event);
        }

    }



    protected boolean sendMappingEvent(PointCoord coord, int actionType,int keyCode) {
            // Same anchor handling as processKey, with the coordinate's own key code as anchor id
            // and keyCode for release tracking.
            LogUtils.e("HmcpVideoView", "onKeyDown -----------:cleanFnModeMapEvent 0" + keyCode + " coord: " + coord + " actionType" + actionType+ " mTrackBallR==null："+(mTrackBallR == null));
        boolean isSendXY = false;
        if (coord != null && mTrackBallR == null) {
            if (actionType == 1) {
                if (mTrackBallRZ.keyCode == 0) {
                    mTrackBallRZ.oX = coord.x;
                    mTrackBallRZ.oY = coord.y;
                    mTrackBallRZ.x = coord.x;
                    mTrackBallRZ.y = coord.y;
                    mTrackBallRZ.keyCode = coord.keyCode;
                }
            } else if (actionType == 2) {
                if (mTrackBallRZ.keyCode == coord.keyCode) {
                    mTrackBallRZ.keyCode = 0;
                    sendMotionEvent(actionType, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                    cacheModeMapEvent(actionType, mTrackBallRZ.x, mTrackBallRZ.y,null);
                    cacheModeMapEvent2(actionType, coord.x, coord.y, keyCode);
                    LogUtils.d("HmcpVideoView", "cacheModeMapEvent cacheModeMapEvent2");
                    return true;
                }
            }
        }

        isSendXY = sendMotionEvent(actionType, coord);
        if (isSendXY) {
            cacheModeMapEvent2(actionType, coord.x, coord.y, keyCode);
            LogUtils.d("HmcpVideoView", "cacheModeMapEvent2");
        }
        return isSendXY;
    }


    @Override
    public void sendMessage(String msg, MessageType type, OnSendMessageListener listener) {
        LogUtils.i("HmcpVideoView","====sendMessage=====");
        // Sends through the message manager with the cloud id (empty without a request manager)
        // and user id; without a manager only an error is recorded.
        if (mMessageManager != null) {
            String cloudId = "";
            if (mRequestManager != null) {
                cloudId = mRequestManager.getCloudId();
            }
            mMessageManager.sendMessage(msg, cloudId, mUid, type, listener);
        } else {
            CountlyUtil.recordErrorEvent("sendMessage() mMessageManager == null; " + currentStatusInfo() + Log.getStackTraceString(new Throwable()));
        }
    }


    protected boolean sendMessageToInstance(String msg) {
        // Returns true when a manager took the message, not when the instance received it.
        if ("startGamePad:".equals(msg)) {
            CountlyUtil.recordEvent("13001","1");
        } else {
            CountlyUtil.recordEvent("13001","0");
        }
        if (mWebSocketManager != null) {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, msg);
            return true;
        }
        return false;
    }



    public boolean sendMorePointEvent(final PointCoord coord, final int actionType) {
        // Only a press starts a sequence: every tracked touch is released and both maps are
        // cleared so the sequence begins with nothing held. False is returned in both paths.
        if (actionType == 1) {
            setMorePointIsRun(true);
            Iterator<String> it1 = mapModeEventMap.keySet().iterator();
            String s1;
            while (it1.hasNext()) {
                s1 = it1.next();
                clearMapModeEvent(s1);
            }
            mapModeEventMap.clear();

            Iterator<Integer> it = mapFnModeEventMap.keySet().iterator();
            int keyCode = -1;
            while (it.hasNext()) {
                keyCode = it.next();
                clearMapModeEvent2(keyCode);
            }

            mapFnModeEventMap.clear();

            new MorePointThread(coord).start();
            return false;
        }
        return false;
    }


    protected void sendMotionEvent(int actionType, final FPoint fp) {
        if (mWebSocketManager != null) {
            // Clamps the point in place to 0..1, so the caller's FPoint changes too, and sends it
            // as "mouse:<action>:x,y" with four decimals in US format, e.g.
            // "mouse:1:0.5000,0.2500".
            if (fp.x>1){
                fp.x=1;
            }
            if (fp.x<0){
                fp.x=0;
            }
            if (fp.y>1){
                fp.y=1;
            }
            if (fp.y<0){
                fp.y=0;
            }
            String eventContent=String.format(Locale.US, "mouse:%d:%.4f,%.4f",actionType,fp.x,fp.y);
            LogUtils.d("HmcpVideoView","==sendEventContent = " + eventContent);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,eventContent);
            return;
        }
        CountlyUtil.recordErrorEvent("sendMotionEvent() mWebSocketManager == null; " + currentStatusInfo() + Log.getStackTraceString(new Throwable()));
    }


    @Override
    public void sendSceneStopMessage(long interval, String failReason) {
        // Stop scene with seconds played and a reason string.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(getContext().getString(R.string.privilin_hmcp_scene_interval),interval);
        object.put(getContext().getString(R.string.privilin_hmcp_scene_reason),failReason);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_stop),object.toJSONString());
    }


    protected void sendTrackBallRMove(boolean isMove,float xSpeed,float ySpeed) {
        // Deflection starts a move thread or updates its speed; centring stops it, and the thread
        // sends the final move and up itself.
        if (isMove) {
            if (null == moveThread) {
                moveThread = new TrackBallRMoveThread(mTrackBallR.x, mTrackBallR.y);
                moveThread.setMoveSp(xSpeed,ySpeed);
                moveThread.start();
            } else {
                moveThread.setMoveSp(xSpeed, ySpeed);
            }
        } else {
            if (moveThread != null) {
                moveThread.setIsSend(false);
                moveThread = null;
            }
        }
    }


    @Override
    public void setButtonMapping(ButtonMappings buttonMappings) {
        // Null is ignored. Applies version-1 mapping with the same left stick defaults and right
        // stick speed rule as initButtonMappings.
        if (buttonMappings != null) {
            this.mCurrentButtonMappings = buttonMappings;
            this.mTrackBallL = buttonMappings.trackBallL;
            this.mTrackBallR = buttonMappings.trackBallR;
            this.buttonDirection = buttonMappings.buttonDirection;
            if (mTrackBallL!=null) {
                if (mTrackBallL.rx == 0) {
                    LogUtils.d("HmcpVideoView", "init mTrackBallL.rx");
                    mTrackBallL.rx = 0.1f;
                }
                if (mTrackBallL.ry == 0) {
                    LogUtils.d("HmcpVideoView", "init mTrackBallL.ry");
                    mTrackBallL.ry = 0.18f;
                }
            }
            if (mTrackBallR!=null) {
                if (mTrackBallR.sp == 0) {
                    mTrackBallRMove = false;
                } else {
                    mTrackBallRMove = true;
                    moveSpeed = mTrackBallR.sp;
                }
            }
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
        // Returns false only when the game has not started and a point sequence is running.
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
        // Any player error restarts the service after 2 s through the refresh path; message errors
        // are left to default handling.
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.i("HmcpVideoView", "=====play======onError=====");
                resetState();
                disconnectSocketIo(true, true);
                refreshStoken(2000, "MediaPlayer onError");
                return true;
            }

            @Override
            public boolean onErrorMsg(IMediaPlayer mp, int what, int extra, String msg) {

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
        // Sets both current and original orientation; keyboard hide restores the original.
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
        // A null or empty list keeps the old one; the chosen id picks mSetResolution, and the UI
        // gets whether this was a switch, the id and whether a list was given.
        if (bitRate != null && bitRate.size() > 0) {
            this.mResolutionList = bitRate;
        }
        mSetResolution = getResolution(mResolutionList, null, resolutionChoiceId);

        JSONObject objJudgeCallback = new JSONObject();
        try {
            objJudgeCallback.put("switchResolution", isSwitchResolution);
            objJudgeCallback.put("defaultChoiceId", resolutionChoiceId);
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
        LogUtils.i("HmcpVideoView", "===setUserInfo====" + userInfo);
        // Also publishes the user id to analytics; null throws, so a user must be set before play.
        if (userInfo != null) {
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

        mPlayerState = STATE_SHOW_PROMPT;
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest = true;
        }
        CountlyUtil.recordEvent("12053", "2 ; " + currentStatusInfo());
        cancelRefreshStokenTask();
        resetState();
        stopPlay();
        disconnectWebSocket();
        isNeedShowSwitchSuccess = false;
        isGetCloudServiceSuccess = false;
        cloudPlayInfo.reset();
        cleanTimer();
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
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
        // Starts a d-pad drag only if none runs; the same timer keeps going until cleanDpadTimer.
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

        // Ignored in background; builds missing managers, then requests living for the current
        // cloud id. The result also arrives as operation 51.
        if (isBackgrond) {
            return;
        }

        this.mOnLivingListener = l;
        requestPrepare();
        String cloudID = HmcpManager.getInstance().getCloudId();
        mRequestManager.requestStartLiving(cloudID, gameId, roomId, l);
    }



    /**
     * 开始进行播放
     */

    @Override
    public void startPlay() {
        recordLifeCycleEvent("startPlay");

        // Shows loading, builds managers if needed, re-initialises the manager singleton, and on
        // success replays the stored session.
        UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
        if (mRequestManager == null) {
            initManager();
        }
        mHmcpManager = HmcpManager.getInstance();
        mHmcpManager.init(getContext(), new OnInitCallBackListener() {
            @Override
            public void fail(String message) {
                LogUtils.i("HmcpVideoView", "HmcpManager.init fail " + message);
            }

            @Override
            public void success() {
                // mAppName is cleared first because play returns at once when it is non-empty.
                String appName = mAppName;
                mAppName = "";
                play(mOrientation, mHPlayTime, mPriority, mAppId, appName, mToken, mExtraId, -1);
            }
        });
    }



    /**
     * 开启录屏
     */
    @Override
    public void startRecord() {
        // Resumes a recording request kept by parseRecordMessage, e.g. after the permission is
        // granted.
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
        // Starts native statistics only when the fps, bandwidth and peak values are non-negative;
        // the decode period is not checked.
        if (fps >= 0 && bandWidth >= 0 && bandWidthPeak >= 0) {
            IjkMediaPlayer.native_startStastics(fps, bandWidth, bandWidthPeak, decodeTimeline);
        }
    }


    public void startTimer(long millisInFuture, long countDownInterval, int type, String streamUrl) {

        // Each type cancels its previous timer before starting a new one, so at most one of each
        // kind runs.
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
        // Ignored in background; the result also arrives as operation 53.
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
        // Stops and drops the report manager; a later clock sync creates a new one.
        if (videoViewDelayReportManager != null) {
            videoViewDelayReportManager.stopCollectionReport();
            videoViewDelayReportManager = null;
        }
    }


    /**
     * 关闭统计（网络，解码，fps）
     */
    public void stopStastics() {
        // Zeroes the periods and passes them to native statistics, which also zeroes the divisors
        // in getClockDiffVideoLatencyInfo.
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
        // Only updates the selection locally; the list is kept since null is passed.
        setResolutionList(null, mResolution, isDefaultChoice);
    }


    /**
     * 收到码流后自动调起播放
     */
    public void syncSpeedVsPlay() {
        LogUtils.i("HmcpVideoView", mIsFirstGetCloudService + ":" + mPlayerState + "--------------- = syncSpeedVsPlay = " + mBitRate + "=curConnectState=" + curConnectState);
        // Starts playback only from connect state 1 and not after game over; state 3 then stops a
        // second start.
        if (curConnectState != 1) {
            return;
        } else {
            if (mPlayerState == STATE_GAME_OVER) {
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
        // Flags video off and shows a cover over the screen.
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
            // On success the new cToken, if any, replaces mToken for later requests.
            mRequestManager.updateGameUID(objectMap, new OnUpdataGameUIDListener() {

                @Override
                public void success(boolean success) {
                    if (l != null) {
                        l.success(success);
                    }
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
        // Starts the stream-URL timeout unless in background.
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
        // Resets play info, records, cancels refresh, sends STOP_RECORD, then disconnects sockets,
        // stops the cloud service and timeout, and stops the player; managers remain for a later
        // replay.
        cloudPlayInfo.reset();
        recordLifeCycleEvent("release: " + costTime);
        LogUtils.i("HmcpVideoView", "==release===");
        CountlyUtil.recordEvent("12053", "1 ; " + currentStatusInfo());
        String errorCode = "";
        // Non-JSON input such as "null" leaves the error code empty.
        try {
            JSONObject jsonObject = new JSONObject(costTime);
            errorCode = jsonObject.getString("errorCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        recordStopGameError(errorCode, "null".equals(costTime) ? 1 : 0);
        cancelRefreshStokenTask();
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
        // Recorded bytes are sent as binary on the WS-server socket while it is connected.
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
        // Reads the session from the bundle unless a session is already named. Missing keys
        // default: payStr empty, internetSpeed -1, archived true, isShowTime true.
        recordLifeCycleEvent("play_bundle");

        if (bundle != null) {
            screen = (ScreenOrientation) bundle.getSerializable("orientation");
            LogUtils.i("MiguLoadingView", "mOrientation=" + mOrientation);
        }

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
                mInternetSpeed = bundle.getInt("internetSpeed");
            } else {
                mInternetSpeed = -1;
            }
            if (bundle.containsKey("archived")) {
                mArchived = bundle.getBoolean("archived");
            } else {
                mArchived = true;
            }

            mFPSPeriod = bundle.getInt("fpsPeriod");
            mBandWidthPeriod = bundle.getInt("bandWidthPeriod");
            mBandWidthPeak = bundle.getInt("bandWidthPeak");
            mDecodeTimePeriod = bundle.getInt("decodeTimePeriod");

            mViewResolutionWidth = bundle.getInt("viewResolutionWidth");
            mViewResolutionHeight = bundle.getInt("viewResolutionHeight");

            mNoInputLimitTime = bundle.getInt("noInputLimitTime");

            if (!TextUtils.isEmpty("") && Constants.CONFIG_IS_COMPATIBLE_IPV6) {
                mIsAllowCompatibleIPV6 = bundle.getBoolean("allowCompatibleIpv6", false);
            }
            LogUtils.e("HmcpVideoView", bundle.toString());
            //显示弹窗
            UiMessageSend(StatusCallbackUtil.getCallbackData(1, ""));
            // play(Bundle) only stores the session and starts the titles; play() or startPlay
            // sends the request.
            showVideoDialog();
        }
    }


    @Override
    public int resetInputTimer() {
        LogUtils.i("HmcpVideoView", "====resetInputTimer=====");
        if (mWebSocketManager != null) {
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
        // Binary sends are dropped when the WS-server socket is down.
        if (mWebSocketManager != null) {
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
            // Sends "gamePad:<key>:<action>", e.g. "gamePad:KEYCODE_F1:1"; a press stores the
            // matching ":0" release in downEventMap, any other action removes it.
            String sendtoString = "gamePad" + ":" + key + ":" + action;
            LogUtils.d("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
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
        // With a request manager the flag is pushed and the session replayed; otherwise a fresh
        // start picks the flag up in playRequest.
        mIsAhead = isAhead;
        if (mRequestManager != null) {
            mRequestManager.setIsAhead(isAhead);
            rePlay();
        } else {
            startPlay();
        }
    }


    private void onSwitchResolution(String gsId, int appId) {
        // Flags that a switch success should be shown, then asks the server to switch.
        if (mRequestManager != null) {
            isNeedShowSwitchSuccess = true;
            mRequestManager.switchResolution(gsId, appId);
        } else {
            CountlyUtil.recordErrorEvent("onSwitchResolution() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }


    private void play(ScreenOrientation orientation, int hPlayTime, int priority, int appId, String appName, String token, String extraId, float internetSpeed, String payStr) {
        // Returns at once while a session is named; stop clears mAppName and startPlay clears it
        // before calling here. Archived is always true on this path.
        if (!TextUtils.isEmpty(mAppName)) return;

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
        // Starts a request with the session fields already stored, e.g. by play(Bundle).
        playInternal();
    }


    @Override
    public void onSwitchResolution(int switchModel, ResolutionInfo resolution, int bitRate) {
        recordLifeCycleEvent("onSwitchResolution_level");
        // Switches resolution: resets living support and state, drops both instance sockets, asks
        // the server, and reports a switch scene with source and target peak rates. A manual
        // switch also takes the current bit rate.
        if (resolution != null) {
            setSupportLiving(-1);
            resetState();
            mSetResolution = resolution;
            disconnectSocketIo(true, true);
            onSwitchResolution(resolution.id, bitRate);

            String source = "";
            ResolutionInfo cur = mCurResolution;
            if (cur != null) {
                source = cur.peakBitRate;
            }
            com.alibaba.fastjson.JSONObject ext = new com.alibaba.fastjson.JSONObject();
            ext.put(getContext().getString(R.string.privilin_hmcp_scene_source), source);
            ext.put(getContext().getString(R.string.privilin_hmcp_scene_des), resolution.peakBitRate);
            ext.put(getContext().getString(R.string.privilin_hmcp_scene_method), mSwitchAuto ? 1 : 0);
            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_crst), ext.toJSONString());
            if (!mSwitchAuto) {
                mBitRate = getCurrentBitRate();
            }
            mSwitchAuto = false;
        }
    }


    protected boolean sendMotionEvent(int action, PointCoord mHatCoord) {
        // Null coordinates are ignored and return false; otherwise the point is sent.
        if (mHatCoord != null) {
            sendMotionEvent(action, new FPoint(mHatCoord.x, mHatCoord.y));
            return true;
        }
        return false;
    }


    private FPoint calculatePoint(MotionEvent event) {
        // Uses the pointer that caused the action.
        final int actionIndex = MotionEventCompat.getActionIndex(event);
        return calculatePoint(event, actionIndex);
    }


    public void processKey2(int keyCode, int action) {
        // Builds a KeyEvent with action and keyCode; processKey2 only reads its key code and
        // repeat count.
        final KeyEvent event = new KeyEvent(action, keyCode);
        processKey2(event, action);
    }


    private boolean interceptKey(int keyCode) {
        // Back, home and menu stay on the device.
        boolean result = false;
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
        // Clamps to [0, 0.9999], so a touch on the far edge never reaches exactly 1.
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


    /**
     * Delayed release of the left stick: fires once after TRACK_BALL_TASK_TIMER and sends the up
     * only if the stick is still centred (state 2).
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
            if (mAxisStatus == ACTION_UP_TYPE) {
                sendMotionEvent(ACTION_UP_TYPE, mTrackBallL);
                cacheModeMapEvent(ACTION_UP_TYPE, 0, 0, mTrackBallL);
                mAxisStatus = ACTION_DEFAULT_TYPE;
            }
        }
    }


    /**
     * 浮点坐标
     */
    public static class FPoint {
        /**
         * Normalised stream point, 0..1 on both axes once clamped.
         */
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
            // Exact float comparison, used by calculateUpPointer.
            if (o instanceof FPoint) {
                FPoint p = (FPoint) o;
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
     * Refresh timer: on finish, unless game over or paused (state 5), shows loading and requests
     * the cloud service again.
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
            if (mPlayerState == STATE_GAME_OVER || curConnectState == 5) {
                LogUtils.e(TAG, "===game over no refresh ====");
            } else {
                if (mRequestManager != null) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                    mRequestManager.getCloudService(0, 1);
                }
            }
        }
    }


    /**
     * Drags the right stick point every 80 ms until stopped or a sequence starts; at a screen edge
     * it lifts, returns to the start point and presses again there.
     */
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
         * Clamps to [0, 1].
         */
        private float chooseNo(float o) {
            return Math.max(Math.min(o, 1), 0);
        }

        // 事件码按 sendMotionEvent(int, FPoint) 的约定传入
        @Override
        public void run() {
            super.run();
            // Registers the drag as held so a point sequence can release it.
            mapModeEventMap.put(CACHE_EVENT_TRACKBALL_RIGHT_MOVE, "" + x + y);
            while (isSend && !morePointIsRun) {
                // Each tick moves by moveSpeed times the axis, e.g. 0.04 * 1.0 = 0.04 of the
                // screen per 80 ms.
                x = chooseNo(x + (moveSpeed * z));
                y = chooseNo(y + (moveSpeed * rz));
                // Reaching any edge: move and up at the edge, then down at the start and one step
                // from there.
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
            // A running sequence has already released this drag, so the final release is skipped.
            if (!morePointIsRun) {
                sendMotionEvent(3, new FPoint(x, y));
                sendMotionEvent(2, new FPoint(x, y));
                mapModeEventMap.remove(CACHE_EVENT_TRACKBALL_RIGHT_MOVE);
            }
        }

        public void setIsSend(boolean isSend) {
            this.isSend = isSend;
        }

        public void setMoveSp(float x, float y) {
            // Portrait rotates the stick: y becomes x and -x becomes y.
            if (mOrientation == ScreenOrientation.PORTRAIT) {
                z = y;
                rz = -x;
            } else {
                z = x;
                rz = y;
            }
        }
    }


	/**
	 * Moves a d-pad mapped touch outward in quarter steps every 20 ms for 80 ms.
	 */
	class DpadTimer extends CountDownTimer{
		private int tickCount = 0;
		private int keycode;
		private PointCoord coord;

		public DpadTimer(long millisInFuture, long countDownInterval, int _keycode, PointCoord _coord) {
			super(millisInFuture, countDownInterval);
			// Codes are Android d-pad keys: 19 up, 20 down, 21 left, 22 right; portrait maps down
			// to right, left to down, right to up and up to left.
			if (mOrientation == ScreenOrientation.PORTRAIT) {
				// in portrait the d-pad directions are rotated
				switch (_keycode) {
					case 20:
						keycode = 22;
						break;
					case 21:
						keycode = 20;
						break;
					case 22:
						keycode = 19;
						break;
					case 19:
						keycode = 21;
						break;
				}
			} else {
				keycode = _keycode;
			}
			coord = _coord;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tickCount++;
			// The step count stops at 4, so the offset grows by a quarter of rx or ry per tick up
			// to the full range, e.g. rx 0.1 moves x by 0.025, 0.05, 0.075, then 0.1.
			tickCount = Math.min(tickCount, 4);

			switch (keycode) {
				case 19:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x, coord.y + coord.ry * -0.25f * tickCount));
					break;
				case 20:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x, coord.y + coord.ry * 0.25f * tickCount));
					break;
				case 21:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x + coord.rx * -0.25f * tickCount, coord.y));
					break;
				case 22:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x + coord.rx * 0.25f * tickCount, coord.y));
					break;
				default:
					break;
			}

		}

		@Override
		public void onFinish() {
		}
	}


	/**
	 * On finish, unless game over, resets connect state (keeping 5), counts the attempt and
	 * reconnects access, passing 1 if a service was obtained.
	 */
	class ReconnectAccess extends CountDownTimer{

		public ReconnectAccess(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (mPlayerState == STATE_GAME_OVER) {
				LogUtils.e("HmcpVideoView", "===game over no ReconnectAccess ====");
				return;
			}
			LogUtils.e("HmcpVideoView", "===ReconnectAccess  run====");
			if (curConnectState != 5) {
				curConnectState = 0;
			}
			int isCreateRoomSuccess = isGetCloudServiceSuccess ? 1 : 0;
			++mWsReconnectCount;
			if (null != mRequestManager) {
				mRequestManager.connect2Access(isCreateRoomSuccess);
			}
		}
	}

	

	/**
	 * Stream-URL timeout carrying the URL or reason as rootCause.
	 */
	class TimeOutTask extends CountDownTimer {
		private String rootCause = "";

		public TimeOutTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public TimeOutTask(long millisInFuture, long countDownInterval, String _rootCause) {
			super(millisInFuture, countDownInterval);
			rootCause = _rootCause;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			if (mRequestManager == null) return;
			String errorCodeStr = "100099009";
			// A broken ping-pong picks the other error code; the cloud id is appended when known.
			if (!cloudPlayInfo.isPingPongNormal()) {
				errorCodeStr = "100099099";
			}

			if (!TextUtils.isEmpty(mRequestManager.getCloudId()))
				errorCodeStr = errorCodeStr + "-" + mRequestManager.getCloudId();
			object = new JSONObject();
			try {
				object.put("errorCode", errorCodeStr);
				object.put("status", 23);
				object.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
				object.put("rootCause", rootCause);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UiMessageSend(StatusCallbackUtil.getCallbackData(23, object.toString()));
			
			// The UI hears status 23 first; the release is posted to the main handler as
			// TIMER_RUN.
			if(null != mHmcpHandler){
				Message msg = mHmcpHandler.obtainMessage();
				msg.what = 222;
				msg.obj = object.toString();
				mHmcpHandler.sendMessage(msg);
			}
			LogUtils.e("HmcpVideoView", "imeOutTask extends TimerTask");
		}
	}



	/**
	 * 处理多点触摸
	 */
	class MorePointThread extends Thread {

		/**
		 * Plays a mapped point sequence on its own thread and clears morePointIsRun when done;
		 * runTime is each step's duration in ms, with 50 ms clicks and 18 ms move ticks.
		 */
		private PointCoord coord;
		private PointCoord2 hisPoint;
		private boolean isDown;
		private long clickTime = 50;
		private int moveTime = 18;

		private void pointMove(PointCoord2 curPoint) throws InterruptedException {
			// Linear move over runTime ms in 18 ms ticks: with runTime 100, moves go out at i = 0,
			// 18, 36, 54, 72, 90, then one at the exact target.
			float dx = curPoint.x - hisPoint.x;
			float dy = curPoint.y - hisPoint.y;
			float xa = dx / hisPoint.runTime;
			float ya = dy / hisPoint.runTime;
			int i = 0;
			while (i < hisPoint.runTime) {
				sendMotionEvent(3, new FPoint(hisPoint.x + xa * i, hisPoint.y + ya * i));
				mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
				i += moveTime;
				i = Math.min(i, hisPoint.runTime);
				sleep(moveTime);
			}
			sendMotionEvent(3, new FPoint(curPoint.x, curPoint.y));
			mapModeEventMap.put("morePointMove", curPoint.x + "," + curPoint.y);
		}

		private void processMorePoint(PointCoord2 curPoint) throws InterruptedException {
			// Step type of the previous point: 1 move, 2 click, 3 move then tap at the end, 0 end;
			// a null target ends a move or drag.
			switch (hisPoint.keyType) {
				case 3: //拖动
					if (curPoint == null) {
						reMovePoint();
						break;
					} else {
						if (!isDown) {
							sendMotionEvent(1, new FPoint(hisPoint.x, hisPoint.y));
							mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
							isDown = true;
						}
					}
					pointMove(curPoint);
					sendMotionEvent(2, new FPoint(curPoint.x, curPoint.y));
					mapModeEventMap.remove("morePointMove");

					// After the drag ends, a separate tap follows at the target.
					sleep(clickTime);
					sendMotionEvent(1, new FPoint(curPoint.x, curPoint.y));
					mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
					sleep(clickTime);
					sendMotionEvent(2, new FPoint(curPoint.x, curPoint.y));
					mapModeEventMap.remove("morePointMove");

					isDown = false;
					break;
				case 0:
					reMovePoint();
					break;
				case 1: //移动
					if (curPoint == null) {
						reMovePoint();
						break;
					} else {
						if (!isDown) {
							sendMotionEvent(1, new FPoint(hisPoint.x, hisPoint.y));
							mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
							isDown = true;
						}
					}
					pointMove(curPoint);
					break;
				case 2: //点击
					if (isDown) {
						sendMotionEvent(2, new FPoint(hisPoint.x, hisPoint.y));
						mapModeEventMap.remove("morePointMove");
						sleep(clickTime);
					}
					sendMotionEvent(1, new FPoint(hisPoint.x, hisPoint.y));
					mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
					sleep(clickTime);
					sendMotionEvent(2, new FPoint(hisPoint.x, hisPoint.y));
					mapModeEventMap.remove("morePointMove");
					isDown = false;
					// A click then waits runTime before the next step.
					sleep(hisPoint.runTime);
					break;
			}
		}

		public MorePointThread(PointCoord coord) {
			this.coord = coord;
		}

		private void reMovePoint() {
			// Lifts a held touch and ends the sequence.
			if (isDown) {
				sendMotionEvent(2, new FPoint(hisPoint.x, hisPoint.y));
				mapModeEventMap.remove("morePointMove");
			}
			setMorePointIsRun(false);
		}

		public void run() {
			super.run();
			try {
				// Each point is processed with the next as target; runTime 0 becomes 100 ms, and a
				// final null ends the sequence.
				for (PointCoord2 p2 : coord.pointList) {
					if(p2.runTime == 0){
						p2.runTime = 100;
					}
					if (hisPoint != null) {
						processMorePoint(p2);
					}
					hisPoint = p2;
				}
				processMorePoint(null);
				setMorePointIsRun(false);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
