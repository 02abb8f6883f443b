package com.privilin.hmcp.rtmp.widgets;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.PauseServicePayload;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.StopServicePayload;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A VideoView for HMCP cloud apps.
 * It also provides some common features for cloud video handling.
 */
public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView,
        HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {
    public int curConnectState = 0;
    protected String mVideoUrl;
    private HmcpManager mHmcpManager;
    private OnLivingListener mOnLivingListener;
    private OnContronListener mOnContronListener;
    private String promptMsg;
    private int waitingUsersNum;
    private long startPlayTime; //开始时间
    //cloud service:
    protected int curCloudServiceState;
    protected boolean isGetCloudServiceSuccess;
    private boolean SASS_SERVER_MAINTENANCE = false;//SaaS服务器维护中
    private int currentNetType = 0x00;

    /**
     * Handler the message information from cloud server.
     *
     * @param msg all message information come from cloud server.
     */
    @Override
    public void handleMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // Any parse or payload failure in the cases below, including a null message or an
            // operation without a matching field, lands in the catch at the end, so one bad
            // message is logged and dropped rather than breaking the message loop.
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
                    // Every operation message is counted under "12054" with prefix "2:", and other
                    // message types with prefix "1:", before any handling.
                    CountlyUtil.recordEvent("12054", "2:" + operation);
                    switch (operation) {
                        case 9:
                            mPlayerState = 4;
                            // chooseMsg picks between the server errorMsg and the local meta info
                            // prompt for the same case.
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_instance_apply"));
                            UiMessageSend(StatusCallbackUtil.getCallbackData(16, promptMsg));
                            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        case 2:
                            mPlayerState = 4;
                            // Cleared so that a later service request starts again instead of
                            // reusing the failed service.
                            isGetCloudServiceSuccess = false;
                            object = new JSONObject();
                            object.put("status", 11);
                            object.put("errorCode", errorCode);
                            object.put("errorMessage", errorMsg);
                            // release gets the same status 11 JSON that the callback receives, and
                            // resetState runs only after both, so the released state and the
                            // callback agree.
                            release(object.toString());
                            UiMessageSend(StatusCallbackUtil.getCallbackData(11, object.toString()));
                            resetState();
                            // Elapsed seconds from startPlayTime to this stop, truncated by
                            // integer division; 59999 ms gives 59.
                            long userTime = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime, getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                            break;
                        case 21:
                            // Forbid multi instance
                            mPlayerState = 5;
                            // A second instance is refused: state 5, release with status 27 and
                            // the multi-instance stop scene.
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
                            mPlayerState = 5;
                            // Forced offline follows the same order as the multi-instance case:
                            // state 5, release, callback, then stop scene.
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
                        case 19:
                            LogUtils.d("HmcpVideoView", "==OPERATION_GAME_RESTART===");
                            // Restart and crash both report only the restart scene; the player
                            // state is left as it is.
                            sendSceneGameRestart();
                            break;
                        case 18:
                            LogUtils.d("HmcpVideoView", "==OPERATION_GAME_CRASH===");
                            sendSceneGameRestart();
                            break;
                        case 10:
                            LogUtils.d("HmcpVideoView", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            mCurResolution = null;
                            break;
                        case 32:
                            LogUtils.d("HmcpVideoView", "==OPERATION_GAME_ARCHIVING===");
                            // Archiving and a general error both show the retry prompt and send
                            // the instance-error stop scene.
                            showRetryPrompt("prompt_hmcp_error", errorCode, errorMsg);
                            long userTime3 = (System.currentTimeMillis() - startPlayTime) / 1000;//即首帧到临时退出游戏的间隔时间
                            sendSceneStopMessage(userTime3, getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        case 1:
                            // queuing
                            SendSceneState.startWait(getContext(), mListener);
                            // Callback 13 is sent only when the payload has data; an empty queue
                            // message still starts the wait scene but gives the application no
                            // update.
                            CommonPayload commonPayload = JSON.parseObject(payload, CommonPayload.class);
                            if (commonPayload != null && commonPayload.data != null) {
                                waitingUsersNum = commonPayload.data.index;
                                String time = commonPayload.data.timeStr;
                                String waitMsg;
                                if (!TextUtils.isEmpty(time)) {
                                    // With a time string the wait prompt has the queue position
                                    // filled in first and then the time; without one, only the
                                    // position is used.
                                    waitMsg = StringUtils.replaceString(chooseMsg(errorMsg, getMetaInfoByKey("prompt_wait_man_time", String.valueOf(waitingUsersNum))), time);
                                } else {
                                    waitMsg = chooseMsg(errorMsg, getMetaInfoByKey("prompt_wait_message", String.valueOf(waitingUsersNum)));
                                }
                                mPlayerState = 4;
                                // The timer is cleared while queued so that no earlier timer runs
                                // during the wait.
                                cleanTimer();
                                object = new JSONObject();
                                object.put("message", waitMsg);
                                // queues is sent as a JSON string when present and as an empty
                                // list otherwise, so the application always finds the key.
                                if (commonPayload.data.queues != null) {
                                    object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
                                } else {
                                    object.putOpt("queues", new ArrayList<>());
                                }
                                UiMessageSend(StatusCallbackUtil.getCallbackData(13, object.toString()));
                            }
                            break;
                        case 11:
                            // State 0 with callback 8 and the wait scene; the resolution is
                            // cleared so the next stream sets it again.
                            mPlayerState = 0;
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
                            if (gameOverData != null) {
                                promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("prompt_game_over"));
                                object = new JSONObject();
                                object.put("errorMessage", promptMsg);
                                object.put("finishByServer", gameOverData.finishByServer);
                                object.put("finishTip", gameOverData.finishTip);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(15, object.toString()));
                                // When the server ends the game the same JSON already sent as
                                // callback 15 gets status and errorCode added and is passed to
                                // release, and the break skips the timeout scene; otherwise only
                                // the timeout scene is sent and playback goes on.
                                if (gameOverData.finishByServer) {
                                    mPlayerState = 5;
                                    object.put("status", 15);
                                    object.put("errorCode", errorCode);
                                    release(object.toString());
                                    // Seconds since startPlayTime; for example 125000 ms elapsed
                                    // gives 125, as integer division drops the remainder.
                                    long userTime5 = (System.currentTimeMillis() - startPlayTime) / 1000;
                                    sendSceneStopMessage(userTime5, getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                                    break;
                                }
                                sendSceneTimeoutMessage((System.currentTimeMillis() - startPlayTime) / 1000);
                            }
                            break;
                        case 7:
                            mPlayerState = 4;
                            isGetCloudServiceSuccess = false;
                            // Queue full: the service is marked not obtained, callback 10 carries
                            // the queue list and the socket is closed last, after the application
                            // has been told.
                            cleanTimer();
                            CommonPayload commonPayload1 = JSON.parseObject(payload, CommonPayload.class);
                            String tooManyMsg = chooseMsg(errorMsg, getMetaInfoByKey("toast_wait_tooMany"));
                            object = new JSONObject();
                            object.put("message", tooManyMsg);
                            // data is checked before queues so a payload without data still sends
                            // an empty queue list.
                            if (commonPayload1.data!=null && commonPayload1.data.queues != null) {
                                object.putOpt("queues", JSON.toJSONString(commonPayload1.data.queues));
                            } else {
                                object.putOpt("queues", new ArrayList<>());
                            }
                            UiMessageSend(StatusCallbackUtil.getCallbackData(10, object.toString()));
                            disconnectWebSocket();
                            break;
                        case 8:
                            // State 2 is stored before CloudStateSend so that listeners reading
                            // curCloudServiceState see the new value, then the token refresh is
                            // cancelled before playback stops.
                            curCloudServiceState = 2;
                            CloudStateSend(2);
                            cancelRefreshStokenTask();
                            stopPlay();
                            break;
                        case 12:
                            LogUtils.e("HmcpVideoView", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                            break;
                        case 6:
                            SendSceneState.needWait(getContext(), mListener);
                            mPlayerState = 0;
                            isGetCloudServiceSuccess = false;
                            cleanTimer();
                            CommonPayload commonPayload2 = JSON.parseObject(payload, CommonPayload.class);
                            if (commonPayload2 != null && commonPayload2.data != null) {
                                // The prompt here always comes from meta info with the queue
                                // index; the server errorMsg is not used for this operation.
                                String chooseMsg = getMetaInfoByKey("toast_wait_choose", commonPayload2.data.index + "");
                                object = new JSONObject();
                                object.put("message", chooseMsg);
                                if (commonPayload2.data.queues != null) {
                                    object.putOpt("queues", JSON.toJSONString(commonPayload2.data.queues));
                                } else {
                                    object.putOpt("queues", new ArrayList<>());
                                }
                                UiMessageSend(StatusCallbackUtil.getCallbackData(7, object.toString()));
                                // mPlayerState goes to 0 above and to 4 only after callback 7 is
                                // sent; without payload data it stays 0.
                                mPlayerState = 4;
                            }
                            break;
                        case 55:
                        case 5:
                            mPlayerState = 0;
                            // The time the stream address arrived is stored for later timing.
                            TimeUtil.StreamUrl = System.currentTimeMillis();
                            cleanTimer();
                            object = new JSONObject();
                            object.put("currentNetType", currentNetType); //网络类型
                            object.put("currentApkType", currentApkType); //是否第一包
                            PlayStreamPayload playStreamPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            // 55 shares the stream-ready path with 5 but first reports the control
                            // result from the "code" field, marks cloud service state 2 and
                            // reapplies the resolution the server picked; only after that do both
                            // operations run the common steps below.
                            if (operation == 55) {
                                // "code" is read as an Integer and compared to 0, so a payload
                                // without "code" unboxes null and ends in the catch without
                                // reaching getContronResult.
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
                            // currentApkType 1 means the first package; sound and video are turned
                            // on only once, and the type is moved to 2 right away so a later 5 or
                            // 55 does not fire the first-frame event and callback 102 again.
                            if (currentApkType == 1) {
                                turnOnSound();
                                turnOnVideo();//调起视频
                                currentApkType = 2;//已经下载完包，修改为非第一次游玩的包
                                CountlyUtil.recordEvent("12045");
                                SendSceneState.firstFrameArrival(getContext(), mListener);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(102, ""));
                            }
                            if (playStreamPayload != null && playStreamPayload.data != null) {
                                // playPreparation is reported only while curConnectState is still
                                // 0, so a repeated stream-ready message does not report playReady
                                // twice.
                                if (curConnectState == 0) {
                                    playPreparation(2, playStreamPayload.data);//上报playReady
                                }
                            }
                            // Callback 14 is always sent for 5 and 55, even when the payload has
                            // no data, carrying the network type and the package type as it stands
                            // after the first-package switch above.
                            UiMessageSend(StatusCallbackUtil.getCallbackData(14, object.toString()));
                            break;
                        case 13:
                            LogUtils.i("HmcpVideoView", "===================OPERATION_RESUME_SAAS_SERVER===============");
                            break;
                        case 14:
                            // service is about to stop
                            PauseServicePayload pauseServicePayload = JSON.parseObject(payload, PauseServicePayload.class);
                            String time2 = "";
                            if (pauseServicePayload != null && pauseServicePayload.data != null) {
                                time2 = pauseServicePayload.data.timeStr;
                            }
                            object = new JSONObject();
                            // State 3 gets the countdown text with the stop time; any other state
                            // gets the general stop prompt and is moved to 4.
                            if (mPlayerState == 3) {
                                String readyToStopMsg = getMetaInfoByKey("toast_saas_ready_to_stop", time2);
                                object.put("errorMessage", readyToStopMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(17, object.toString()));
                            } else {
                                promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_saas_to_stop"));
                                object.put("errorMessage", promptMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(17, object.toString()));
                                mPlayerState = 4;
                            }
                            sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            break;
                        case 15:
                            promptMsg = chooseMsg(errorMsg, getMetaInfoByKey("tips_saas_to_stop"));
                            object = new JSONObject();
                            object.put("errorMessage", promptMsg);
                            UiMessageSend(StatusCallbackUtil.getCallbackData(18, object.toString()));
                            // Callback 18 is always sent, but the state change and maintenance
                            // scene are skipped when mPlayerState is 3.
                            if (mPlayerState != 3) {
                                mPlayerState = 4;
                                sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            }
                            break;
                        case 16:
                            // service already stopped
                            SASS_SERVER_MAINTENANCE = true;
                            StopServicePayload stopServicePayload = JSON.parseObject(payload, StopServicePayload.class);
                            if (stopServicePayload != null && stopServicePayload.data != null) {
                                promptMsg = getMetaInfoByKey("tips_saas_already_stopped");
                                // The stop prompt first has the end time filled in; chooseMsg then
                                // decides between it and the server errorMsg.
                                promptMsg = StringUtils.replaceString(promptMsg, stopServicePayload.data.endTimeText);
                                promptMsg = chooseMsg(errorMsg, promptMsg);
                                mPlayerState = 4;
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
                            // Without payload data, ping and trace run with zero counts and an
                            // empty host.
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
                        case 40:
                            // no input reminder
                            PlayStreamPayload noOpratePayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            if (noOpratePayload.data != null) {
                                object = new JSONObject();
                                object.put("noInputRemainingTime", noOpratePayload.data.ahead);
                                String noInputMsg = StringUtils.replaceString(getMetaInfoByKey("toast_reminder_no_input"), noOpratePayload.data.ahead + "");
                                object.put("message", noInputMsg);
                            }
                            UiMessageSend(StatusCallbackUtil.getCallbackData(36, object.toString()));
                            break;
                        case 36:
                            // tips info
                            PlayStreamPayload infoPayload = JSON.parseObject(payload, PlayStreamPayload.class);
                            // A tip that is empty is not forwarded.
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
                            // The living result is counted in any case but passed on only when a
                            // listener is set.
                            if (mOnLivingListener != null) {
                                mOnLivingListener.start(livingStarted, errorMsg);
                            }
                            break;
                        case 52:
                            // pin code result
                            boolean pinSuccess = jsonObject.getInteger("code") == 0;
                            String masterId = "";
                            String pin;
                            // masterId and pin are filled only on success; on failure the listener
                            // gets empty strings with the error message.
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
                        case 54:
                            // control lost
                            CountlyUtil.recordEvent("13315");
                            if (mOnContronListener != null) {
                                PlayStreamPayloadData lostData = JSON.parseObject(payload, PlayStreamPayload.class).data;
                                mOnContronListener.contronLost();
                            }
                            // The game is exited on control loss whether or not a control listener
                            // is set.
                            onExitGame();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Non-operation messages are counted with the whole message appended and handed to
                // the application unchanged.
                CountlyUtil.recordEvent("12054", "1:" + message);
                forwardMessageToApplication(message);
            }
        } catch (Exception e) {
            LogUtils.e("HmcpVideoView", e.getLocalizedMessage());
        }
    }

}
