package com.privilin.hmcp.rtmp.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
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
import com.privilin.hmcp.utils.SpeedGather;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云游戏视频播放器(Rtmp)
 */
public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {
    protected boolean isGetCloudServiceSuccess;
    public String mAppName;
    private FileDownloadUtil mFileDownloadUtil;
    private HmcpHideEditText mHideView;
    protected String screenUrl;

    public final String GAMEPAD_CONNECTED = "startGamePad:";
    public final String GAMEPAD_DISCONNECTED = "stopGamePad:";
    public final String GAMEPAD_STATUS_CONNECTED = "1";
    public final String GAMEPAD_STATUS_DISCONNECTED = "0";
    //定义手柄事件缓存key名称=====begin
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
    //定义手柄事件缓存key名称=====end

    protected PointCoord mTrackBallL = null;   //左边摇杆
    protected PointCoord mTrackBallR = null;   //右边摇杆
    protected PointCoord mTrackBallRZ = new PointCoord();   //右边摇杆Z坐标值
    protected PointCoord buttonDirection = null;//保存手柄/键盘方向键状态

    protected ConcurrentHashMap<String, String> mapModeEventMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap = new ConcurrentHashMap<>();//按键事件
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();//按压事件

    protected ArrayList<Integer> fnList = new ArrayList<>();//缓存fn键

    protected boolean mTrackBallRMove = false;

    protected float moveSpeed = 0.04f;//配置摇杆速度

    protected boolean gamepadEventDetected = false;

    private HashMap<Integer, FPoint> mHistoryPoints;


    protected boolean mFnDown = false;

    // 十字键
    protected int mAxisStatus = 0;
    protected int mAxisStatusR = 0;
    protected PointCoord mHatCoord = null;   //十字

    protected int pointCode = 0;


    protected float mLastX = 0;
    protected float mLastY = 0;
    protected float mLastZ = 0;
    protected float mLastRZ = 0;
    protected float mLastHatX = 0;
    protected float mLastHatY = 0;

    /**
     * websocket
     */
    protected IWebSocket mWebSocketManager;
    /**
     * message manager
     */
    protected IMessage mMessageManager;

    public boolean isNetworkOk = true;
    public int curConnectState = 0;
    protected int curCloudServiceState = 0;

    /**
     * saas 获取 stoken
     */
    protected int mRefreshStokenCount = 0;
    protected int mWsReconnectCount = 0;
    protected String mResfreshStokenReasons = "";

    protected final int REFRESH_STOKEN_MAX_TIMES = 5;//最大连接刷新令牌次数
    protected final int REFRESH_STOKEN_DELAY = 2; //刷新令牌时间间隔
    protected final int SAAS_WS_MAX_TIMES = 5;//最大saas判断flow 超时次数
    protected final int SAAS_WS_DELAY = 2;

    //键盘键盘事件名称=====begin
    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";

    //键盘键盘事件名称=====end

    /**
     * 当前事件设备标志位
     */
    protected int mCurrentInputDevice = 0;    //当前最新事件设备标志

    /**
     * 外部查询网速
     **/
    public float mInternetSpeed = -1;

    /**
     * 排队人数
     **/
    private int waitingUsersNum = 0;

    /**
     * 是否为排队状态
     **/
    private boolean mIsAhead = false;

    /**
     * 服务器正在维护中
     */
    private boolean SASS_SERVER_MAINTENANCE = false;

    private int currentNetType = -1;//当前网络类型

    private float mSpeed = 0;

    protected int SHOW_MOUSE_TIME = 500;
    protected boolean morePointIsRun = false;

    private int streamWidth = 0;
    private int streamHeight = 0;

    protected float mouseX = -1, mouseY = -1;

    private int connectWsServerCount = 1;

    private boolean mIsAllowCompatibleIPV6 = false;
    private boolean isGetContron = false;//是否有控制权

    private ELivingCapabilityStatus mLivingCapabilityStatus = ELivingCapabilityStatus.UNKNOWN;
    private boolean isDelListen = true;
    private boolean isBackgrond = false;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(mAppName)) {
                LogUtils.d("HmcpVideoView", "networkReceiver appName isEmpty -----");
                return;
            }
            // In the background, only the current network type is refreshed. The wifi/mobile
            // switch callbacks and the resolution handling are skipped, so returning to the
            // foreground compares against an up-to-date type.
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

                    // The switch callbacks fire only on a real wifi↔mobile transition. The first
                    // broadcast, with currentNetType still -1, and any other network types notify
                    // nothing.
                    if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");

                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }

                    // Recovery from a previous loss posts message 0. The handler then replays the
                    // stream and sets isNetworkOk back to true.
                    if (!isNetworkOk) {
                        mHmcpHandler.sendEmptyMessage(0);
                    }
                    // A speed test in progress is stopped whenever the network type changes, since
                    // its measurement would mix two links.
                    if (currentNetType != netType && mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest = true;
                    }

                    currentNetType = netType;
                    ConfigUtil.updateNetInfo(getContext());

                } else {
                    LogUtils.e("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                    // Losing the network only marks the flag and notifies listeners. Replay waits
                    // until a network becomes available again.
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

    private Handler mHmcpHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 7 marks the first rendered frame. The view is shown and focused, and if
                // the soft keyboard is up, focus moves to the hidden edit text so typing keeps
                // reaching it.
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
                // Release with a reason happens only after the cloud service was obtained. In that
                // case the player state is then forced to 4. msg.obj must be non-null here.
                case 222:
                    if (isGetCloudServiceSuccess) {
                        release(msg.obj.toString());
                        mPlayerState = 4;
                    }
                    break;
                case 0:
                    // Message 0 is ignored when the player state is above 3 and the network is
                    // already marked ok. Otherwise it replays and marks the network as ok.
                    if (mPlayerState > 3) {
                        if (isNetworkOk) {
                            break;
                        }
                    }
                    rePlay();
                    isNetworkOk = true;
                    break;
                case 8:
                    // msg.obj must be a Float for message 8, otherwise the cast throws.
                    setScreenBrightness((Float) msg.obj);
                    break;
                case 4:
                    reconnection();
                    break;
            }
        }
    };

    private void bringForeground(String appname) {
        LogUtils.i("HmcpVideoView", "====bringForeground=====");
        if (mWebSocketManager != null) {
            // The package name is inserted into the command string as is, inside the quoted udcmd
            // argument.
            String command = "udcmd:\"call=startapp&pkgname=" + appname + "\"";
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, command);
        } else {
            CountlyUtil.recordErrorEvent("bringForeground() mWebSocketManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    private void forwardMessageToApplication(com.privilin.hmcp.beans.Message message) {
        LogUtils.i("HmcpVideoView", "forwardMessageToApplication==ack==> " + message.ack);
        // ack 0 means the message came from the application channel and is handed to the listener.
        // A payload with status 200 also switches the reported input device to touch. Any other
        // ack confirms one of our sends, so it is removed from the resend list.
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

    private long mClockDiffTime=0;
    private  int mClockDiffUse=0;

    private WebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler = new WebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onConnect(boolean isReconnect) {
            connectWsServerCount = 1;
            LogUtils.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
            CountlyUtil.recordEvent("12402");

            sendWsMessageRecord("START_RECORD");
        }

        @Override
        public void onTextMessage(String jsonStr) {
            onInputMessageWsServer(jsonStr);
        }

        @Override
        public void onDisconnect(int code, String reason, boolean isReconnect) {
            // Recording is stopped on every disconnect, even in the background or past the retry
            // limit. onConnect starts it again through sendWsMessageRecord.
            RecordHelper.getsInstance().stop();//重新连接关闭录制
            LogUtils.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
            // While the app is in the background, a lost connection neither counts as a retry nor
            // triggers a refresh.
            if (isBackgrond) {
                return;
            }
            // The post-increment compares the old count, so a refresh is tried at most
            // SAAS_WS_MAX_TIMES - 1 times (counts 1 to 4) before further disconnects are ignored.
            // onConnect resets the count to 1.
            if (connectWsServerCount++ < SAAS_WS_MAX_TIMES) {
                CountlyUtil.recordEvent("12403", StringUtils.replaceSpecialStr(code + reason, " "));
                // With no network, the disconnect is only recorded. Recovery is left to
                // networkReceiver, which posts message 0 once a network is available again.
                if (isNetworkOk) {
                    CountlyUtil.recordEvent("12404");
                } else {
                    CountlyUtil.recordEvent("12305");
                    return;
                }

                if (SASS_SERVER_MAINTENANCE) {
                    return;
                }
                // State 5 skips the reset and the token refresh. Any other state tears down the
                // socket and requests a fresh stoken, with the reason recorded.
                if (mPlayerState != 5) {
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

    Paint paint = new Paint();

    /**
     * This is a touch point in stream-relative fractions. It is used for pointer history and for
     * deciding whether a move is needed before an up.
     */
    public static class FPoint {
        public float x;
        public float y;

        public FPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public FPoint() {
        }

        @Override
        public boolean equals(Object obj) {
            // This is exact float equality. Points only match when both formatted coordinates are
            // identical.
            return obj instanceof FPoint && x == ((FPoint) obj).x && y == ((FPoint) obj).y;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }

    public HmcpRtmpVideoView(Context context) {
        super(context);
        init(context);
    }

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
            // Portrait mode maps touches onto a rotated stream, so the touch y becomes the stream
            // x and the touch x, measured back from the height, becomes the stream y. Each offset
            // term centres the measured view inside its parent before dividing by the opposite
            // dimension.
            xPercent = ((cy - (vy + bottom - point.x) / 2) / point.x * 100) / 100;
            yPercent = ((point.y - (cx - (vx + right - point.y) / 2)) / point.y * 100) / 100;
        } else {
            // In landscape the percent is simply the offset from the view's top-left corner
            // divided by its measured size, e.g. a touch at 960 in a 1920-wide view at x 0 gives
            // 0.5. Multiplying by 100 and then dividing by 100 leaves the value unchanged.
            xPercent = ((cx - vx) / point.x * 100) / 100;
            yPercent = ((cy - vy) / point.y * 100) / 100;
        }

        FPoint mPoint = new FPoint();
        // Both percents are passed through formatValue before sending, so the FPoint.equals check
        // in calculateUpPointer compares the formatted values, not the raw ones.
        mPoint.x = formatValue(xPercent);
        mPoint.y = formatValue(yPercent);
        return mPoint;
    }


    /**
     * 鼠标抬起之后,判断鼠标的移动点与抬起点是否为同一个位置，如果不是则发送鼠标的Move事件，再发送鼠标抬起
     */
    private FPoint calculateUpPointer(MotionEvent event) {
        // The up position is compared with the last move recorded for the same pointer id. If they
        // differ, a move to the up position (type 3) is sent first, so the remote side sees the
        // finger reach the place where it is lifted.
        FPoint mUp = calculatePoint(event);
        Integer pointerId = event.getPointerId(event.getActionIndex());
        if (mHistoryPoints.containsKey(pointerId)) {
            FPoint mMove = mHistoryPoints.get(pointerId);
            if (mMove != null) {
                if (!mUp.equals(mMove)) {
                    sendMotionEvent(3, mUp);
                    LogUtils.d("HmcpVideoView", "lastUpPoint != movePoint send movePoint : " + mUp);
                }
            }
            // The history entry is dropped on every up, so a reused pointer id later starts with
            // no stale position. An id with no history sends no extra move.
            mHistoryPoints.remove(pointerId);
        }
        return mUp;
    }

    private void choiceMaxResolution(float speed, SpeedGather speedGather) {
        mSpeed = speed;
        String aveSpeed = "", arrayTest = "";
        float res = 0, mediaSpeed = 0, upQuantile = 0;
        if (speedGather != null) {
            aveSpeed = speedGather.getListString();
            // The filtered speed comes from the sample deviation of the speed gatherer. Without a
            // gatherer, the raw speed is kept and the deviation, median and quartile all stay 0.
            res = speedGather.myStd(speed);
            mSpeed = speedGather.getSpeed(speed, res);
            mediaSpeed = speedGather.getMedian();
            upQuantile = speedGather.getQuarter();
        }
        // The comma-separated record order is raw speed, filtered speed, deviation, median,
        // quartile, resolution id, an empty field, then the sample list.
        arrayTest = speed + "," + mSpeed + "," + res + "," + mediaSpeed + "," + upQuantile + "," + currenteResolutionID + ",," + aveSpeed;
        LogUtils.e("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + (int) mSpeed);
        CountlyUtil.recordEvent("12031", arrayTest);
    }

    private void connectWsServer() {
        LogUtils.i("HmcpVideoView", "==== start2Play > connectWsServer==== "+screenUrl);
        // An empty screenUrl is only recorded, and no connection is attempted. Otherwise
        // mWebSocketManager must already be set, since it is not null-checked here.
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

}
