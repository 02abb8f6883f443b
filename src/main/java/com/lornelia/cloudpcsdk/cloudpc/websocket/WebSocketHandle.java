/*
 * Handles the cloud-PC websocket channel: binary frames are stripped of a 4-byte length prefix and
 * AES-decrypted, then every message goes through one JSON path that acknowledges server commands
 * and dispatches on the inner "type" field. Each type either stores a payload for later getters,
 * calls DLConfig.Helper.MsgHandle with a fixed code, sends a local broadcast, shows a system
 * notification, or adds an entry to the map returned to the base class. A KeepAliveThread started
 * in the constructor ticks once a second, sends heartbeats and forces reconnects. It shares the
 * counters and flags that preProcessMessage and onClseInBackground reset. Callers enable it with
 * startKeepAlive, pause it with stopKeepAlive and end it for good with destroyKeepAliveThread.
 */
package com.lornelia.cloudpcsdk.cloudpc.websocket;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.ProcessingNotificationActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.WssBean;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.MyLifecycleHandler;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.ComparisonUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.GsonHelper2;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * The Runnable side is a separate one-second countdown over mTimeCount, started on a new thread
 * whenever a resource-ready push arrives while the app is in the background.
 */
public class WebSocketHandle extends AbstractWebSocketHandleStub implements Runnable {

    /**
     * Heartbeat envelope with cmd "heart" and empty data and ext objects. It always goes out
     * through the encrypted send path.
     */
    private static final String KEEP_ALIVE_DATA = "{" +
            "\"cmd\"" + ":" + "\"heart\"" + "," +
            "\"data\"" + ":" + "{}" + "," +
            "\"ext\"" + ":" + "{}" +
            "}";

    /**
     * Acknowledgement template. The %s is inserted without quotes, so msgId lands as a raw JSON
     * token: a msgId of "42" yields "msgId":42, and a null msgId yields the literal null.
     */
    private static final String RETURN_MSG_ID_DATA = "{" +
            "\"cmd\"" + ":" + "\"msgAck\"" + ", " +
            "\"data\"" + ":" + "{}" + ", " +
            "\"ext\"" + ":" + "{" +
            "\"msgId\"" + ":" + "%s" +
            "}" +
            "}";
    /**
     * Envelope cmd value whose messages must be acknowledged with returnMsgId before their payload
     * is processed.
     */
    private static final String WSS_DATA_TYPE_SERVER = "server";

    /**
     * 需要重连的计时,在线保活（心跳）
     */
    private static final int NeedReConnectTime = 10;
    /**
     * 排队等待倒计时
     */
    private static final int Time_Len = 60;
    /**
     * 在线保活 定时发包 秒
     */
    private static final int KeepAliveTime = 30;
    /**
     * Size in bytes of the int length prefix that precedes the ciphertext in every binary frame,
     * both sent and received.
     */
    private static final int LENGTH_COUNT = 4;

    /**
     * Number of forced heartbeats triggered by socket closes. onClseInBackground stops forcing at
     * 5, and only a get_online reply resets it to 0.
     */
    private int mReconnectCount;
    /**
     * Seconds ticked by the keep-alive thread since the last heartbeat or parsed message. Once it
     * exceeds KeepAliveTime (30), the next tick sends a heartbeat or reconnects, so an idle link
     * gets a heartbeat about every 31 seconds.
     */
    private int mKeepAliveCount;
    /**
     * Seconds spent waiting for a get_online reply after a heartbeat. Reaching NeedReConnectTime
     * (10) forces a disconnect and reconnect.
     */
    private int mNotRecPkgCount;

    /**
     * True from the moment a heartbeat is sent until get_online arrives. While it is true,
     * onClseInBackground does not force extra heartbeats.
     */
    private boolean mIsSendKeepAlivePkg;
    /**
     * Set by get_online. The keep-alive thread counts toward a reconnect only while a heartbeat is
     * outstanding and this flag is false.
     */
    private boolean mIsRecKeepAlivePkg;

    private DataBean.SendBean mKeepAliveBean;

    /**
     * Stored only when a restart-finish push arrives with no listener registered, so UI code can
     * fetch it later through getmRestartFinishMeal.
     */
    private NewConnect.Meal mRestartFinishMeal; //重启完成
    private DataBean.WaitSucc mWaitSucBean; //排到资源
    private DataBean.AutomaticQueueRes mAutomaticQueueSuccess; //自动排队成功
    private DataBean.AutomaticQueueFailRes mAutomaticQueueTimeout; //自动排队失败
    private DataBean.QueuePushRes queuePushRes;//排队提醒
    private DataBean.PushMonthlyRes.MonthlyDataBean monthlyDataBean;//包月推送
    private DataBean.PushSwitchTypeRes.SwitchDataBean switchDataBean;//换模式
    private DataBean.PushNoTimeRes.NoTimeDataBean noTimeDataBean;//无时长

    /**
     * Used for string resources, preferences and the vibrator. getStr tolerates a null context,
     * but vibrator does not.
     */
    private Context mContext;
    /**
     * Taken from the application context rather than mContext, so notifications do not depend on
     * the lifetime of the passed-in context.
     */
    private NotificationManager mNotificationManager;
    private KeepAliveThread mKeepAliveThread;

    /**
     * Seconds left in the wait-success countdown. run() decrements it, and nothing in this class
     * restores it except setmTimeCount, so a later countdown that starts at 0 ends at once.
     */
    private int mTimeCount = 60;
    /**
     * Loop condition for the countdown in run(). Resource-ready pushes set it, and it is cleared
     * when mTimeCount reaches 0 or when setmWaitSucNotifyFlag(false) is called.
     */
    private boolean mWaitSucNotifyFlag = false;
    /**
     * All notifications share this id, so each new one replaces the previous one instead of
     * stacking.
     */
    private static final int Notify_ID = 888;

    /**
     * Created lazily by the message branches that need to call MsgHandle.
     */
    private DLConfig.Helper dlConfigHelper;
    /**
     * Close code from the last onClseInBackground, reset to 0 on connect. The values 7 and 8
     * switch the keep-alive thread from sending heartbeats to reconnecting.
     */
    private int mCloseCode = 0;

    /**
     * The keep-alive thread starts and takes its wake lock right here. It stays idle, only
     * sleeping, until startKeepAlive enables it.
     */
    public WebSocketHandle(Context context) {
        this.mContext = context;
        WebSocketHandle.this.mNotificationManager = (NotificationManager) AppInfo.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mKeepAliveThread = new KeepAliveThread(context);
        mKeepAliveThread.start();
    }


    /**
     * Returns "" when no context is available or resid is 0, so notification text degrades to
     * empty instead of throwing.
     */
    private String getStr(int resid) {
        if (mContext == null) {
            return "";
        }
        if (resid == 0) {
            return "";
        }
        return mContext.getResources().getString(resid);
    }

    /**
     * Fills msgId into the ack template and sends it through the encrypted path.
     */
    private void returnMsgId(String msgId) {
        String data = String.format(RETURN_MSG_ID_DATA, msgId);
        send(data);
    }

    /**
     * Every internal message is encrypted by default.
     */
    private void send(String data) {
        send(data, true);
    }

    /**
     * Encrypted frame layout: a big-endian int holding the ciphertext length, then the ciphertext
     * bytes. A 24-character ciphertext, for example, gives a 28-byte frame that starts with 00 00
     * 00 18.
     */
    private void send(String data, boolean encrypted) {
        boolean send;
        if (!encrypted) {
            send = WebSocketClientWrapper.getInstance().send(data);
        } else {
            String s = WebSocketAESUtil.encryptAES(data);
            ByteBuffer buffer = ByteBuffer.allocate(s.length() + LENGTH_COUNT);
            buffer.putInt(s.length());
            buffer.put(s.getBytes());
            send = WebSocketClientWrapper.getInstance().send(ByteString.of(buffer.array()));
        }
    }

    /**
     * Maps the push type to a game message code: "push_time_msg" gives "0", "notify_user_delay"
     * gives "1", and anything else, including "notify_user_charge", gives "2". The code is
     * broadcast with the cid and msg through LocalBroadcastManager, so only receivers in this
     * process see it.
     */
    public void sendNotifyToGame(String type, DataBean.NotifyBean notifyBean) {
        String msgType;
        if ("push_time_msg".equals(type)) {
            msgType = "0";
        } else if ("notify_user_delay".equals(type)) {
            msgType = "1";
        } else {
            msgType = "2";
        }
        String cid = notifyBean.getCid();
        String msg = notifyBean.getMsg();
        Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_BROADCAST_ACTION");
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_CID", cid);
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_ACT_MSG", msg);
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_MSG_TYPE", msgType);
        LocalBroadcastManager.getInstance(AppInfo.getContext()).sendBroadcast(intent);
    }

    /**
     * Marks a heartbeat as outstanding and zeroes both counters, so the 31-second heartbeat cycle
     * and the 10-second reply wait are both timed from this send.
     */
    private void sendKeepAlivePkg() {
        // The received flag stays false until the server's get_online reply sets it, so a
        // heartbeat that is not answered (or not sent) starts the 10-tick reconnect countdown.
        mIsSendKeepAlivePkg = true;
        mIsRecKeepAlivePkg = false;
        mNotRecPkgCount = 0;
        mKeepAliveCount = 0;
        send(KEEP_ALIVE_DATA);// 在线保活
        if (DLConfig.getInstance().isDebugLog()) {
            Log.d("cz_tag_webSocket", "Websocket SendKeepAlivePkg");
        }
    }

    /**
     * Sets the counter to 29, so the keep-alive thread's greater-than-30 check fires on its third
     * tick instead of after a full cycle.
     */
    public void checkIsConnect() {
        this.mKeepAliveCount = KeepAliveTime - 1;
    }

    /**
     * Ends the thread for good. startKeepAlive afterwards only flips flags on a finished thread,
     * and no heartbeats resume.
     */
    public void destroyKeepAliveThread() {
        if (mKeepAliveThread != null) {
            mKeepAliveThread.terminate();
        }
    }

    public DataBean.AutomaticQueueFailRes getAutomaticQueueTimeout() {
        return mAutomaticQueueTimeout;
    }

    public DataBean.PushMonthlyRes.MonthlyDataBean getMonthlyDataBean() {
        return monthlyDataBean;
    }

    public DataBean.PushNoTimeRes.NoTimeDataBean getNoTimeDataBean() {
        return noTimeDataBean;
    }

    /**
     * Returns the same value as getmTimeCount.
     */
    public int getNowTimeValue() {
        return mTimeCount;
    }

    public DataBean.QueuePushRes getQueuePushRes() {
        return queuePushRes;
    }

    public DataBean.PushSwitchTypeRes.SwitchDataBean getSwitchDataBean() {
        return switchDataBean;
    }

    public DataBean.WaitSucc getWaitSucData() {
        return mWaitSucBean;
    }

    public boolean getWaitSucNofifyFlag() {
        return mWaitSucNotifyFlag;
    }

    public DataBean.AutomaticQueueRes getmAutomaticQueueSuccess() {
        return mAutomaticQueueSuccess;
    }

    public NewConnect.Meal getmRestartFinishMeal() {
        return mRestartFinishMeal;
    }

    public int getmTimeCount() {
        return mTimeCount;
    }

    /**
     * Clearing the close code puts the keep-alive thread back in heartbeat mode after a reconnect
     * driven by close codes 7 or 8.
     */
    @Override
    public void handleConnect(WebSocket webSocket, Response response) {
        super.handleConnect(webSocket, response);
        mCloseCode = 0;
    }

    /**
     * Records the close code for the keep-alive thread. If fewer than 5 forced attempts have been
     * made and no heartbeat is outstanding, it pulls the counter to 29 so a heartbeat or reconnect
     * happens within a few ticks. The sixth close in a row only records the code. The returned map
     * carries the code under "close_code".
     */
    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        this.mCloseCode = code;
        if (mReconnectCount < 5 && !mIsSendKeepAlivePkg) {
            mKeepAliveCount = KeepAliveTime - 1;
            mReconnectCount++;
            if (DLConfig.getInstance().isDebugLog()) {
                Log.d("cz_tag_webSocket", "Websocket closed send pkg");
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("close_code", code);
        return map;
    }


    /**
     * Runs for every text message and every decrypted binary one. The envelope is parsed only when
     * it is valid JSON. An "invalid" cmd disconnects, and a "server" cmd is acked and then
     * processed like a business message. Anything else needs a non-null inner data.data or it
     * returns an empty map. The returned map holds at most one entry keyed by the message type.
     */
    @Override
    public HashMap<String, Object> preProcessMessage(String rawMessage) {
        // These two resets happen before parsing, so they apply to every incoming message,
        // including heartbeat replies and unparseable ones.
        DLBaseTag.setIsShowIdcDialog(false);
        DLProviderIntefaceManager.getInstance().setQueueFinish();
        HashMap<String, Object> map = new HashMap<>();
        WssBean wss = null;
        if (SignUtils.isValidJson(rawMessage)) {
            wss = GsonHelper2.fromJsonSafe(rawMessage, WssBean.class);
        }
        if (wss != null && ComparisonUtil.isEqual(wss.getCmd(), "invalid")) {
            //断开链接 invalid  无效的smc服务器
            WebSocketUtil.disConnect();
            return map;
        } else if (wss != null && ComparisonUtil.isEqual(wss.getCmd(), WSS_DATA_TYPE_SERVER)) {
            if (wss.getExt() != null) {
                returnMsgId(wss.getExt().getMsgId());//server返回值需要返回msgId包
            }
        } else if (wss != null && wss.getData() != null && wss.getData().getData() != null) {
            //正常业务
        } else {
            return map;
        }
        // The inner payload is turned back into a string and parsed twice: first as
        // DataBean<BaseBean> to read only the type, then again as the concrete type for the
        // matching branch.
        String data = wss.getData().getData().toString();
        try {
            DataBean<DataBean.BaseBean> switchBean = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.BaseBean>>() {
            }.getType());
            if (switchBean == null) {
                return map;
            }
            // Any message that parses counts as link activity and postpones the next heartbeat by
            // a full cycle.
            mKeepAliveCount = 0;
            // Queue-position updates are only handed back in the map. No notification or state
            // change happens here.
            if ("queueing_order".equals(switchBean.getType())) {
                //排队
                DataBean<DataBean.UserNum> dataBean = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.UserNum>>() {
                }.getType());
                map.put("queueing_order", dataBean);

            } else if ("push_single_queueing".equals(switchBean.getType())) {
                //排到资源
                if (DLConfig.getInstance().isDebugLog()) {
                    Log.e("cz_tag_webSocket", "[排到资源]");
                }
                DataBean<DataBean.WaitSucc> dataBean = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                }.getType());
                if (dataBean == null || dataBean.getData() == null) {
                    return map;
                }
                // When foregrounded, the app is told through MsgHandle(0). When backgrounded,
                // WebSocketUtil flags are set, a notification is shown and the countdown thread
                // starts. In both cases the payload is kept for getWaitSucData.
                vibrator();
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    mWaitSucNotifyFlag = true;
                    mWaitSucBean = dataBean.getData();
                    dlConfigHelper.MsgHandle(0);
                } else {
                    WebSocketUtil.setIsWaitSuccess(true);
                    WebSocketUtil.setIsWaitSuccessNoNUmber(false);
                    mWaitSucBean = dataBean.getData();
                    showNotification("push_single_queueing");
                    mWaitSucNotifyFlag = true;
                    // Starts run() on its own thread. Each backgrounded resource push starts
                    // another one.
                    new Thread(this).start();
                }
                // The map entry is added only when listeners exist. Otherwise the stored bean and
                // notification are the only way the event reaches the UI.
                if (getListenerSize() != 0) {
                    map.put("push_single_queueing", dataBean);
                }

            } else if ("rent_account".equals(switchBean.getType())) {
                //排到资源 租赁账号
                DataBean<DataBean.WaitSucc> datarentBean = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                }.getType());
                if (datarentBean == null || datarentBean.getData() == null) {
                    return map;
                }
                vibrator();
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    mWaitSucNotifyFlag = true;
                    mWaitSucBean = datarentBean.getData();
                    dlConfigHelper.MsgHandle(3);
                } else {
                    WebSocketUtil.setIsWaitSuccess(true);
                    WebSocketUtil.setIsWaitSuccessNoNUmber(true);
                    mWaitSucBean = datarentBean.getData();
                    showNotification("rent_account");
                    mWaitSucNotifyFlag = true;
                    new Thread(this).start();
                }
                if (getListenerSize() != 0) {
                    map.put("rent_account", datarentBean);
                }

            } else if ("get_online".equals(switchBean.getType())) {
                //保活
                mIsRecKeepAlivePkg = true;
                mIsSendKeepAlivePkg = false;
                mReconnectCount = 0;
                if (DLConfig.getInstance().isDebugLog()) {
                    Log.i("cz_tag_webSocket", "[Websocket RecKeepAlivePkg]");
                }
            } else if ("push_time_msg".equals(switchBean.getType()) || "notify_user_delay".equals(switchBean.getType()) || "notify_user_charge".equals(switchBean.getType())) {
                //推送显示
                DataBean<DataBean.NotifyBean> dataBean = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.NotifyBean>>() {
                }.getType());
                if (dataBean != null && dataBean.getData() != null) {
                    DataBean.NotifyBean run = dataBean.getData();
                    sendNotifyToGame(dataBean.getType(), run);
                    if (DLConfig.getInstance().isDebugLog()) {
                        Log.d("cz_tag_webSocket", "[Websocket notify:]" + run.getMsg());
                    }
                }
            } else if ("push_single_restart_finish".equals(switchBean.getType())) {
                DataBean<NewConnect.Meal> dataBeanResult = new Gson().fromJson(data, new TypeToken<DataBean<NewConnect.Meal>>() {
                }.getType());
                if (dataBeanResult == null || dataBeanResult.getData() == null) {
                    return map;
                }
                vibrator();
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    dlConfigHelper.MsgHandle(1);
                }
                if (getListenerSize() == 0) {
                    mRestartFinishMeal = dataBeanResult.getData();
                    if (!MyLifecycleHandler.isApplicationInForeground()) {
                        showNotification("push_single_restart_finish");
                    }
                } else {
                    map.put("push_single_restart_finish", dataBeanResult.getData());
                }
            } else if ("server_is_ready2".equals(switchBean.getType())) {
                //自动排队成功(动态资源)
                PreferenceUtil.put(mContext, "key_service_is_by_assisit", true);
                DataBean.AutomaticQueueRes automaticQueueRes = GsonHelper2.fromJsonSafe(data, DataBean.AutomaticQueueRes.class);

                if (automaticQueueRes == null || automaticQueueRes.getData() == null) {
                    return map;
                }
                vibrator();

                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                // The flag is set in both app states, but the countdown thread only starts in the
                // background branch.
                mWaitSucNotifyFlag = true;
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    setmAutomaticQueueSuccess(automaticQueueRes);
                    dlConfigHelper.MsgHandle(2);
                } else {
                    WebSocketUtil.setIsWaitSuccess(true);
                    setmAutomaticQueueSuccess(automaticQueueRes);
                    showNotification("server_is_ready2");
                    mIsRecKeepAlivePkg = true;
                    new Thread(this).start();
                }
                if (getListenerSize() != 0) {
                    map.put("server_is_ready2", automaticQueueRes);
                }
            } else if ("server_is_invalid".equals(switchBean.getType())) {
                //自动排队超时
                DataBean<DataBean.AutomaticQueueFailRes> automaticQueueTimeout = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.AutomaticQueueFailRes>>() {
                }.getType());
                if (automaticQueueTimeout == null || automaticQueueTimeout.getData() == null) {
                    return map;
                }
                vibrator();
                if (getListenerSize() == 0) {
                    mAutomaticQueueTimeout = automaticQueueTimeout.getData();
                    showNotification("server_is_invalid");
                    mIsRecKeepAlivePkg = true;
                } else {
                    map.put("server_is_invalid", automaticQueueTimeout);
                    mIsRecKeepAlivePkg = false;
                }

                // The common callback receives 500 whether or not listeners handled the event.
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(500, "");
            } else if ("deduct_charge_fail".equals(switchBean.getType())) {
                //扣费失败
                DataBean<DataBean.AutomaticQueueFailRes> automaticQueueTimeout = new Gson().fromJson(data, new TypeToken<DataBean<DataBean.AutomaticQueueFailRes>>() {
                }.getType());
                if (automaticQueueTimeout == null || automaticQueueTimeout.getData() == null) {
                    return map;
                }
                vibrator();
                if (getListenerSize() == 0) {
                    showNotification("deduct_charge_fail");
                    mIsRecKeepAlivePkg = true;
                } else {
                    map.put("deduct_charge_fail", automaticQueueTimeout);
                    mIsRecKeepAlivePkg = false;
                }
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(500, "");
            } else if ("push_idc_by_queue".equals(switchBean.getType())) {
                //排队提醒
                DataBean.QueuePushRes queuePushRes = GsonHelper2.fromJsonSafe(data, DataBean.QueuePushRes.class);
                if (queuePushRes == null) {
                    return map;
                }
                mWaitSucNotifyFlag = true;
                vibrator();
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                mWaitSucNotifyFlag = true;
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    setQueuePushRes(queuePushRes);
                    dlConfigHelper.MsgHandle(4);
                } else {
                    WebSocketUtil.setIsWaitSuccess(true);
                    setQueuePushRes(queuePushRes);
                    showNotification("push_idc_by_queue");
                    mIsRecKeepAlivePkg = true;
                    new Thread(this).start();
                }
                if (getListenerSize() != 0) {
                    map.put("push_idc_by_queue", queuePushRes);
                }
            } else if ("push_monthly_card".equals(switchBean.getType())) {
                //包月推送
                DataBean.PushMonthlyRes pushMonthlyRes = GsonHelper2.fromJsonSafe(data, DataBean.PushMonthlyRes.class);
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                if (pushMonthlyRes != null) {
                    setMonthlyDataBean(pushMonthlyRes.getData());
                }

                dlConfigHelper.MsgHandle(5);
            } else if ("push_monthly_card_none".equals(switchBean.getType())) {
                //包月无资源推送
                DataBean.PushMonthlyRes pushMonthlyRes = GsonHelper2.fromJsonSafe(data, DataBean.PushMonthlyRes.class);
                if (pushMonthlyRes != null) {
                    setMonthlyDataBean(pushMonthlyRes.getData());
                }
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                dlConfigHelper.MsgHandle(6);
            } else if ("duration_switch_anliang".equals(switchBean.getType())) {
                //换模式
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                DataBean.PushSwitchTypeRes pushSwitchTyperRes = GsonHelper2.fromJsonSafe(data, DataBean.PushSwitchTypeRes.class);
                LogUtil.log("cz_tag_webSocket", "switchDataBean is " + GsonUtil.ToJsonString(pushSwitchTyperRes));
                if (pushSwitchTyperRes != null) {
                    setSwitchDataBean(pushSwitchTyperRes.getData());
                }
                dlConfigHelper.MsgHandle(7);
            } else if ("no_time_available".equals(switchBean.getType())) {
                //无时长推送
                DataBean.PushNoTimeRes pushNoTimeRes = GsonHelper2.fromJsonSafe(data, DataBean.PushNoTimeRes.class);
                if (pushNoTimeRes != null) {
                    setNoTimeDataBean(pushNoTimeRes.getData());
                }
                if (dlConfigHelper == null) {
                    dlConfigHelper = new DLConfig.Helper();
                }
                dlConfigHelper.MsgHandle(8);
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Skips the 4-byte length prefix without checking it against the frame size, decrypts the
     * rest, and reuses the text path.
     */
    @Override
    public HashMap<String, Object> preProcessMessage(ByteString bytes) {
        byte[] original = bytes.toByteArray();
        String data = WebSocketAESUtil.decryptAES(new String(Arrays.copyOfRange(original, LENGTH_COUNT, original.length)));
        return preProcessMessage(data);
    }

    /**
     * Sleeps one second per step while the flag stays set. Starting from 60, it clears the flag
     * after about 60 seconds. If mTimeCount is already 0, it clears the flag on the first pass.
     */
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        while (mWaitSucNotifyFlag) {
            if (mTimeCount <= 0) {
                mWaitSucNotifyFlag = false;
                break;
            }
            SystemClock.sleep(1000);
            mTimeCount--;
        }
    }

    public void setMonthlyDataBean(DataBean.PushMonthlyRes.MonthlyDataBean monthlyDataBean) {
        this.monthlyDataBean = monthlyDataBean;
    }

    public void setNoTimeDataBean(DataBean.PushNoTimeRes.NoTimeDataBean noTimeDataBean) {
        this.noTimeDataBean = noTimeDataBean;
    }

    public void setQueuePushRes(DataBean.QueuePushRes queuePushRes) {
        this.queuePushRes = queuePushRes;
    }

    public void setSwitchDataBean(DataBean.PushSwitchTypeRes.SwitchDataBean switchDataBean) {
        this.switchDataBean = switchDataBean;
    }

    public void setmAutomaticQueueSuccess(DataBean.AutomaticQueueRes mAutomaticQueueSuccess) {
        this.mAutomaticQueueSuccess = mAutomaticQueueSuccess;
    }

    public void setmTimeCount(int mTimeCount) {
        this.mTimeCount = mTimeCount;
    }

    public void setmWaitSucBean(DataBean.WaitSucc mWaitSucBean) {
        this.mWaitSucBean = mWaitSucBean;
    }

    public void setmWaitSucNotifyFlag(boolean mWaitSucNotifyFlag) {
        this.mWaitSucNotifyFlag = mWaitSucNotifyFlag;
    }

    /**
     * Empty user number and type name make the rent_account branch fall back to its default title
     * and text.
     */
    public void showNotification(String type) {
        showNotification(type, "", "");
    }

    /**
     * Every pending intent uses request code 0 with FLAG_UPDATE_CURRENT, so they all share one
     * PendingIntent whose "key_processing_notification" extra is replaced by the latest
     * notification. A type that matches no branch still posts a notification with only the icon
     * and badge set.
     */
    public void showNotification(String type, String userNumber, String typeName) {
        // 1.兼容8.0 创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not fail, so this can run on every
            // notification.
            NotificationChannel channel = new NotificationChannel("1001", getStr(R.string.dl_app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            // 开启通知灯
            channel.enableLights(true);
            //  设置你的通知灯的颜色
            channel.setLightColor(Color.YELLOW);
            // 在应用图标上显示角标
            channel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(channel);
        }
        // 2.创建 通知建造器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppInfo.getContext(), "1001");
        // 3.设置属性
        builder.setSmallIcon(R.mipmap.dl_dalong_icon);
        builder.setNumber(3);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        //点击意图
        Intent intent = new Intent(AppInfo.getContext(), ProcessingNotificationActivity.class);
        PendingIntent pIntent;
        // 4.按类型设置通知内容
        if (type.equals("push_single_queueing")) {
            intent.putExtra("key_processing_notification", "value_wait_success");
            pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The product name saved earlier under "Wait_ProductName" fills the default
            // wait-success text, or "" if none was saved.
            String productName = (String) PreferenceUtil.get(this.mContext, "Wait_ProductName", "");
            builder.setContentTitle(getStr(R.string.dl_wait_succ));
            String content = String.format(getStr(R.string.dl_waiting_have_resource), productName);
            //申请模板
            if (WebSocketUtil.getWaitSucData() != null) {
                DataBean.WaitSucc waitSucc = WebSocketUtil.getWaitSucData();
                String mould_data = waitSucc.getMould_data();
                if ("1".equals(waitSucc.getIs_rent_account())) {
                    //显示租赁动态信息，文案设置：重启服务器操作释放本次资源，正在为您申请{$body}租赁账号资源（每日vip身份享受{vip_price}元优惠，非vip用户只需支付{notvip_price}元）
                    //  租赁动态：
                    //  0：mould                        用户vip身份服务器名称拼接字符串
                    //  1：notvip_price                 非vip用户总性价比
                    //  2：vip_price                    vip用户总性价比
                    //  3：rent_price                   总租赁账号费用
                    if (!TextUtils.isEmpty(mould_data)) {
                        DataBean.mould_data mouldBean = new Gson().fromJson(mould_data, DataBean.mould_data.class);
                        content = DLUtils.getRentTemplate(mContext, mouldBean.getMould(), Integer.parseInt(mouldBean.getNotvip_price().trim()), Integer.parseInt(mouldBean.getVip_price().trim()), Integer.parseInt(mouldBean.getRent_price().trim()));
                    }
                } else {
                    //显示普通信息
                    if (!TextUtils.isEmpty(mould_data)) {
                        DataBean.mould_data mouldBean = new Gson().fromJson(mould_data, DataBean.mould_data.class);
                        // A time_slot_in of 1 keeps the plain product-name text even when template
                        // data exists.
                        if (waitSucc.getTime_slot_in() == 1) {
                            content = String.format(getStr(R.string.dl_waiting_have_resource), productName);
                        } else {
                            content = DLUtils.getTemplate(mContext, mouldBean.getMould(), Integer.parseInt(mouldBean.getNotvip_price().trim()), Integer.parseInt(mouldBean.getVip_price().trim()));
                        }
                    }
                }
                // consume_type 1 overrides whatever text the template branches produced.
                if (WebSocketUtil.getWaitSucData().getConsume_type() == 1)
                    content = getStr(R.string.game_ready);
            }
            builder.setContentText(content);
            builder.setContentIntent(pIntent);
            builder.setTicker(getStr(R.string.dl_wait_succ));
            builder.setAutoCancel(true);
        } else if (type.equals("rent_account")) {
            intent.putExtra("key_processing_notification", "value_wait_success_no_number");
            pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String productName = (String) PreferenceUtil.get(this.mContext, "Wait_ProductName", "");
            builder.setContentIntent(pIntent);
            // Title and ticker use userNumber, and text uses typeName, whenever these are
            // non-empty. The one-argument overload always leaves them empty.
            builder.setContentTitle(TextUtils.isEmpty(userNumber) ? getStr(R.string.dl_wait_succ) : userNumber);
            builder.setContentText(TextUtils.isEmpty(typeName) ? String.format(getStr(R.string.dl_waiting_have_resource), productName) : typeName);
            builder.setTicker(TextUtils.isEmpty(userNumber) ? getStr(R.string.dl_wait_succ) : userNumber);
            builder.setAutoCancel(true);
        } else if (type.equals("push_single_restart_finish")) {
            intent.putExtra("key_processing_notification", "value_restart_finish");
            pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(getStr(R.string.dl_restart_finish_title));
            builder.setContentText(getStr(R.string.dl_restart_finish_notify));
            builder.setContentIntent(pIntent);
            builder.setTicker(getStr(R.string.dl_restart_finish_title));
        } else if (type.equals("server_is_ready2")) {
            intent.putExtra("key_processing_notification", "value_wait_assist_success");
            pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // "15" is the shown wait time unless the assist data carries an off_time.
            String waitTime = "15";
            if (WebSocketUtil.getAssistWaitSucData() != null && WebSocketUtil.getAssistWaitSucData().getData() != null) {
                waitTime = WebSocketUtil.getAssistWaitSucData().getData().getOff_time() + "";
            }
            builder.setContentTitle(getStr(R.string.dl_wait_succ));
            builder.setContentText(String.format(getStr(R.string.dl_assist_success), waitTime));
            builder.setContentIntent(pIntent);
            builder.setTicker(getStr(R.string.dl_wait_succ));
            builder.setAutoCancel(true);
        } else if (type.equals("server_is_invalid")) {
            intent.putExtra("key_processing_notification", "value_wait_success");
            pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(getStr(R.string.dl_shutdown_title));
            builder.setContentText(getStr(R.string.dl_shutdown_message));
            builder.setContentIntent(pIntent);
            builder.setTicker(getStr(R.string.dl_shutdown_title));
            builder.setAutoCancel(true);
            DLProviderIntefaceManager.getInstance().setQueueFinish();
        } else if (type.equals("deduct_charge_fail")) {
            builder.setContentTitle(getStr(R.string.dl_shutdown_title));
            builder.setContentText(getStr(R.string.dl_charge_fail_message));
            builder.setTicker(getStr(R.string.dl_shutdown_title));
            builder.setAutoCancel(true);
        } else if (type.equals("push_idc_by_queue")) {
            intent.putExtra("key_processing_notification", "value_push_idc_by_queue");
            pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(getStr(R.string.dl_usable_recommend));
            builder.setContentText(getStr(R.string.dl_usable_hint));
            builder.setContentIntent(pIntent);
            builder.setTicker(getStr(R.string.dl_usable_recommend));
            builder.setAutoCancel(true);
        }
        // Posts under the shared id, replacing any notification from an earlier push.
        mNotificationManager.notify(Notify_ID, builder.build());
    }

    /**
     * One-second loop that does nothing until enabled. It holds a partial wake lock from
     * construction until its loop ends after terminate().
     */
    class KeepAliveThread extends Thread {
        private PowerManager.WakeLock wakeLock;

        private boolean running;
        private boolean keepAliveEnabled;
        private boolean firstSend;
        private Context context;
        /**
         * Reconnect attempts made in close-code 7/8 mode. It is reset whenever a heartbeat is sent
         * in the normal mode.
         */
        private int noConnectCount;

        public KeepAliveThread(Context context) {
            this.context = context;
            this.firstSend = true;
            this.running = true;

            acquireWakeLock();
        }

        /**
         * The wake lock is acquired without a timeout and is released only after the run loop
         * exits.
         */
        private void acquireWakeLock() {
            if (wakeLock == null) {
                PowerManager manager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
                wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, KeepAliveThread.class.getCanonicalName());
                wakeLock.acquire();
            }
        }

        /**
         * Setting firstSend again means every enable produces a heartbeat about 4 seconds later,
         * independent of the counters.
         */
        public void enable() {
            this.firstSend = true;//每次enable都发一个包
            this.keepAliveEnabled = true;
        }

        public void disable() {
            this.keepAliveEnabled = false;
        }

        /**
         * SystemClock.sleep ignores interrupts, so the loop ends at its next running check, up to
         * a second later (or four during the first-send delay).
         */
        public void terminate() {
            this.running = false;

            try {
                this.interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            while (running) {
                if (keepAliveEnabled) {
                    if (firstSend) {//连上后发一个包
                        // Waits after enabling before the first heartbeat.
                        SystemClock.sleep(4000L);
                        sendKeepAlivePkg();
                        firstSend = false;
                        if (DLConfig.getInstance().isDebugLog()) {
                            Log.d("cz_tag_webSocket", "Websocket first enter sendPkg");
                        }
                    }

                    // Past 30 ticks, close codes 7 or 8 with no live connection lead to a
                    // reconnect, a counter reset and one more noConnectCount. Any other code sends
                    // a heartbeat if the client has connected. With code 7 or 8 and a live
                    // connection nothing happens, and the check repeats every tick.
                    if (mKeepAliveCount > KeepAliveTime) {
                        WebSocketClientWrapper client = WebSocketClientWrapper.getInstance();
                        if (mCloseCode == 8 || mCloseCode == 7) {
                            if (!client.isConnected()) {
                                WebSocketUtil.disConnect();
                                if (context != null) {
                                    WebSocketUtil.startConnect(context);
                                }
                                mKeepAliveCount = 0;
                                noConnectCount++;
                                if (noConnectCount >= 20) {
                                    MyLifecycleHandler.isApplicationInForeground();
                                }
                            }
                        } else {
                            if (client.hasConnected()) {//有连接 发个包
                                sendKeepAlivePkg();
                                noConnectCount = 0;
                            }
                        }
                    } else if (mIsSendKeepAlivePkg && !mIsRecKeepAlivePkg) {//发了保活包,但是还没收到回应
                        mNotRecPkgCount++;
                        if (mNotRecPkgCount >= NeedReConnectTime) {//10s没收到 需要重连
                            if (DLConfig.getInstance().isDebugLog()) {
                                Log.d("cz_tag_webSocket", "[需要重连 Websocket NeedReConnect]");
                            }
                            WebSocketUtil.disConnect();
                            if (context != null) {
                                WebSocketUtil.startConnect(context);
                            }
                            mNotRecPkgCount = 0;
                        }
                    }
                    // Counts only while enabled. stopKeepAlive freezes the counter at its current
                    // value.
                    mKeepAliveCount++;
                }
                SystemClock.sleep(1000);
            }
            // Runs once after terminate. It drops the context and releases the wake lock if it is
            // still held.
            context = null;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (DLConfig.getInstance().isDebugLog()) {
                Log.d("cz_tag_webSocket", "KeepAliveThread destroy");
            }
        }

    }


    /**
     * Needs mContext to be non-null. The pattern runs once because the repeat index is -1.
     */
    private void vibrator() {
        //振动模式：等待、振动时长交替（毫秒），-1 表示不重复
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{100, 10, 100, 500}, -1);
        }
    }


    /**
     * Clears every heartbeat counter and flag before enabling, so stale state from a previous
     * connection cannot trigger an immediate reconnect.
     */
    public void startKeepAlive() {
        mKeepAliveBean = null;
        mKeepAliveCount = 0;
        mNotRecPkgCount = 0;
        mIsRecKeepAlivePkg = false;
        mIsSendKeepAlivePkg = false;
        mKeepAliveThread.enable();
        if (DLConfig.getInstance().isDebugLog()) {
            Log.d("cz_tag_webSocket", "[websock startKeepAlivep 开启心跳]");
        }
    }

    /**
     * Only pauses the loop. Counters keep their values, and the thread keeps sleeping with its
     * wake lock held.
     */
    public void stopKeepAlive() {
        mKeepAliveThread.disable();
    }
}
