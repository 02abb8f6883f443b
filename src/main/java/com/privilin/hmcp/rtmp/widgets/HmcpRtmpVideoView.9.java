package com.privilin.hmcp.rtmp.widgets;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView,HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {

    protected ConcurrentHashMap<Integer, PointCoord> mappingEventMap;

    protected PointCoord buttonDirection;
    protected PointCoord mTrackBallR;
    protected PointCoord mTrackBallL;
    protected ArrayList<Integer> fnList;
    protected ButtonMappings mCurrentButtonMappings;
    protected IMessage mMessageManager;
    protected int mRefreshStokenCount;
    protected int mCurrentInputDevice = 0;
    protected boolean morePointIsRun;
    public int curConnectState;
    protected boolean mTrackBallRMove;
    protected PointCoord mTrackBallRZ;
    protected float moveSpeed;
    protected boolean mFnDown;
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap;
    protected ConcurrentHashMap<String, String> mapModeEventMap;
    protected int curCloudServiceState;

    protected String mResfreshStokenReasons;

    protected TrackBallRMoveThread moveThread;
    private String mUid;
    public String mAppName;
    protected IWebSocket mWebSocketManager;
    private boolean isBackgrond;
    private boolean isGetContron;

    /**
     * 键盘进入游戏时touch事件
     */
    public boolean processKey(KeyEvent event, int actionType) {
        // Auto-repeated key events are dropped so a held key maps to one press and one release.
        // With no button mapping loaded there is nothing to translate, so the key is not consumed.
        if (event.getRepeatCount() != 0 || mCurrentButtonMappings == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        // The Fn key only toggles mFnDown and is consumed here; it never produces a touch point of
        // its own.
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
        // The mTrackBallRZ handling applies only when no right trackball is mapped. The first
        // mapped key pressed claims mTrackBallRZ (keyCode 0 means free). Later presses leave it
        // alone until that same key is released.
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
                // Releasing the key that owns mTrackBallRZ frees it and sends the release at its
                // stored x,y rather than at the key's own coordinate. It returns early, so the
                // normal send below is skipped.
                if (mTrackBallRZ.keyCode == keyCode) {
                    mTrackBallRZ.keyCode = 0;
                    sendMotionEvent(actionType, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                    cacheModeMapEvent(actionType, mTrackBallRZ.x, mTrackBallRZ.y, null);
                    return true;
                }
            }
        }

        // This path always reaches sendMotionEvent, including for the key that just claimed
        // mTrackBallRZ.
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
        // Repeated key events and an empty mapping table are ignored, and the event is not
        // consumed.
        if (event.getRepeatCount() != 0 || MappingEventMapIsEmpty()) {
            return false;
        }

        int keyCode = event.getKeyCode();
        PointCoord coord = mappingEventMap.get(keyCode);
        if(coord== null) {
            return false;
        }
        // Fn keys stack in fnList in press order. A release only pops the head when it matches the
        // oldest Fn key, and mFnDown clears once the list is empty. Fn events always return false,
        // so they are never consumed here.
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
        // Only key-down produces mapped events. On release, cached Fn-mode events for the key are
        // cleared, unless a point sequence is running.
        if (actionType != 1) {
            if(!morePointIsRun) {
                cleanFnModeMapEvent(keyCode, false);
            }
            return false;
        }
        if (mFnDown) {
            boolean sendSuc = false;
            // Combination keys are stored as fnKey * 1000 + keyCode, so Fn 96 plus key 29 looks up
            // 96029. The loop walks fnList from the newest Fn key to the oldest, and every
            // matching combination is sent.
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
            // If no combination sent a single mapping, the fallback uses the coord left by the
            // loop, which may be a combination entry. It is sent under the plain keyCode.
            if (!sendSuc && !morePointIsRun) {
                sendMappingEvent(coord, actionType, keyCode);
            }
        } else {
            // 如果是点序列，则不使用通用的判断了
            if (coord != null && coord.pointList != null && coord.pointList.size() > 0 && !morePointIsRun) {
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
        // This skips the replay while an earlier cloud service V2 request is still pending, so two
        // requests do not overlap.
        if (mRequestManager!=null&&mRequestManager.isGetCloudServiceRequestV2Requesting()){
            LogUtils.d("HmcpVideoView","replay cancel because last 211 not response");
            return;
        }
        // A negative net type is treated as no network. The status 29 error callback is reported
        // and no reconnection is attempted.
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
        if (TextUtils.isEmpty(mAppName)){
            LogUtils.e("HmcpVideoView","===rePlay mAppName==null ==");
            return;
        }
        if (mWebSocketManager != null){
            boolean accessIsConnect=mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS);
            boolean insIsConnectAccess=mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE);
            boolean insIsConnectWS=mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER);
            LogUtils.e("HmcpVideoView","===rePlay mWebSocketManager===="+accessIsConnect+":"+insIsConnectAccess+":"+insIsConnectWS);
            // Local state is reset and the old sockets are closed before a new cloud service
            // request goes out. Otherwise old connections could deliver into the new session.
            resetState();
            mPlayerState = 0;
            isNeedShowSwitchSuccess = false;
            //断开之前的websocket
            disconnectSocketIo(true,true);
            if (mRequestManager != null) {
                // When isGetContron is set, getCloudService is called with the access socket
                // reconnected if needed. Otherwise getReCloudServiceRequestV2 is used.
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
        LogUtils.e("HmcpVideoView","===reconnectAccess ====");
        // This schedules a timer of type 1 that fires after 2000 ms and repeats every 2000 ms,
        // passing the reason along.
        startTimer(2000,2000,1,reason);
    }

    @Override
    public void reconnection(){
        recordLifeCycleEvent("reconnection");
        LogUtils.e("HmcpVideoView","===reconnection ===="+curConnectState);
        // Live support is reset to -1 before replay begins.
        setSupportLiving(-1);
        rePlay();

    }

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
        public boolean equals(Object o) {
            // Equality compares exact float values. No hashCode override accompanies it.
            return o instanceof FPoint && x == ((FPoint) o).x && y == ((FPoint) o).y;
        }
        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }

    protected void refreshStoken(int refreshTime,String reason) {
        LogUtils.i("HmcpVideoView","===start refresh stoken====");
        // Refreshing is skipped while in the background, after play was stopped, or once the game
        // is over (state 5); the game-over case also cancels the timer.
        if (isBackgrond){
            return;
        }
        if (mRequestManager!=null&&mRequestManager.isStopPlay){
            return;
        }
        if (isGameStart){
            stopPlay();
        }
        if (mPlayerState==5||curConnectState==5){
            LogUtils.e("HmcpVideoView","===game over no refresh ====");
            cleanTimer();
            return;
        }
        // After five attempts (counts 0 to 4) it gives up. It releases, reports status 23 with the
        // cloud id appended to the error code when one is known, and includes all collected
        // reasons as rootCause. Then it sets player state 4.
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

            mPlayerState = 4;
            return;
        }
        // Each attempt appends "(count:reason)" to the history, so the failure report shows every
        // retry in order.
        mResfreshStokenReasons+="("+mRefreshStokenCount+":"+reason+")";
        mRefreshStokenCount++;
        setSupportLiving(-1);
        // A timer of type 0 retries after refreshTime, then repeats at refreshTime intervals.
        startTimer(refreshTime,refreshTime,0,reason);

    }

    @Override
    public void release() {
        // The string "null" is passed as the release reason.
        release("null");
    }

    @Override
    public void reportFinishInfo(int finishCode, String cid, String pkg, String channel, String version, String imei, String deviceId, String appNo) {
        // Builds the finish info payload and records it as a Countly event with id 15000.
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
        LogUtils.i("HmcpVideoView","====resetInputTimer====="+isEnable);
        int result = 0;
        if (mWebSocketManager != null) {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, "resetInputTimer", isEnable);
            result = 1;
        }
        return result;
    }

    protected void resetState() {
        LogUtils.i("HmcpVideoView","==resetState===");
        curCloudServiceState=0;
        CloudStateSend(0);
        // State 5 (game over) is kept; any other connect state returns to 0.
        if (curConnectState != 5){
            curConnectState = 0;
        }
    }

    @Override
    public void restartGame(int playTime){
        recordLifeCycleEvent("restartGame");
        curConnectState = 0;
        if (mRequestManager!=null){
            mRequestManager.setmPlayTime(playTime);
        }
        // Only states up to 3 replay; higher states (4 and 5, set on failure and game over) do not
        // restart.
        if (mPlayerState <= 3) {
            rePlay();
        }
        turnOnSound();
        // The wake lock is only re-acquired when it is already held.
        if (mWakeLock!=null&&mWakeLock.isHeld()){
             mWakeLock.acquire();
        }
    }

    /**
     * 发送改变了控制渠道消息
     */
    protected void sendInputDevice(int inputDevice, int trigger) {
        LogUtils.d("HmcpVideoView", "sendInputDevice: " + inputDevice + " mCurrentInputDevice:" + mCurrentInputDevice + " mListener != null:" + (mListener != null));
        // The listener is notified only when the input device changes. The device is recorded only
        // after a listener exists, so a later call can still notify.
        if (mCurrentInputDevice == inputDevice) {
            return;
        }
        if (mListener != null) {
            mListener.onInputDevice(inputDevice, trigger);
            mCurrentInputDevice = inputDevice;
        }
    }

    protected boolean sendKeboardEvent(PointCoord coord, int actionType,int keyCode) {
            LogUtils.e("HmcpVideoView", "sendKeboardEvent -----------:cleanFnModeMapEvent 0" + keyCode + " coord: " + coord + " actionType" + actionType+ " mTrackBallR==null："+(mTrackBallR == null));
        boolean  isSendXY = sendMotionEvent(actionType, coord);
        if (isSendXY) {
            cacheModeMapEvent2(actionType, coord.x, coord.y, keyCode);
            LogUtils.d("HmcpVideoView", "cacheModeMapEvent2");
        }
        return isSendXY;
    }

    protected void sendKeyboardEvent(String key,int state) {
        if (mWebSocketManager != null) {
            String event=key+":"+state;
                LogUtils.d("HmcpVideoView", "sendKeyboardEvent---"+event);
                // The message sent has the form "key:state".
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,event);
        }

    }


    protected boolean sendMappingEvent(PointCoord coord, int actionType,int keyCode) {
            LogUtils.e("HmcpVideoView", "onKeyDown -----------:cleanFnModeMapEvent 0" + keyCode + " coord: " + coord + " actionType" + actionType+ " mTrackBallR==null："+(mTrackBallR == null));
        boolean isSendXY = false;
        // This mirrors processKey, but ownership of mTrackBallRZ is keyed by the mapping's own
        // keyCode. The cache uses the keyCode argument, which may be a combined Fn key.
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
        // The exact message "startGamePad:" records event 13001 with value 1; every other message
        // records 0.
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
        // Only a press starts a sequence. It first clears all cached normal and Fn-mode events so
        // that no stale touches stay down. Then it runs the points on a MorePointThread. It always
        // returns false.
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
            // Coordinates are normalized screen fractions clamped to [0,1] in place, so the
            // caller's point is modified. They are sent as "mouse:action:x,y" with 4 decimals, for
            // example 0.5 becomes 0.5000.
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
            String eventContent=String.format("mouse:%d:%.4f,%.4f",actionType,fp.x,fp.y);
            LogUtils.d("HmcpVideoView","==sendEventContent = " + eventContent);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,eventContent);
            return;
        }
        CountlyUtil.recordErrorEvent("sendMotionEvent() mWebSocketManager == null; " + currentStatusInfo() + Log.getStackTraceString(new Throwable()));
    }

    @Override
    public void sendSceneStopMessage(long interval, String failReason) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(getContext().getString(R.string.privilin_hmcp_scene_interval),interval);
        object.put(getContext().getString(R.string.privilin_hmcp_scene_reason),failReason);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_stop),object.toJSONString());
    }

    protected void sendTrackBallRMove(boolean isMove,float xSpeed,float ySpeed) {
        if (isMove) {
            // A single move thread is reused; only its speed is updated. Stopping tells the thread
            // to stop sending and drops the reference, so the next move starts a new thread from
            // mTrackBallR.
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
        // A null mapping is ignored and the previous mapping stays in effect.
        if (buttonMappings != null) {
            this.mCurrentButtonMappings = buttonMappings;
            this.mTrackBallL = buttonMappings.trackBallL;
            this.mTrackBallR = buttonMappings.trackBallR;
            this.buttonDirection = buttonMappings.buttonDirection;
            if (mTrackBallL!=null) {
                // A zero radius on the left trackball falls back to a default of 0.1 horizontally
                // and 0.18 vertically.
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
                // A right trackball speed of 0 disables continuous movement; any other value
                // becomes moveSpeed.
                if (mTrackBallR.sp == 0) {
                    mTrackBallRMove = false;
                } else {
                    mTrackBallRMove = true;
                    moveSpeed = mTrackBallR.sp;
                }
            }
        }
    }

}
