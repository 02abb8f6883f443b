package com.privilin.hmcp.rtmp.widgets;
import android.content.Context;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.GamePadId;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.InputMethodUtil;
import com.privilin.hmcp.utils.KeyMapUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener,
        View.OnClickListener {
    public int curConnectState;
    public boolean isNetworkOk;

    protected int curCloudServiceState;

    private Handler mHmcpHandler;

    public String mAppName;
    private String mUid;
    protected boolean isGetCloudServiceSuccess;

    private boolean isGetContron;//是否接受过控制信号

    protected IWebSocket mWebSocketManager;

    protected static final GamePadId[] __GAME_PAD_LIST = new GamePadId[]{
            new GamePadId(8380, 21760)
    };

    protected boolean gamepadEventDetected;
    protected PointCoord mHatCoord;

    private OnLivingListener mOnLivingListener;
    private OnContronListener mOnContronListener;

    protected int pointCode;
    /**
     * ButtonMappings
     */
    protected String mappingVersion;
    protected ButtonMappings mCurrentButtonMappings;

    protected String screenResolution;
    private int streamWidth, streamHeight;

    // 视频帧率
    protected int mFPSPeriod;
    // 视频码率
    protected int mBandWidthPeriod;
    protected int mBandWidthPeak;
    // 视频解码时间
    protected int mDecodeTimePeriod;

    protected int mCurrentInputMode;
    protected int mRefreshStokenCount;
    protected int mWsReconnectCount;
    protected String mResfreshStokenReasons;
    protected boolean morePointIsRun;

    private HmcpHideEditText mHideView;

    private boolean isDelListen;
    private String mEventContent;
    private boolean isBackgrond;
    private HmcpManager mHmcpManager;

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
        for (GamePadId gp : __GAME_PAD_LIST) {
            if (gp.vendorId == device.getVendorId() && gp.productId == device.getProductId()) {
                return true;
            }
        }
        // Any device with a HID interface counts as a gamepad, not only the listed vendor and
        // product ids, so keyboards and mice also match.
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
        // InputManager and its device list are used only from API 16; older systems fall back to
        // scanning USB devices.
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
        // An empty mappingVersion selects the 1.0 mapping, which presses screen points; otherwise
        // the 2.0 mapping sends key codes 994 to 997 through processKey2.
        if (TextUtils.isEmpty(mappingVersion)) {//1.0映射文件
            if (mCurrentButtonMappings == null) {
                LogUtils.d("HmcpVideoView", "mappingProcessDpad but mCurrentButtonMappings is null");
                return;
            }
            PointCoord mappingPoint = null;
            // Both axes are tested, but the vertical result overwrites the horizontal one, so a
            // diagonal such as (0.8, 0.8) maps to buttonDown alone.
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
            // At most one hat point is held at a time: the previous point is released with action
            // 2 before the new one is pressed with action 1, and a centered stick (|x| and |y| at
            // or below 0.5) releases it.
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

            // pointCode holds the key code currently pressed, with 0 meaning none, so the same
            // press-then-release order as the 1.0 branch applies.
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
        LogUtils.e("HmcpVideoView", "onKeyDown -----------:mappingProcessKey  mappingVersion" + mappingVersion);
        if (TextUtils.isEmpty(mappingVersion)) {
            processKey(event, action);
        } else {
            processKey2(event, action);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Any mouse event reports the mouse as the input device, even when multi-point input
        // returns early below.
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            sendInputDevice(2, 1);
        }
        // While multi-point input is running, generic motion is not consumed or passed to the
        // superclass.
        if (morePointIsRun) {
            return false;
        }
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK &&
                event.getAction() == MotionEvent.ACTION_MOVE) {
            // gamepadEventDetected is set only after the start message was sent successfully, so a
            // failed send is retried on the next joystick event.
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
        unregisterReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i("HmcpVideoView", "=====onAttachedToWindow===========");
        registerReceiver();
    }

    public void onInstanceConnected() {
        // The instance is told about a joystick right after connecting, so gamepad input works
        // before the first stick event.
        if (joyStickInsert()) {
            sendMessageToInstance("startGamePad:");
            gamepadEventDetected = true;
        }
    }

    protected void onInputMessage(String message) {
        LogUtils.i("HmcpVideoView", "====onInputMessage=====" + message);
        if (TextUtils.isEmpty(message)) {
            LogUtils.e("HmcpVideoView", "onInputMessage: no Message");
            return;
        }
        if (message.startsWith("IME:StartIM")) {
            try {
                // Expected layout is colon-separated with the input type at index 3 and the
                // orientation at index 4, so at least five parts are required; a shorter message
                // still shows the keyboard below.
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
                        // Only "0" and "3" change orientation; any other value leaves the current
                        // orientation as it is.
                        if (TextUtils.equals(orientationText, "0")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.LANDSCAPE);
                        } else if (TextUtils.equals(orientationText, "3")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.PORTRAIT);
                        }
                    }
                } else {
                    LogUtils.e("HmcpVideoView", "\u952e\u76d8\u6307\u4ee4\u9519\u8bef StartIM command Error");
                }
                // When the keyboard is already up, the stored keyboard-height message is sent
                // again so the instance keeps the video offset while the keyboard stays open.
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
        LogUtils.i("RecordHelper", "====onInputMessageWsServer=====" + message);
        parseRecordMessage(message);
    }

    @Override
    public void onFirstFrameArrival() {
        // The timer is cleared and the refresh counters are reset first, so a connection that
        // reached its first frame starts with a fresh retry budget.
        cleanTimer();
        mPlayerState = 3;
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
        recordLifeCycleEvent("onDestroy");

        // The state is reset before the timers are cleared and playback stops, and the listeners
        // are dropped last so the stop does not notify them.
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
        super.onPlayerRelease();
        stopReportClockDiffLatency();
    }

    @Override
    public void onPause() {
        recordLifeCycleEvent("onPause");
        InputMethodUtil.hideInput();
        // When closeStream is false, pause only hides the keyboard, and the sound and wake lock
        // stay active.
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
        LogUtils.i("HmcpVideoView", curConnectState + "==onGetCloudServiceSuccess===" + ad + "====isNeedShowToast==="
                + isNeedShowToast + " ===mBitRate = " + mBitRate);

        isGetCloudServiceSuccess = true;
        mIsFirstGetCloudService = isNeedShowToast;
        // When already connected (state 1) the speed test and play are synced now; otherwise state
        // 2 is recorded and reported for later.
        if (curConnectState == 1) {
            syncSpeedVsPlay();
        } else {
            curCloudServiceState = 2;
            CloudStateSend(2);
        }
        // An empty resolutionID keeps the current resolution selection.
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
        // Meta infos are applied only for this exact success code; any other code leaves the
        // current meta infos, tips and resolution list unchanged.
        if (code != -16711936) {
            return;
        }
        this.mMetaInfos = metaInfos;
        this.mTipsInfo = tipsInfo;
        // Only the "RTMP" resolution list is used; a missing key leaves mResolutionList null.
        mResolutionList = resolutionMap.get("RTMP");
        if (introImages != null && introImages.size() > 0) {
            mIntroImageInfo = introImages.get(0);
        }
        speedTest();
        UiMessageSend(StatusCallbackUtil.getCallbackData(33, ""));
        String keyMapContent = getMetaInfoByKey("key_map_content_tv");
        LogUtils.i("HmcpVideoView", "--------------onReceiveMetaInfos--------" + keyMapContent);
        initButtonMappings(keyMapContent);
    }

    @Override
    public void onResponse(int type, final String msg) {
        switch (type) {
            case 2:
                LogUtils.e("HmcpVideoView", "--------------connect2Access---------heartBeatSuccess--");
                mWsReconnectCount = 0;
                break;
            case -1:
                // Reconnects only while the network is up and the view is in the foreground, and
                // only up to 5 attempts; the counter is reset to 0 by a heartbeat success (type
                // 2).
                if (isNetworkOk && !isBackgrond) {//如果网络断开连接的情况下，不重连
                    if (mWsReconnectCount < 5) {
                        LogUtils.e("HmcpVideoView", "--------------connect2Access---------refresh after 1s--"
                                + mPlayerState + " mWsReconnectCount = " + mWsReconnectCount);
                        // Reconnect is attempted only while the player state is at most 3, the
                        // value set when the first frame arrives.
                        if (mPlayerState <= 3) {
                            reconnectAccess("access disconnect " + msg);
                        }
                    } else {
                        // When retries run out, the error code gets the cloud id appended if one
                        // is known, and the error is routed by whether a control signal was
                        // received earlier.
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

        // Input mode 4 routes only gamepad buttons to the mapping; other keys fall through and are
        // not forwarded. Every path returns false, so key events still reach the default handling.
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
            // isDelListen is false while delete is held down and true after it is released.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                isDelListen = false;
            }
            if (interceptKey(keyCode)) {
                return false;
            }
            // A code of 0 means the key has no PASS key code, so the key name string is sent with
            // "1" for down instead.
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
                // Same fallback as in onKeyDown, with "0" marking key up.
                String content = KeyEvent.keyCodeToString(event.getKeyCode());
                sendKeyboardEvent("0", content);
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOrientation == ScreenOrientation.PORTRAIT && !TextUtils.isEmpty(screenResolution)) {
            LogUtils.i("HmcpVideoView", "setMeasuredDimension : " + screenResolution);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            // Keeps the measured height and narrows the width to the stream ratio, capped at the
            // measured width. Example: height 1920 with a 1080x1920 stream keeps height 1920 and
            // narrows the width to at most 1920*1920/1080 = 3413, so the measured width wins.
            if (streamWidth != 0 && streamHeight != 0) {
                setMeasuredDimension(Math.min(height * streamHeight / streamWidth, width), height);
            } else {
                // Without stream dimensions the measured size itself is used, so the result is
                // height*height/width capped at width, which is always the width when height is
                // larger than width.
                setMeasuredDimension(Math.min(height * height / width, width), height);
            }
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("HmcpVideoView", "onClick");
        int clickId = v.getId();
        if (clickId == R.id.btnRetry) {
            mHmcpHandler.sendEmptyMessage(4);
        }
    }
}
