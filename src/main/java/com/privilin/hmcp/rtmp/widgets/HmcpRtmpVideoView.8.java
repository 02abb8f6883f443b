package com.privilin.hmcp.rtmp.widgets;
import android.os.CountDownTimer;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.TrackBallUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {

    //播放流相关信息
    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();

    private boolean isBackgrond = false;

    //按下状态事件缓存
    protected ConcurrentHashMap<String,String> downEventMap = new ConcurrentHashMap<>();

    //左、右摇杆及右扳机映射点
    protected PointCoord mTrackBallL,mTrackBallR,mTrackBallRZ;
    protected boolean mTrackBallRMove = false;
    protected String mVideoUrl;
    protected String mVInputUrl;
    protected String mAudioUrl;
    protected String screenUrl;
    protected String screenResolution;
    protected String encryption;
    //上次摇杆的值
    protected float mLastX;
    protected float mLastY;
    protected float mLastZ;
    protected float mLastRZ;

    protected float mLastHatX;
    protected float mLastHatY;

    protected int mAxisStatus = 0;
    protected int mAxisStatusR = 0;
    protected int mCurrentInputMode;
    /**
     * Releases the left trackball once the stick has stayed centered.
     */
    public class TrackBallTask extends CountDownTimer {

        public TrackBallTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Runs only if the stick is still recentered (state 2). Moving it again sets state 1,
            // so this timer then sends no release.
            if (mAxisStatus == 2) {
                sendMotionEvent(2, mTrackBallL);
                cacheModeMapEvent(2, 0, 0, mTrackBallL);
                mAxisStatus = 0;
            }
        }
    }

    //cache的事件
    private HashMap<Integer, FPoint> mHistoryPoints = new HashMap<Integer, FPoint>();

    private int streamWidth, streamHeight;

    protected TrackBallTask mTrackBallTask;

    //连接websocket
    protected IWebSocket mWebSocketManager;

    public int curConnectState = 0;
    protected int curCloudServiceState = 0;

    @Override
    public void onRestart(int playTime) {
        recordLifeCycleEvent("onRestart");
        // All restart work runs only when closeStream is set. Otherwise the call only records the
        // lifecycle event.
        if (!closeStream) {
            return;
        }
        LogUtils.i("HmcpVideoView", "===onRestart ====" + mPlayerState);

        curConnectState = 0;
        if (mRequestManager != null) {
            mRequestManager.setmPlayTime(playTime);
        }
        // The stream is replayed only when the player state is 3 or lower.
        if (mPlayerState <= 3) {
            rePlay();
        }
    }

    @Override
    public void onResume() {
        recordLifeCycleEvent("onResume");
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
        isBackgrond = false;
        CountlyUtil.recordEvent("12040");
    }

    @Override
    public void onStop() {
        recordLifeCycleEvent("onStop");
        isBackgrond = true;
        CountlyUtil.recordEvent("12041");
        if (!closeStream) {
            return;
        }
        LogUtils.i("HmcpVideoView", "===onStop====");
        // The state is set to 5 before release, so playPreparation later does not overwrite it
        // with 1.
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
        if (mPlayerState != 3) {
            sendSceneCredError();
            LogUtils.i("HmcpVideoView", "onSwitchResolution playState not playing");
            return;
        }
        switchResolutionId(resId, true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while not playing leaves the touch to other handlers.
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
                fPoint = calculatePoint(ev);
                int pointerID = ev.getPointerId(ev.getActionIndex());
                // The point is stored under the pointer id, not the index, because indices shift
                // when other fingers lift.
                mHistoryPoints.put(pointerID, fPoint);
                sentAction = 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d("HmcpVideoView", "ACTION_CANCEL "
                        + MotionEventCompat.getActionIndex(ev));
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    fPoint = calculateUpPointer(ev);
                    sendMotionEvent(2, fPoint);
                }
                sentAction = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("HmcpVideoView", "ACTION_MOVE");
                try {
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
                sentAction = 2;
            default:
                break;
        }
        // MOVE and CANCEL already sent one event per pointer inside their loops, so the single
        // send here is skipped for them.
        if (touchAction != MotionEvent.ACTION_MOVE && touchAction != MotionEvent.ACTION_CANCEL) {
            sendMotionEvent(sentAction, fPoint);
        }
        return true;
    }

    public static class FPoint {
        public float x;
        public float y;

        public FPoint() {
        }

        public FPoint(float x, float y) {
            super();
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object object) {
            boolean result = false;
            if (object instanceof FPoint) {
                FPoint other = (FPoint) object;
                // Coordinates are compared exactly, with no tolerance.
                result = x == other.x && y == other.y;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("(");
            sb.append(" x = ");
            sb.append(x);
            sb.append(" , ");
            sb.append("y = ");
            sb.append(y);
            sb.append(")");
            return sb.toString();
        }
    }

    @Override
    public void pauseGame() {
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
        LogUtils.i("HmcpVideoView", "===playForTesting====");
        initManager();
        UiMessageSend(StatusCallbackUtil.getCallbackData(34, ""));
        mVideoUrl = videoUrl;
        mAudioUrl = audioUrl;
        mVInputUrl = inputURL;
        setOrientationInit(orientation);
        // PLAY_PREPARE is cleared before start2Play because this test path supplies the URLs
        // directly.
        Constants.PLAY_PREPARE = false;
        start2Play();
    }


    @Override
    public void playPreparation(int apkType, PlayStreamPayloadData mPlayStreamPayload) {

        // A null payload only marks the stream URL as failed. The URLs from an earlier call are
        // kept.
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
        screenResolution = mPlayStreamPayload.resolutionInfo == null ? "" : mPlayStreamPayload.resolutionInfo.resolution;
        if (!TextUtils.isEmpty(screenResolution)) {
            String[] scArray = screenResolution.split("x");
            // The resolution is expected as width x height, so "1280x720" gives width 1280 and
            // height 720. Any other shape keeps the earlier size. Non-numeric parts throw
            // NumberFormatException.
            if (scArray.length == 2) {
                streamHeight = Integer.parseInt(scArray[1]);
                streamWidth = Integer.parseInt(scArray[0]);

            }

        }
        encryption = mPlayStreamPayload.encryption;
        // The video URL is URL-encoded so its separators do not mix with the "; " fields of the
        // event text.
        CountlyUtil.recordEvent("12044", "videoUrl = " + URLEncoder.encode(mVideoUrl) + "; apkType = " + apkType + "; " + currentStatusInfo());
        // State 5 is kept so a stopped or paused view is not put back into the connecting state.
        if(curConnectState != 5) {
            curConnectState = 1;
        }

        LogUtils.e("HmcpVideoView", "playPreparation() curCloudServiceState : " + curCloudServiceState + " apkType : " + apkType);
        // Cloud service state 2 advances to 3 only here, and the change is reported before the
        // speed/play sync.
        if (curCloudServiceState == 2) {
            CloudStateSend(3);
            curCloudServiceState = 3;
            syncSpeedVsPlay();
        }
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
        InputDevice mInputDevice = event.getDevice();
        // Without an InputDevice no axis range can be read, so the event is dropped.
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

        // Mode 4 maps sticks onto touch points on the screen. Mode 1 forwards raw axis values over
        // the websocket. Other modes ignore joystick input.
        if (mCurrentInputMode == 4) {
            String logInfo = String.format("mode map:%.4f:%.4f:%.4f:%.4f", axisX, axisY, hatX, hatY);
            LogUtils.d("HmcpVideoView", "processJoystickInput: " + logInfo);

            if (mTrackBallL != null) {

                if (axisX == 0 && axisY == 0) {
                    if (mAxisStatus == 1) {
                        // State 2 means the stick has returned to center. The point is moved back
                        // to center now and lifted only when the timer ends. A short return to
                        // center therefore does not lift the finger.
                        mAxisStatus = 2;
                        sendMotionEvent(3, mTrackBallL);
                        // Only one release timer may be pending. The old one is cancelled before a
                        // new one starts.
                        cancelTimer(mTrackBallTask);
                        mTrackBallTask = new TrackBallTask(Constants.TRACK_BALL_TASK_TIMER, Constants.TRACK_BALL_TASK_TIMER);
                        mTrackBallTask.start();
                    }
                } else {
                    if (mAxisStatus != 1) {
                        LogUtils.d("ButtonMapp", "mAxisStatus == ACTION_DOWN_TYPE: " + logInfo);
                        // A stick reading outside the range accepted by distencePC is replaced by
                        // the pair from getPCdistence before scaling.
                        if (!TrackBallUtil.distencePC(axisX, axisY)) {
                            String xy[] = TrackBallUtil.getPCdistence(axisX, axisY);
                            axisX = Float.parseFloat(xy[0]);
                            axisY = Float.parseFloat(xy[1]);
                        }
                        // In portrait the axes are rotated: stick Y moves screen x and minus stick
                        // X moves screen y. For example, with rx 0.1 and axisY 0.5, x becomes
                        // mTrackBallL.x + 0.05.
                        if (mOrientation == ScreenOrientation.PORTRAIT) {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * axisY, mTrackBallL.y - mTrackBallL.ry * axisX));
                        } else {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * axisX, mTrackBallL.y + mTrackBallL.ry * axisY));
                        }
                    } else {
                        // While held, the offset is rx/ry times the axis value. Out-of-range
                        // readings use the getPCdistence pair, but the stored axis values are left
                        // unchanged.
                        if (TrackBallUtil.distencePC(axisX, axisY)) {
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * axisX, mTrackBallL.y + mTrackBallL.ry * axisY));
                        } else {
                            String xy[] = TrackBallUtil.getPCdistence(axisX, axisY);
                            float tmpx = Float.parseFloat(xy[0]);
                            float tmpy = Float.parseFloat(xy[1]);
                            sendMotionEvent(3, new FPoint(mTrackBallL.x + mTrackBallL.rx * tmpx, mTrackBallL.y + mTrackBallL.ry * tmpy));
                        }
                    }

                }
            }

            if (mTrackBallR != null) {
                // Both right-stick axes at zero count as released. Only the change from held (1)
                // sends the lift, so repeated centered samples send nothing.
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
                    // This branch is the first deflection after release. A down event is sent and
                    // cached once, then the state becomes 1.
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
                        } else {
                            sendMotionEvent(3, new FPoint(mTrackBallR.x + mTrackBallR.rx * axisZ, mTrackBallR.y + mTrackBallR.ry * axisRz));
                        }

                    }
                }
            }


            if (mTrackBallRZ != null && mTrackBallRZ.keyCode != 0) {
                //右摇杆偏离中心时移动右扳机映射点
                if (axisRz != 0 || axisZ != 0) {

                    if (!TrackBallUtil.distencePC(axisZ, axisRz)) {
                        String xy[] = TrackBallUtil.getPCdistence(axisZ, axisRz);
                        axisZ = Float.parseFloat(xy[0]);
                        axisRz = Float.parseFloat(xy[1]);
                    }
                    // The position is always computed from the origin oX/oY and does not add up
                    // over samples. For example, axisZ 1 gives oX + 0.06 and axisRz -1 gives oY -
                    // 0.11.
                    mTrackBallRZ.x = mTrackBallRZ.oX + axisZ * 0.06f;
                    mTrackBallRZ.y = mTrackBallRZ.oY + axisRz * 0.11f;
                    sendMotionEvent(3, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                }
            }

            mappingProcessDpad(hatX, hatY);
        } else if (mCurrentInputMode == 1 && mWebSocketManager != null) {
            boolean isAxisChanged = false;
            boolean isAxisChanged2 = false;

            // The mLast values hold the last axes sent. A message goes out only when a value
            // changes, so repeated identical samples add no traffic.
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
                // One message carries all four axes, even when only one stick changed.
                String gamePadEvent = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisX, axisY, axisZ, axisRz);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, gamePadEvent);

                if (isAxisChanged) {
                    if (axisX == 0 && axisY == 0) {
                        downEventMap.remove("gamePadTrackBallL");
                    } else {
                        // The cached entry has the left stick zeroed and the right-stick values of
                        // this moment. A centered left stick removes the entry, so the map only
                        // holds sticks that are off center.
                        gamePadEvent = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0.0f, 0.0f, axisZ, axisRz);
                        String keyForMap = "gamePadTrackBallL";
                        downEventMap.put(keyForMap, gamePadEvent);
                    }
                }

                if (isAxisChanged2) {
                    if (axisZ == 0 && axisRz == 0) {
                        downEventMap.remove("gamePadTrackBallR");
                    } else {
                        // Same rule for the right stick: its axes are zeroed in the cached
                        // message, and the left-stick values are kept.
                        gamePadEvent = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisX, axisY, 0.0f, 0.0f);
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

            // Both hat axes are sent whenever either one changes, X first and then Y.
            if (isHatChanged) {
                String gamePadEvent = String.format("gamePad:ABS_HAT0X:%.4f", hatX);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, gamePadEvent);
                gamePadEvent = String.format("gamePad:ABS_HAT0Y:%.4f", hatY);
                mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, gamePadEvent);
                if (hatY == 0 && hatX == 0) {
                    downEventMap.remove("gamePadABS");
                } else {
                    // Only the key's presence matters here. It marks the hat as held until both
                    // axes return to zero.
                    downEventMap.put("gamePadABS", "");
                }
            }

        }

    }

}
