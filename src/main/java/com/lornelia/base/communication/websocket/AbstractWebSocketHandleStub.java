/*
 * Base for websocket event handlers. Connect, close, failure and message callbacks come in here.
 * Incoming messages are held on a main-thread Handler for a delay that grows with how many arrived
 * recently. They are then handed to background tasks that run the subclass's preprocessing and
 * broadcast the resulting map to every registered BackgroundDataObserver. Observers live in a
 * name-keyed map guarded by one static lock, and broadcasts iterate over a copy of it.
 * initListener must run before any message or close arrives, because the tasks are built from
 * listener fields that stay null until then. A static table also turns close codes into display
 * text.
 */
package com.lornelia.base.communication.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.lornelia.base.communication.websocket.task.ProcessBinaryOrRawTask;
import com.lornelia.base.communication.websocket.task.ProcessCloseInBackgroundTask;
import com.lornelia.base.communication.websocket.task.ProcessTextTask;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * 处理连接状态码的展示
 */
public abstract class AbstractWebSocketHandleStub {
    private static final String TAG = "WebSocketHandleStub";

    /* 连接断开，状态码说明 */
    private static final SparseIntArray mCloseCodes = new SparseIntArray(); // key为code值

    /* 请自行在子类定义，让每个继承该类的子类，规范返回码类型和传入参数类型 */
    public static final int ON_OPEN_REFRESH = 0;
    public static final int ON_CLOSE_REFRESH = 1; // 连接关闭，不管是异常还是正常
    public static final int ON_MESSAGE_REFRESH = 2;

    /* 数据类型：字节 或 字符串   */
    private static final int MSG_TYPE_BYTE = 0;
    /**
     * Used as Message.what so that mHandler knows whether msg.obj holds a ByteString or a String.
     */
    private static final int MSG_TYPE_STRING = 1;

    /**
     * Observers keyed by registration name; every read and write goes through mLock.
     */
    private final HashMap<String, BackgroundDataObserver> observerHashMap = new HashMap<>();
    /**
     * Static, so all handler instances share one monitor; an empty array is enough to synchronize
     * on.
     */
    private static final byte[] mLock = new byte[0];

    /**
     * Arrival time of each received message; both handleMessage overloads append here and
     * getProcessDelayTime reads it.
     */
    private ArrayList<Long> lastMsgTime = new ArrayList<>();
    //每一次消息合理间隔，用来优化延迟
    private static final int REASONABLE_INTERVAL = 500;

    /**
     * 使用主线程handler延迟分发接收到后端数据后的处理和消息通知工作
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread once the delay has passed, casts msg.obj to match msg.what,
            // and starts the matching background task.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_BYTE:
                    new ProcessBinaryOrRawTask(mOnProcessBinaryOrRawListener).execute((ByteString) (msg.obj));
                    break;

                case MSG_TYPE_STRING:
                    new ProcessTextTask(mOnProcesssTextTaskListener).execute((String) (msg.obj));
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * These three listeners stay null until checkNotNullListener runs; a task started before then
     * is given null.
     */
    private ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener mOnProcessBinaryOrRawListener;
    private ProcessTextTask.OnProcessTextTaskListener mOnProcesssTextTaskListener;
    private ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener mOnProcessCloseInBackgroundListener;

    /**
     * Creates each adapter only if it is still null, so repeated calls keep the same objects. Each
     * adapter forwards task callbacks to preNotify, to the subclass's preprocessing or close hook,
     * and to notifyAllObserver.
     */
    private void checkNotNullListener() {
        if (mOnProcessBinaryOrRawListener == null) {
            mOnProcessBinaryOrRawListener = new ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener() {
                @Override
                public void onPpreNotify(int code_refresh) {
                    preNotify(code_refresh);
                }

                @Override
                public HashMap<String, Object> onPreProcessMessage(ByteString bytestring) {
                    return preProcessMessage(bytestring);
                }

                @Override
                public void onNotifyAllObserver(int code, HashMap<String, Object> hashMap) {
                    notifyAllObserver(code, hashMap);
                }
            };
        }

        if (mOnProcesssTextTaskListener == null) {
            mOnProcesssTextTaskListener = new ProcessTextTask.OnProcessTextTaskListener() {
                @Override
                public void onPreNotify(int code_refresh) {
                    preNotify(code_refresh);
                }

                @Override
                public HashMap<String, Object> onPreProcessMessage(String msg) {
                    return preProcessMessage(msg);
                }

                @Override
                public void onNotifyAllObserver(int code, HashMap<String, Object> hashMap) {
                    notifyAllObserver(code, hashMap);
                }
            };
        }

        if (mOnProcessCloseInBackgroundListener == null) {
            mOnProcessCloseInBackgroundListener = new ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener() {
                @Override
                public HashMap<String, Object> onNotifyClseInBackground(int code) {
                    return onClseInBackground(code);
                }

                @Override
                public void onPreNotify(int code_refresh) {
                    preNotify(code_refresh);
                }

                @Override
                public void onNotifyAllObserver(int code, HashMap<String, Object> hashMap) {
                    notifyAllObserver(code, hashMap);
                }
            };
        }
    }

    /**
     * 此操作会在IO线程中操作，弥补了connectFail或者disconnect时需要后台操作的情况
     *
     * @return 即将通知至主线程更新界面的部分数据
     */
    public abstract HashMap<String, Object> onClseInBackground(int closeCode);

    /**
     * 此操作会在IO线程中操作，弥补了需要后台操作的情况
     *
     * @return 即将通知至主线程更新界面的部分数据
     */
    public abstract HashMap<String, Object> preProcessMessage(String jsonMessage);

    /**
     * 此操作会在IO线程中操作，弥补了需要后台操作的情况
     *
     * @return 即将通知至主线程更新界面的部分数据
     */
    public abstract HashMap<String, Object> preProcessMessage(ByteString byteMessage);

    /**
     * SparseIntArray.get returns 0 for an unmapped code, which is treated as unknown, so code 1000
     * yields the unknown-failure text followed by " : 1000". Returns "" when AppInfo has no
     * context.
     */
    public static String getCloseCodeDetail(int closeCode) {
        int detailResId = mCloseCodes.get(closeCode);
        if (AppInfo.getContext() != null) {
            if (detailResId == 0) {
                return AppInfo.getContext().getResources().getString(R.string.wss_connect_fail_unknow) + " : " + closeCode;
            } else {
                return AppInfo.getContext().getResources().getString(detailResId);
            }
        }
        return "";
    }

    static {
        // Keys are the ConnectFailCode constants; codes not put here fall into the unknown branch
        // of getCloseCodeDetail.
        mCloseCodes.put(WebSocketClient.ConnectFailCode.BAD_HEADER, R.string.wss_bad_header);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.EOF_EXCEPTION, R.string.wss_eof_exception);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.HTTP_STATUS_ERROR, R.string.wss_http_status_error);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.NO_HEADER, R.string.wss_no_header);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.NONE, R.string.wss_connect_fail_none);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.RECEIVE_NO_REPLAY_FROM_SERVER, R.string.wss_receive_no_response_from_server);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.SOCKET_TIME_OUT, R.string.wss_socket_time_out);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.SSL_EXCEPTION, R.string.wss_ssl_exception);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.UNKNOWN, R.string.wss_connect_fail_unknow);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.CLOSE_BY_SELF, R.string.wss_connection_close_normal);// 客户端正常关闭

        mCloseCodes.put(WebSocketClient.ConnectFailCode.CONNECTION_REFUSE, R.string.wss_close_exist_connection);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.LOGIN_FAIL, R.string.wss_connection_refused);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.EXIST_CONNECTION, R.string.wss_close_exist_connection);
    }

    /**
     * Walks back from the newest timestamp to the nearest earlier one that is more than 500 ms
     * older, and adds 500 ms for each message in between to a 100 ms base. With [0, 500, 2000,
     * 2100] it stops at 500 and gives 100 + 2×500 = 1100. If no such entry exists, i ends at -1
     * and 100 is kept. The list must be non-empty, which both callers ensure by adding first.
     */
    private long getProcessDelayTime() {
        long delayTime = 100;

        int count = lastMsgTime.size();
        long lastTime = lastMsgTime.get(count - 1);
        int i = count - 1;
        for (; i >= 0; --i) {
            if (lastTime > (lastMsgTime.get(i) + REASONABLE_INTERVAL)) {
                delayTime += ((count - 1 - i) * REASONABLE_INTERVAL);
                break;
            }
        }
        //如果时间一直大于某个值不合理，默认延迟
        if (i == 0) {
            delayTime = 100 + (count * REASONABLE_INTERVAL);
        }
        return delayTime;
    }

    /**
     * Copies the map under the lock and calls refresh outside it, so an observer can add or remove
     * observers during its callback without changing the map being iterated.
     */
    private void notifyAllObserver(int code, HashMap<String, Object> value) {
        HashMap<String, BackgroundDataObserver> freshObserver;
        synchronized (mLock) {
            // 此处加锁，防止在遍历时，增减了订阅者
            freshObserver = new HashMap<>(observerHashMap);
        }
        for (String key : freshObserver.keySet()) {
            BackgroundDataObserver o = freshObserver.get(key);
            o.refresh(code, value);
            GSLog.info("WebSocketHandleStub refresh code: " + code + " ,value: " + value);
        }
    }

    /**
     * Same snapshot pattern as notifyAllObserver, but calls preRefresh with only the code; it is
     * reached through the task listeners.
     */
    private void preNotify(int code) {
        HashMap<String, BackgroundDataObserver> freshObserver;
        synchronized (mLock) {
            // 此处加锁，防止在遍历时，增减了订阅者
            freshObserver = new HashMap<>(observerHashMap);
        }
        for (String key : freshObserver.keySet()) {
            BackgroundDataObserver o = freshObserver.get(key);
            o.preRefresh(code);
        }
    }

    /**
     * 此处函数只有在添加和移除监听时，会在主线程中进行
     * 在子线程中，使用的是对这些监听列表的复制副本
     *
     * @param observerName   监听者注册名称，一般为监听者的名称
     * @param dataObserver
     * @param firstRefreshCode 第一次刷新的code，一般第一次刷新为连接上的通知
     */
    public void addObserver(String observerName, BackgroundDataObserver dataObserver, int firstRefreshCode) {
        // A name already registered is ignored: the old observer is kept and the new one is never
        // called. A new observer gets refresh(firstRefreshCode, null) under the lock before it is
        // stored, so a broadcast cannot reach it first.
        synchronized (mLock) {
            if (observerHashMap.get(observerName) == null) {
                dataObserver.refresh(firstRefreshCode, null);
                observerHashMap.put(observerName, dataObserver);
            }
        }
    }

    /**
     * 此处函数只有在添加和移除监听时，会在主线程中进行
     * 在子线程中，使用的是对这些监听列表的复制副本
     *
     * @param observerName 监听者注册名称，一般为监听者的名称
     */
    public void removeObserver(String observerName) {
        synchronized (mLock) {
            // Removing a name that is not registered changes nothing.
            observerHashMap.remove(observerName);
        }
    }

    protected int getListenerSize() {
        synchronized (mLock) {
            return observerHashMap.size();
        }
    }

    /**
     * 主线程中初始化，子线程中操作
     */
    public void initListener() {
        // Must run before messages or closes arrive, since the task constructors take the listener
        // fields.
        checkNotNullListener();
    }

    /**
     * 连接成功，通知所有监听者
     */
    public void handleConnect(WebSocket socket, Response response) {
        GSLog.info("WebSocketHandleStub onConnect");

        // 0 is the same value as ON_OPEN_REFRESH; this broadcast runs at once on the calling
        // thread, without the delay or a background task.
        notifyAllObserver(0, null);
    }

    public void handleCloseInfo(WebSocket socket, int code, String reason) {
        GSLog.info("WebSocketHandleStub onDisConnect: " + String.format("Code = %d, Reason = %s", code, reason));
        // The close code goes to a background task that calls onClseInBackground and then notifies
        // the observers.
        new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener).execute(code);
    }

    public void handleFailure(WebSocket socket, Throwable t, Response response) {
        GSLog.warning("WebSocketHandleStub onConnectFailed: " + t.getMessage());
        // Every failure is reported as HTTP_STATUS_ERROR (7), whatever the throwable or response
        // holds.
        new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener).execute(WebSocketClient.ConnectFailCode.HTTP_STATUS_ERROR); // 7
    }

    public void handleMessage(WebSocket socket, String text) {
        GSLog.info("WebSocketHandleStub onMessage String: " + text);
        // Recorded before the delay is computed, so this message counts toward its own delay.
        lastMsgTime.add(System.currentTimeMillis());
        Message msg = new Message();
        msg.obj = text;
        msg.what = MSG_TYPE_STRING;
        // 延迟的主要功能
        mHandler.sendMessageDelayed(msg, getProcessDelayTime());
    }

    public void handleMessage(WebSocket socket, ByteString bytes) {
        GSLog.info("WebSocketHandleStub onMessage ByteString: " + bytes);
        // Same timestamp-then-delay order as the String overload; the two message types share one
        // arrival history.
        lastMsgTime.add(System.currentTimeMillis());
        Message msg = new Message();
        msg.obj = bytes;
        msg.what = MSG_TYPE_BYTE;
        // 延迟的主要功能
        mHandler.sendMessageDelayed(msg, getProcessDelayTime());
    }
}
